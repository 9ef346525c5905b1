package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Dials the number shown on the event. */
class EditClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    EditClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CharSequence number = ((android.widget.TextView) v).getText();
        if (number != null && number.length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
