package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** The keyboard's search key searches with the words typed and hides the keyboard. */
class SearchGroupEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchGroupChatActivity activity;

    SearchGroupEditorActionListener(SearchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchGroupTextWatcher.search(activity, v.getText().toString());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }
}
