package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailUpvoteModel;

/** The shown dynamic's upvotes, a page after maxId (dynamicUpvote/get). */
class UpvoteGetRequest extends DynamicDetailRequest<DynamicDetailUpvoteModel> {

    UpvoteGetRequest(DynamicDetailActivity activity, String url, Class<DynamicDetailUpvoteModel> clazz, Response.Listener<DynamicDetailUpvoteModel> listener,
            Response.ErrorListener errorListener, String maxId, String minId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId(activity), "maxId", maxId, "minId", minId);
    }
}
