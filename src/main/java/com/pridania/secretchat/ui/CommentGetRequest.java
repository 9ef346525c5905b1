package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailCommentModel;

/** The shown dynamic's comments, a page after maxId (dynamicComment/get). */
class CommentGetRequest extends DynamicDetailRequest<DynamicDetailCommentModel> {

    CommentGetRequest(DynamicDetailActivity activity, String url, Class<DynamicDetailCommentModel> clazz, Response.Listener<DynamicDetailCommentModel> listener,
            Response.ErrorListener errorListener, String maxId, String minId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId(activity), "maxId", maxId, "minId", minId);
    }
}
