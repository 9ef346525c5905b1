package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.CollectionRequestModel;

/** Collected (the new collection's id is kept, so the next tap drops it) or dropped (id back to ""). */
class CollectionSuccessListener implements Response.Listener<CollectionRequestModel> {

    private final DynamicDetailActivity activity;

    CollectionSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CollectionRequestModel response) {
        if (!DynamicDetailRequest.answered(activity, response)) {
            return;
        }
        boolean added = activity.collectionId.equals("");
        activity.collectionId = added && response.getCollectionId() != null ? response.getCollectionId() : "";
        activity.dynamicModel.setCollectionId(activity.collectionId);
        Toast.makeText(activity, added ? R.string.collection_success : R.string.collection_cancel, Toast.LENGTH_SHORT).show();
    }
}
