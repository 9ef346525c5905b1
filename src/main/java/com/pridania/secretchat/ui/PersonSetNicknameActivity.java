package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Edits the nickname; the profile screen applies "newName". */
public class PersonSetNicknameActivity extends PersonSetTextActivity {

    @Override
    protected int titleRes() {
        return R.string.nickname;
    }

    @Override
    protected String inputKey() {
        return "nickName";
    }

    @Override
    protected String resultKey() {
        return "newName";
    }
}
