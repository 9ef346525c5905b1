package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The keyword filters the contacts; an empty keyword shows them all again. */
class SelectFriendCreatKeywordWatcher implements TextWatcher {

    private final SelectFriendCreatActivity activity;

    SelectFriendCreatKeywordWatcher(SelectFriendCreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.token = s.toString().trim();
        if (activity.token.length() == 0) {
            activity.contactAdapter.setContacts(activity.contacts);
        } else {
            activity.loadSearchUsers();
        }
    }
}
