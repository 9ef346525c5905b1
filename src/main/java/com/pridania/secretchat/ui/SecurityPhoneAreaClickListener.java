package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.metalklogin.SelectAreaNumActivity;

/** Opens the area list; its answer ("area") comes back as request 7. */
class SecurityPhoneAreaClickListener implements View.OnClickListener {

    private final Activity activity;

    SecurityPhoneAreaClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SelectAreaNumActivity.class), 7);
    }
}
