package com.pridania.secretchat.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the password-changed dialog does what its button does (ChangePwdSuccessListener).
 */
class ChangePwdKeyListener implements DialogInterface.OnKeyListener {

	private final ChangepwdActivity activity;

	ChangePwdKeyListener(ChangepwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			new ChangePwdSuccessListener(activity).onClick(null);
		}
		return true;
	}
}
