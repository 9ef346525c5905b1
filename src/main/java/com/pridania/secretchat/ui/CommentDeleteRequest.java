package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

/** Deletes a comment of the shown dynamic (dynamicComment/del). */
class CommentDeleteRequest extends DynamicDetailRequest<DynamicUpdateModel> {

    CommentDeleteRequest(DynamicDetailActivity activity, String url, Class<DynamicUpdateModel> clazz, Response.Listener<DynamicUpdateModel> listener,
            Response.ErrorListener errorListener, String commentId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId(activity), "commentId", commentId);
    }
}
