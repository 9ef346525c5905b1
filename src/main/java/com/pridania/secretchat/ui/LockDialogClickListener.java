package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The turn-off dialog: confirm opens the screen that turns the lock off (type 2), cancel puts the
 * switch back on without reacting to it.
 */
class LockDialogClickListener implements TipDialog.OnTipDialogClickListener {

	private final PasswordLockActivity activity;

	LockDialogClickListener(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.dialog.dismiss();
		activity.suppressListener = false;
		activity.lockSwitch.setChecked(true);
		activity.suppressListener = true;
	}

	@Override
	public void right() {
		activity.dialog.dismiss();
		Intent intent = new Intent(activity, PasswordProtectedActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
