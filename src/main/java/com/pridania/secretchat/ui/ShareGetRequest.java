package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailUpvoteModel;

/** The shown dynamic's shares, a page after maxId (dynamicShare/get). */
class ShareGetRequest extends DynamicDetailRequest<DynamicDetailUpvoteModel> {

    ShareGetRequest(DynamicDetailActivity activity, String url, Class<DynamicDetailUpvoteModel> clazz, Response.Listener<DynamicDetailUpvoteModel> listener,
            Response.ErrorListener errorListener, String maxId, String minId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId(activity), "maxId", maxId, "minId", minId);
    }
}
