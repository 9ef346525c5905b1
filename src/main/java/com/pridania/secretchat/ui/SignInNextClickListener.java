package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/**
 * Next: asks the server to text a code to the typed number; an empty number or country code only
 * shows a tip.
 */
class SignInNextClickListener implements View.OnClickListener {

	private final SignInNewActivity activity;

	SignInNextClickListener(SignInNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneNumber = activity.phoneInput.getText().toString().trim();
		activity.countryCode = activity.countryCodeInput.getText().toString().trim();
		if (activity.phoneNumber.equals("") || activity.countryCode.equals("")) {
			activity.tipDialog.showTip(activity.getResources().getString(R.string.SendSMS),
					activity.getResources().getString(R.string.auth_code_failure), true, false);
			return;
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		activity.requestAuthCode();
	}
}
