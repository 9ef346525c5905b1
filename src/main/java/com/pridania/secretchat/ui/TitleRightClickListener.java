package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title's right button opens the chat's details: the group's or the friend's.
 */
class TitleRightClickListener implements View.OnClickListener {

	private final ChattingActivity activity;

	TitleRightClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("MetalkGroup".equals(activity.chatId) || "lodestarGroup".equals(activity.chatId)) {
			return;
		}
		Intent intent = new Intent(activity, activity.isGroupChat ? ChatDetailGroupActivity.class : ChatDetailPersonActivity.class);
		intent.putExtra("id", activity.chatId);
		intent.putExtra("nickName", activity.nickName);
		activity.startActivity(intent);
	}
}
