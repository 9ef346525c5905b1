package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The event has started: answers can no longer be changed; says so. */
class NotStartedClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    NotStartedClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.widget.Toast.makeText(activity, com.pridania.secretchat.R.string.cPadTip,
                android.widget.Toast.LENGTH_SHORT).show();
    }
}
