package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * Strangers may see ten of my moments (reply 19).
 */
class StrangerDynamicCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	StrangerDynamicCheckListener(PrivacySettingsActivity activity) {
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
		activity.postStrangerDynamicType(isChecked ? "1" : "0");
	}
}
