package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

/** The dynamic the screen was opened for arrived: the screen shows it (or that it is gone). */
class DynamicGetSuccessListener implements Response.Listener<DynamicDetailRequestModel> {

    private final DynamicDetailActivity activity;

    DynamicGetSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DynamicDetailRequestModel response) {
        if (!DynamicDetailRequest.answered(activity, response)) {
            return;
        }
        if (response.getDate() == null || response.getDate().isEmpty()) {
            Toast.makeText(activity, R.string.dynamic_deleted, Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        activity.dynamicModel = gson.fromJson(gson.toJson(response.getDate().get(0)), DynamicDetailModel.class);
        if (activity.dynamicModel.getCollectionId() != null) {
            activity.collectionId = activity.dynamicModel.getCollectionId();
        }
        activity.bindView();
    }
}
