package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the country of the area code as it is typed, when the code is a known one.
 */
class ShowPhoneAreaCodeWatcher implements TextWatcher {

	private final ChangeShowPhoneActivity activity;

	ShowPhoneAreaCodeWatcher(ChangeShowPhoneActivity activity) {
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
		String name = activity.areaNames == null ? null : activity.areaNames.get(s.toString().trim());
		if (name != null) {
			activity.areaText.setText(name);
		}
	}
}
