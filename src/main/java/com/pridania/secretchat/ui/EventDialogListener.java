package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/** EventHeadActivity's question: confirming joins the picked event, or leaves it once joined ("2"). */
class EventDialogListener implements TipDialog.OnTipDialogClickListener {

	private final EventHeadActivity activity;

	EventDialogListener(EventHeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (activity.selectedEvent == null) {
			return;
		}
		activity.sendEventRequest("1".equals(activity.selectedEvent.getMy_state()) ? "2" : "1", activity.selectedEvent);
	}
}
