package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.ClientManager;

/** The local file screen hears how a forward of its file ended: a note, and the screen closes on success. */
class LocalFileClientListener implements ClientManager.Callback {

	private final LocalFileDetailsActivity activity;

	LocalFileClientListener(LocalFileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onForwardFinished(boolean success, int count) {
		if (!activity.active) {
			return;
		}
		Toast.makeText(activity, success ? R.string.forward_success : R.string.forward_failed, Toast.LENGTH_SHORT).show();
		if (success) {
			activity.finish();
		}
	}
}
