package com.pridania.secretchat.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** SearchFriendActivity: the keyboard's search/enter key asks the server for the keyword. */
class SearchFriendEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchFriendActivity activity;

    SearchFriendEditorActionListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String info = v.getText().toString().trim();
            if (info.length() > 0) {
                activity.keyword = info;
                SearchFriendActivity.searchUser(activity, info);
            }
            return true;
        }
        return false;
    }
}
