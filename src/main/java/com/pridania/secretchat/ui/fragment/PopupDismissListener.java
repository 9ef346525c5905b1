package com.pridania.secretchat.ui.fragment;

import android.content.DialogInterface;

/**
 * The message list's loading dialog closed: the list shows what is stored.
 */
class PopupDismissListener implements DialogInterface.OnDismissListener {

	final MessageListFragment fragment;

	PopupDismissListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.refreshAdapter();
	}
}
