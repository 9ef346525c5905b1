package com.pridania.secretchat.replace.activity;

import android.app.Activity;
import android.view.View;

/** The top bar's back closes the screen. */
class TopBarBackListener implements View.OnClickListener {

    private final Activity activity;

    TopBarBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
