package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The first private mode row: the private password is verified (type 2), then its settings open.
 */
class PrivateRowClickListener implements View.OnClickListener {

	private final PrivateActivity activity;

	PrivateRowClickListener(PrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PrivatePasswordActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
