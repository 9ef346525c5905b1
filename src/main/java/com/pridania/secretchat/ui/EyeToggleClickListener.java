package com.pridania.secretchat.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * The second login's eye: shows or hides the typed password, keeping the cursor at the end.
 */
class EyeToggleClickListener implements View.OnClickListener {

	private final SecondLoginNewActivity activity;

	EyeToggleClickListener(SecondLoginNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText input = activity.passwordInput;
		if (input.getTransformationMethod() instanceof PasswordTransformationMethod) {
			input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		input.setSelection(input.getText().length());
	}
}
