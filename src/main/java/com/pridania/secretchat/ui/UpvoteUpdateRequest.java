package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

/** Upvotes the dynamic, or takes the upvote back (the url: dynamicUpvote/add or /del). */
class UpvoteUpdateRequest extends DynamicDetailRequest<DynamicUpdateModel> {

    UpvoteUpdateRequest(DynamicDetailActivity activity, String url, Class<DynamicUpdateModel> clazz,
            Response.Listener<DynamicUpdateModel> listener, Response.ErrorListener errorListener, DynamicDetailModel model) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", model.getId());
    }
}
