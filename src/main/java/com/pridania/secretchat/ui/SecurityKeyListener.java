package com.pridania.secretchat.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back does not close the security dialogs; only their buttons do.
 */
class SecurityKeyListener implements DialogInterface.OnKeyListener {

	private final SecurityActivity activity;

	SecurityKeyListener(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
