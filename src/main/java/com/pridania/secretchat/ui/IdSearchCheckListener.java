package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/**
 * Others may find me by id (setUserPrivacy type 1, reply 1).
 */
class IdSearchCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final PrivacySettingsActivity activity;

	IdSearchCheckListener(PrivacySettingsActivity activity) {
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
		activity.postUserPrivacy(isChecked ? 1 : 0, 1, 1);
	}
}
