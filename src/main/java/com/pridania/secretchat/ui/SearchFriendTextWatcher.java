package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** SearchFriendActivity: each edit searches the local database for the typed keyword. */
class SearchFriendTextWatcher implements TextWatcher {

    private final SearchFriendActivity activity;

    SearchFriendTextWatcher(SearchFriendActivity activity) {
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
        activity.keyword = s.toString().trim();
        if (activity.keyword.length() == 0) {
            activity.results.clear();
            activity.resultAdapter.setData(activity.results);
        } else {
            activity.populateLocalResults();
        }
    }
}
