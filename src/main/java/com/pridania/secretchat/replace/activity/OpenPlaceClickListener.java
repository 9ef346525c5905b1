package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the event address in a map application. */
class OpenPlaceClickListener implements View.OnClickListener {

    private final EventNewDetailActivity activity;

    OpenPlaceClickListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.address != null && activity.address.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(activity.address)));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
