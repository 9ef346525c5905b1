package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The secure channel's back arrow closes it.
 */
class SecureChannelBackListener implements View.OnClickListener {

	private final SecureChannelAcitivity activity;

	SecureChannelBackListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
