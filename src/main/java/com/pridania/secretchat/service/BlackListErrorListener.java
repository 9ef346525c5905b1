package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * ContactsService: the blacklist could not be fetched; the stored one stays, the next start asks again.
 */
final class BlackListErrorListener implements Response.ErrorListener {

    private final ContactsService service;
    private final RequestQueue queue;

    BlackListErrorListener(ContactsService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("contact the blacklist failed: " + error);
    }
}
