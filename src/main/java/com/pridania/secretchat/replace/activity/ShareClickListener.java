package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shares the event title and address as text. */
class ShareClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    ShareClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.eventModel == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.eventModel.getTitle() + "\n"
                + (activity.eventModel.getAddress() != null ? activity.eventModel.getAddress() : ""));
        activity.startActivity(Intent.createChooser(intent, activity.eventModel.getTitle()));
    }
}
