package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The picture above the channels opens the messages of the channels followed. */
class HeaderImageClickListener implements View.OnClickListener {

	private final SecureChannelAcitivity activity;

	HeaderImageClickListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SecureMsgListActivity.class));
	}
}
