package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.AutoLoginCode;

import netlib.util.ErrorCodeUtil;

/**
 * A captcha arrived for the login by id: the picture is loaded into the screen and the captcha may
 * be refreshed again.
 */
class LoginByIdAutoCodeListener implements Response.Listener<AutoLoginCode> {

    private final LoginNewByIdActivity activity;

    LoginByIdAutoCodeListener(LoginNewByIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AutoLoginCode response) {
        activity.allowCodeRefresh = true;
        activity.refreshButton.clearAnimation();
        if (response == null) {
            return;
        }
        if (response.getCode() == 0) {
            activity.retryCount = 0;
            LoginNewByIdActivity.loadImage(activity, activity.captchaImage, response.getAuthImageUrl());
        } else {
            Toast.makeText(activity, ErrorCodeUtil.convertErrorCode(activity, String.valueOf(response.getCode())),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
