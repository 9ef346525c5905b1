package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.Model;
import netlib.util.AppUtil;

/** MainActivity: the position was taken: its time is kept so onResume waits half an hour before the next. */
class PhoneActionSuccessListener implements Response.Listener<Model> {

    private final MainActivity activity;

    PhoneActionSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Model response) {
        if (response != null && response.getCode() == 0) {
            activity.getSharedPreferences(AppUtil.getPackageName(activity) + "PasswordProtectedUtil", 4).edit()
                    .putLong("position", System.currentTimeMillis()).commit();
        }
    }
}
