package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SelectFriendNewActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * ExploreDetailActivity's top bar: back closes the page; share opens the friend picker, whose
 * answer (the friend or group id and its type) comes back to request code 1.
 */
class ExploreTopBarClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final ExploreDetailActivity activity;

	ExploreTopBarClickListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent intent = new Intent(activity, SelectFriendNewActivity.class);
		intent.putExtra("type", 2);
		activity.startActivityForResult(intent, 1);
	}
}
