package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in the search box narrows the list to the matching contacts; an empty box shows them all. */
class ContactSearchWatcher implements TextWatcher {

    private final StartGroupActivity activity;

    ContactSearchWatcher(StartGroupActivity activity) {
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
        activity.searchText = s.toString().trim();
        if (activity.searchText.length() == 0) {
            activity.contactAdapter.setContacts(activity.contacts);
        } else {
            activity.refreshSearchResults();
        }
    }
}
