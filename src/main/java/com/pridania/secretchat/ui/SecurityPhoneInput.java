package com.pridania.secretchat.ui;

/** The number typed on the security-phone screen, with its area code: "+<code><number>". */
class SecurityPhoneInput {

    static String phone(ChangeSecurityPhoneActivity activity) {
        return "+" + activity.areaCodeEdit.getText().toString().trim() + activity.phoneEdit.getText().toString().trim();
    }
}
