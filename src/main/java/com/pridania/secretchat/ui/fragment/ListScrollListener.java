package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The event centre's tip dialog: the left button closes it, the right one refreshes the events.
 */
class ListScrollListener implements TipDialog.OnTipDialogClickListener {

	final EventCenterFragment fragment;

	ListScrollListener(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void left() {
		fragment.eventMonitor.dismiss();
	}

	@Override
	public void right() {
		fragment.eventMonitor.dismiss();
		fragment.handler.sendEmptyMessage(1);
	}
}
