package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the e-mail; the profile screen sends "email". */
public class PersonSetEmailActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.email;
    }

    @Override
    protected String inputKey() {
        return "email";
    }

    @Override
    protected String resultKey() {
        return "email";
    }
}
