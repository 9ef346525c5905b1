package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** The notice dialog of ChatDetailGroupActivity only informs; either button closes it. */
class NoticeDialogListener implements TipDialog.OnTipDialogClickListener {

	private final ChatDetailGroupActivity activity;

	NoticeDialogListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.noticeDialog.dismiss();
	}

	@Override
	public void right() {
		activity.noticeDialog.dismiss();
	}
}
