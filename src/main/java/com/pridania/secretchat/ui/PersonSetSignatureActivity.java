package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the signature; the profile screen applies "newSign". */
public class PersonSetSignatureActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.signature;
    }

    @Override
    protected String inputKey() {
        return "sign";
    }

    @Override
    protected String resultKey() {
        return "newSign";
    }
}
