package com.pridania.secretchat.ui;

import android.text.Editable;

/** Shows the country of the typed area code when it is a known one. */
class SecurityPhoneAreaCodeWatcher extends SecurityPhoneInputWatcher {

    SecurityPhoneAreaCodeWatcher(ChangeSecurityPhoneActivity activity) {
        super(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = activity.areaNames == null ? null : activity.areaNames.get(s.toString().trim());
        if (name != null) {
            activity.areaText.setText(name);
        }
    }
}
