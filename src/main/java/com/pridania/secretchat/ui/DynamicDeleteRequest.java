package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicListRequestModel;

/** Deletes the shown dynamic (dynamic/del). */
class DynamicDeleteRequest extends DynamicDetailRequest<DynamicListRequestModel> {

    DynamicDeleteRequest(DynamicDetailActivity activity, String url, Class<DynamicListRequestModel> clazz, Response.Listener<DynamicListRequestModel> listener,
            Response.ErrorListener errorListener, String dynamicId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId);
    }
}
