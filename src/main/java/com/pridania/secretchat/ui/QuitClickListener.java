package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** The quit button of ChatDetailGroupActivity asks for confirmation first. */
class QuitClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	QuitClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.showTip("", activity.getResources().getString(R.string.cs_exit_group_tips), true, true);
	}
}
