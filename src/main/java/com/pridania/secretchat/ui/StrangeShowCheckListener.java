package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * Strangers may see my profile (reply 10).
 */
class StrangeShowCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	StrangeShowCheckListener(PrivacySettingsActivity activity) {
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
		activity.postStrangeShow(isChecked ? "1" : "0");
	}
}
