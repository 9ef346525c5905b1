package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicListRequestModel;

/** MainActivity: the collected dynamics arrived: the notice dots are refreshed. */
class DynamicListSuccessListener implements Response.Listener<DynamicListRequestModel> {

    private final MainActivity activity;

    DynamicListSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DynamicListRequestModel response) {
        if (response != null && response.getCode() == 0) {
            activity.updateNoticeDot(2);
        }
    }
}
