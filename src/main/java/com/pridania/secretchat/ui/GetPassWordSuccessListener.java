package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GetPassWordModel;

/**
 * The start lock's password reply: the general password is kept to check drawings against when
 * no gesture is stored on the device.
 */
class GetPassWordSuccessListener implements Response.Listener<GetPassWordModel> {

    private final StartSafePasswordActivity activity;

    GetPassWordSuccessListener(StartSafePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GetPassWordModel response) {
        if (response != null && response.getCode() == 0) {
            activity.savedPassword = response.getGeneral();
        }
    }
}
