package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.Switch;

/**
 * After a failed request the switch that sent it is put back, without sending again, and the
 * switches answer the user once more.
 */
class RetryRunnable implements Runnable {

	private final PrivacySettingsActivity activity;
	private final int methodNum;

	RetryRunnable(PrivacySettingsActivity activity, int methodNum) {
		this.activity = activity;
		this.methodNum = methodNum;
	}

	@Override
	public void run() {
		Switch s = switchOf(methodNum);
		if (s != null) {
			s.setChecked(!s.isChecked());
		}
		activity.canShow = true;
	}

	private Switch switchOf(int methodNum) {
		switch (methodNum) {
		case 0:
			return activity.cellphoneSearchSwitch;
		case 1:
			return activity.idSearchSwitch;
		case 2:
			return activity.needVerifySwitch;
		case 3:
			return activity.showPhoneSwitch;
		case 10:
			return activity.strangeShowSwitch;
		default:
			return null;
		}
	}
}
