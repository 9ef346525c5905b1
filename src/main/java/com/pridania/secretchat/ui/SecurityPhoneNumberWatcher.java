package com.pridania.secretchat.ui;

/** Watches one of the security-phone screen's entries (see SecurityPhoneInputWatcher). */
class SecurityPhoneNumberWatcher extends SecurityPhoneInputWatcher {

    SecurityPhoneNumberWatcher(ChangeSecurityPhoneActivity activity) {
        super(activity);
    }
}
