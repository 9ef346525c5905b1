package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The country code field: shows the country of a known code and enables Next when both fields are filled.
 */
class SignInCountryCodeTextWatcher implements TextWatcher {

	private final SignInNewActivity activity;

	SignInCountryCodeTextWatcher(SignInNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A known code shows its country name.
		String name = activity.countryCodeToName.get(s.toString());
		if (name != null) {
			activity.areaText.setText(name);
		}
		SignInLayoutListener.updateNextButton(activity);
	}
}
