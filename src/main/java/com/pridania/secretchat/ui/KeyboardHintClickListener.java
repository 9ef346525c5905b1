package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * PasswordKeyboardActivity: the keypad's confirm row. Creating: both fields must hold the same
 * password, then the backup is asked for; verifying: the password must be the backup's, then the
 * backup is restored.
 */
class KeyboardHintClickListener implements View.OnClickListener {

	private final PasswordKeyboardActivity activity;

	KeyboardHintClickListener(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mode == 0) {
			String first = tagOf(activity.pinField1);
			String second = tagOf(activity.pinField2);
			if (first.length() == 0) {
				Toast.makeText(activity, R.string.keyboard_enter_password, Toast.LENGTH_SHORT).show();
			} else if (!first.equals(second)) {
				activity.keyboardDialog.showTip(activity.getString(R.string.tip),
						activity.getString(R.string.password_differ), true, false);
			} else {
				activity.keyboardDialog2.showTip(activity.getString(R.string.tip),
						activity.getString(R.string.backup_with_password), true, true);
			}
		} else {
			String typed = tagOf(activity.pinField3);
			if (typed.length() == 0) {
				Toast.makeText(activity, R.string.keyboard_enter_password, Toast.LENGTH_SHORT).show();
			} else if (activity.initialPassword != null && activity.initialPassword.length() > 0
					&& !activity.initialPassword.equals(typed)) {
				activity.keyboardDialog.showTip(activity.getString(R.string.tip),
						activity.getString(R.string.password_wrong), true, false);
			} else {
				activity.startVerify();
			}
		}
	}

	private static String tagOf(View field) {
		return field.getTag() == null ? "" : field.getTag().toString();
	}
}
