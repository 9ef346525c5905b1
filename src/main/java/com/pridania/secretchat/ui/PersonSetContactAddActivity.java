package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the contact address; returned as "address". */
public class PersonSetContactAddActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.address;
    }

    @Override
    protected String inputKey() {
        return "address";
    }

    @Override
    protected String resultKey() {
        return "address";
    }
}
