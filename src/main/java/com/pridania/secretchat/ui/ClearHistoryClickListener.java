package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** The clear-history row of ChatDetailGroupActivity asks for confirmation. */
class ClearHistoryClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	ClearHistoryClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearHistoryDialog.showTip("", activity.getResources().getString(R.string.chatdetail_clear_body), true, true);
	}
}
