package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the displayed phone number; returned as "phone" like the phone row. */
public class PersonSetPhoneNumberActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.phone;
    }

    @Override
    protected String inputKey() {
        return "phoneNumber";
    }

    @Override
    protected String resultKey() {
        return "phone";
    }
}
