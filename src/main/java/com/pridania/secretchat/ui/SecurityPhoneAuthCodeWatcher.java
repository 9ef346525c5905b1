package com.pridania.secretchat.ui;

/** Watches one of the security-phone screen's entries (see SecurityPhoneInputWatcher). */
class SecurityPhoneAuthCodeWatcher extends SecurityPhoneInputWatcher {

    SecurityPhoneAuthCodeWatcher(ChangeSecurityPhoneActivity activity) {
        super(activity);
    }
}
