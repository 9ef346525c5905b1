package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.ClientManager;

/** The chat record hears how a forward ended: a note, and picking ends after a forward that went out. */
class ForwardHelperCallback implements ClientManager.Callback {

	private final MyJsonFileActivity activity;

	ForwardHelperCallback(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForwardFinished(boolean success, int count) {
		if (!activity.isAlive) {
			return;
		}
		Toast.makeText(activity, success ? R.string.forward_success : R.string.forward_failed, Toast.LENGTH_SHORT).show();
		if (success) {
			JsonRecordEdit.stopEditing(activity);
		}
	}
}
