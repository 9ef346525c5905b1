package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.AddFriendActivity;
import com.pridania.secretchat.ui.SelectFriendCreatActivity;

/**
 * The title menu's items of the older tab pages: add a friend, or start a group chat.
 */
final class MenuActions {

	private MenuActions() {
	}

	static void open(BaseFragment fragment, View item) {
		if (item.getId() == R.id.menu_add_friend) {
			fragment.startActivity(new Intent(fragment.context, AddFriendActivity.class));
		} else if (item.getId() == R.id.menu_create_group) {
			fragment.startActivity(new Intent(fragment.context, SelectFriendCreatActivity.class));
		}
	}
}
