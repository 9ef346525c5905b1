package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.GetPayRecordString;
import com.pridania.secretchat.ui.constant.ApiUrls;

/**
 * A page of records came: the first page replaces the list, a later one is added below it; the
 * server says whether more follow.
 */
class PayRecordSuccessListener implements Response.Listener<GetPayRecordString> {

    private final PayRecordActivity activity;
    private final String from;
    private final RequestQueue queue;

    PayRecordSuccessListener(PayRecordActivity activity, String from, RequestQueue queue) {
        this.activity = activity;
        this.from = from;
        this.queue = queue;
    }

    @Override
    public void onResponse(GetPayRecordString response) {
        queue.cancelAll("getPayRecord");
        activity.listView.stopLoadMore();
        if (response == null || !ApiUrls.APP_SUCCESS_CODE.equals(response.getResultCode())) {
            if (response != null && response.getResultMsg() != null) {
                Toast.makeText(activity, response.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if ("0".equals(from)) {
            activity.records.clear();
        }
        activity.moreRecords.clear();
        if (response.getData() != null) {
            activity.moreRecords.addAll(response.getData());
        }
        activity.records.addAll(activity.moreRecords);
        activity.hasMore = response.isHasMore();
        activity.adapter.setData(activity.records);
    }
}
