package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the user's avatar picture, when there is one. */
class DetailAvatarClickListener implements View.OnClickListener {

    private final DetailDataActivity activity;

    DetailAvatarClickListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.iconUrl != null && activity.iconUrl.length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.iconUrl)));
        }
    }
}
