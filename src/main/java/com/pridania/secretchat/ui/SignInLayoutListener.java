package com.pridania.secretchat.ui;

import android.view.ViewTreeObserver;

/**
 * Re-checks the Next button after each layout (the fields can be filled by the country picker or
 * restored text): enabled when both the number and the country code are filled.
 */
class SignInLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SignInNewActivity activity;

	SignInLayoutListener(SignInNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		updateNextButton(activity);
	}

	static void updateNextButton(SignInNewActivity activity) {
		boolean filled = !SignInNewActivity.isPhoneEmpty(activity)
				&& activity.countryCodeInput.getText().toString().trim().length() > 0;
		if (filled != activity.enabled) {
			activity.enabled = filled;
			activity.nextButton.setEnabled(filled);
		}
	}
}
