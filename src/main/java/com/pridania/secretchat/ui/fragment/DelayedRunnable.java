package com.pridania.secretchat.ui.fragment;

/**
 * Closes the personal centre's progress dialog, shortly after it reached 100.
 */
class DelayedRunnable implements Runnable {

	final PersonalCenterFragment fragment;

	DelayedRunnable(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
	}
}
