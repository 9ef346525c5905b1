package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The notification preview row toggles its switch (message details in notifications).
 */
class PreviewClickListener implements View.OnClickListener {

	private final MessageInformActivity activity;

	PreviewClickListener(MessageInformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.detailSwitch.setChecked(!activity.detailSwitch.isChecked());
	}
}
