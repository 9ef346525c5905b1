package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** EventDetailActivity's decline question: confirming sends "no"; cancelling shows the answer given before. */
class DialogCallback implements TipDialog.OnTipDialogClickListener {

	private final EventDetailActivity activity;

	DialogCallback(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		if (activity.event != null) {
			activity.refreshMyState();
		}
	}

	@Override
	public void right() {
		if (activity.event == null) {
			return;
		}
		activity.event.setMy_state("no");
		activity.submitEvent();
	}
}
