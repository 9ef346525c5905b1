package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.AutoLoginCode;

import netlib.util.ErrorCodeUtil;

/**
 * A captcha arrived: the picture is loaded into the login screen and the captcha may be refreshed
 * again.
 */
class AutoLoginCodeListener implements Response.Listener<AutoLoginCode> {

    private final LoginNewActivity activity;

    AutoLoginCodeListener(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AutoLoginCode response) {
        activity.autoLoginEnabled = true;
        if (response == null) {
            return;
        }
        if (response.getCode() == 0) {
            LoginNewActivity.loadImage(activity, activity.captchaView, response.getAuthImageUrl());
        } else {
            Toast.makeText(activity, ErrorCodeUtil.convertErrorCode(activity, String.valueOf(response.getCode())),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
