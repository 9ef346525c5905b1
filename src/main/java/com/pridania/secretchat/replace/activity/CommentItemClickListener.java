package com.pridania.secretchat.replace.activity;

import android.view.View;
import android.widget.AdapterView;

/** Remembers which comment was tapped. */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    private final EventNewDetailActivity activity;

    CommentItemClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
    }
}
