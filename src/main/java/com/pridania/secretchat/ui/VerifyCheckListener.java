package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * Friend requests need my approval (setUserPrivacy type 2, reply 2).
 */
class VerifyCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	VerifyCheckListener(PrivacySettingsActivity activity) {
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
		activity.postUserPrivacy(isChecked ? 1 : 0, 2, 2);
	}
}
