package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicCountNumModel;

/** The shown dynamic's upvote, share and comment counts (general/countNum). */
class CountNumRequest extends DynamicDetailRequest<DynamicCountNumModel> {

    CountNumRequest(DynamicDetailActivity activity, String url, Class<DynamicCountNumModel> clazz, Response.Listener<DynamicCountNumModel> listener,
            Response.ErrorListener errorListener) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId(activity));
    }
}
