package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * The detail screen's requests (the url names the action): the account (userId, token) and the
 * named values given, empty ones left out.
 */
class DynamicDetailRequest<T> extends GsonRequest<T> {

    private final DynamicDetailActivity activity;
    private final String[] values;

    DynamicDetailRequest(DynamicDetailActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String... values) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.values = values;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        for (int i = 0; i + 1 < values.length; i += 2) {
            if (values[i + 1] != null && values[i + 1].length() > 0) {
                params.put(values[i], values[i + 1]);
            }
        }
        return params;
    }

    /**
     * A reply (null: none came) ends the loading dialog and a running pull; true when it carries
     * code 0, else the screen shows its message.
     */
    static boolean answered(DynamicDetailActivity activity, BaseModel reply) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.refreshLayout.refreshFinish(reply != null && reply.getCode() == 0 ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
        activity.refreshLayout.loadMoreFinish(reply != null && reply.getCode() == 0 ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL);
        if (reply != null && reply.getCode() == 0) {
            return true;
        }
        String msg = reply != null && reply.getMsg() != null ? reply.getMsg() : activity.getString(R.string.request_fail);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    static String dynamicId(DynamicDetailActivity activity) {
        return activity.dynamicModel != null ? activity.dynamicModel.getId() : "";
    }
}
