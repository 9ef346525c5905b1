package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The second private mode row: sets a new private password (type 1).
 */
class PrivateRow2ClickListener implements View.OnClickListener {

	private final PrivateActivity activity;

	PrivateRow2ClickListener(PrivateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PrivatePasswordActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
