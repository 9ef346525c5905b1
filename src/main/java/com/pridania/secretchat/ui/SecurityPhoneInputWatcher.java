package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pridania.secretchat.R;

/** Lights the submit button while both the number and the code are filled. */
class SecurityPhoneInputWatcher implements TextWatcher {

    final ChangeSecurityPhoneActivity activity;

    SecurityPhoneInputWatcher(ChangeSecurityPhoneActivity activity) {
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
        boolean empty = activity.isInputEmpty();
        activity.submitButton.setEnabled(!empty);
        activity.submitButton.setBackgroundResource(empty ? R.drawable.unable_orange : R.drawable.gray3_btn);
    }
}
