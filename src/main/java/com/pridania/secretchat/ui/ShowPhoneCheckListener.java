package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * My phone number is shown to friends (reply 3).
 */
class ShowPhoneCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	ShowPhoneCheckListener(PrivacySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A switch put back by RetryRunnable after a failed request sends nothing.
		if (!activity.canShow) {
			return;
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		activity.postCellPhoneShow(isChecked ? 1 : 0);
	}
}
