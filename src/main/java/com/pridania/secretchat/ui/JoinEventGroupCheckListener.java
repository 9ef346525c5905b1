package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * Others may add me to event groups (reply 7).
 */
class JoinEventGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	JoinEventGroupCheckListener(PrivacySettingsActivity activity) {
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
		activity.postJoinEventGroup(isChecked ? "1" : "0");
	}
}
