package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** The clear-chat row of ChatDetailGroupActivity asks for confirmation. */
class ExitRowClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	ExitRowClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearChatDialog.showTip("", activity.getResources().getString(R.string.chatdetail_clear_body), true, true);
	}
}
