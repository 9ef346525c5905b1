package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * My moments are shown on my profile (setUserPrivacy type 3, reply 4).
 */
class DynamicShowCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	DynamicShowCheckListener(PrivacySettingsActivity activity) {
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
		activity.postUserPrivacy(isChecked ? 1 : 0, 3, 4);
	}
}
