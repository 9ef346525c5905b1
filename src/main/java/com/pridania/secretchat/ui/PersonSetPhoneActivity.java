package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the shown phone; the profile screen sends "phone" as displayPhoneNum. */
public class PersonSetPhoneActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.phone;
    }

    @Override
    protected String inputKey() {
        return "phone";
    }

    @Override
    protected String resultKey() {
        return "phone";
    }
}
