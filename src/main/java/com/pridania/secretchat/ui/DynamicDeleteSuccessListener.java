package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicListRequestModel;

/** The dynamic was deleted: its stored counters go, the lists hear of it (push 212), the screen closes. */
class DynamicDeleteSuccessListener implements Response.Listener<DynamicListRequestModel> {

    private final DynamicDetailActivity activity;

    DynamicDeleteSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DynamicListRequestModel response) {
        if (!DynamicDetailRequest.answered(activity, response)) {
            return;
        }
        ContactDao.deleteDynamic(DatabaseManager.getInstance().getDatabase(), activity.clientId, activity.dynamicModel.getId());
        activity.sendShareBroadcast();
        Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
