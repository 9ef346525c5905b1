package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * ContactsService: the group list could not be fetched; the stored one stays, the next start asks again.
 */
final class GroupListErrorListener implements Response.ErrorListener {

    private final ContactsService service;
    private final RequestQueue queue;

    GroupListErrorListener(ContactsService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("contact the group list failed: " + error);
    }
}
