package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

/** One dynamic by its id (dynamic/get), for a screen opened with only the id. */
class DynamicGetRequest extends DynamicDetailRequest<DynamicDetailRequestModel> {

    DynamicGetRequest(DynamicDetailActivity activity, String url, Class<DynamicDetailRequestModel> clazz, Response.Listener<DynamicDetailRequestModel> listener,
            Response.ErrorListener errorListener, String dynamicId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId);
    }
}
