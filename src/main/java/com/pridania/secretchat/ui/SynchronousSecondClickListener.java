package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** Restore: asks first, since the saved contacts are written to the phone. */
class SynchronousSecondClickListener implements View.OnClickListener {

	private final SynchronousActivity activity;

	SynchronousSecondClickListener(SynchronousActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.syncDialog.showTip(activity.getResources().getString(R.string.synchronous_address),
				activity.getResources().getString(R.string.sync_restore_ask), true, true);
	}
}
