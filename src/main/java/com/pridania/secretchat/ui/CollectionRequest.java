package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.CollectionRequestModel;

/** Collects the dynamic, or drops the screen's collection (the url: dynamicCollection/add or /del). */
class CollectionRequest extends DynamicDetailRequest<CollectionRequestModel> {

    CollectionRequest(DynamicDetailActivity activity, String url, Class<CollectionRequestModel> clazz,
            Response.Listener<CollectionRequestModel> listener, Response.ErrorListener errorListener, String dynamicId) {
        super(activity, url, clazz, listener, errorListener, "dynamicId", dynamicId, "collectionId", activity.collectionId);
    }
}
