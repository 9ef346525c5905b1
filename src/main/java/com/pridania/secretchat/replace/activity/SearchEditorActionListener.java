package com.pridania.secretchat.replace.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** The keyboard's search (or enter) key searches the topics for what was typed; nothing typed is refused. */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchExplorActivity activity;

    SearchEditorActionListener(SearchExplorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        String keyword = activity.searchBox.getText().toString().trim();
        if (keyword.length() == 0) {
            Toast.makeText(activity, R.string.txt_enter_search_content, Toast.LENGTH_SHORT).show();
            return true;
        }
        activity.keyword = keyword;
        SearchExplorActivity.searchExplore(activity, keyword);
        return true;
    }
}
