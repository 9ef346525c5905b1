package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * PasswordKeyboardActivity's main-thread messages: 1 to 3 select field 1 to 3 (the keypad types
 * into it), 4 to 6 unselect field 1 to 3; PROGRESS moves the progress bar (arg1 percent),
 * BACKUP_WRITTEN uploads the written backup with the password (obj), RESTORED closes the screen
 * after a restore (arg1 messages), FAILED reports a failed backup or restore.
 */
class PasswordKeyboardHandler extends Handler {

	static final int PROGRESS = 7;
	static final int BACKUP_WRITTEN = 8;
	static final int FAILED = 9;
	static final int RESTORED = 10;

	private final PasswordKeyboardActivity activity;

	PasswordKeyboardHandler(PasswordKeyboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
			case 2:
			case 3:
				select(field(msg.what), true);
				break;
			case 4:
			case 5:
			case 6:
				select(field(msg.what - 3), false);
				break;
			case PROGRESS:
				if (activity.progressDialog != null) {
					activity.progressDialog.setProgress(msg.arg1);
				}
				break;
			case BACKUP_WRITTEN:
				if (activity.progressDialog != null) {
					activity.progressDialog.setProgress(50);
				}
				activity.pinField1.setTag(msg.obj);
				activity.activeField = activity.pinField1;
				activity.uploadBackupData();
				break;
			case RESTORED:
				if (activity.progressDialog != null) {
					activity.progressDialog.setProgress(100);
					activity.progressDialog.dismiss();
				}
				Toast.makeText(activity, activity.getString(R.string.restored, msg.arg1), Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case FAILED:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				Toast.makeText(activity, activity.mode == 0 ? R.string.backup_failure : R.string.restore_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	private EditText field(int index) {
		return index == 1 ? activity.pinField1 : index == 2 ? activity.pinField2 : activity.pinField3;
	}

	/** A selected field gets the keypad's digits (its tag holds them, "" at first). */
	private void select(EditText field, boolean selected) {
		if (field == null) {
			return;
		}
		if (field.getTag() == null) {
			field.setTag("");
		}
		field.setSelected(selected);
		if (selected) {
			activity.activeField = field;
		}
	}
}
