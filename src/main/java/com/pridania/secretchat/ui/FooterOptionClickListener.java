package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** The chat background row of ChatDetailGroupActivity picks a background. */
class FooterOptionClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	FooterOptionClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickChatBackground();
	}
}
