package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * The address book's synchronisation with the server: when it was last saved (command=getNewDate),
 * saving the phone's contacts (uploadAddressBook, "contacts" as JSON) and fetching the saved ones
 * (getAddressBook).
 */
class GetNewDateRequest<T> extends GsonRequest<T> {

    private final SynchronousActivity activity;
    private final String command;
    private final String contacts;

    GetNewDateRequest(SynchronousActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(activity, url, clazz, listener, errorListener, "getNewDate", null);
    }

    GetNewDateRequest(SynchronousActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, String command, String contacts) {
        super(url, clazz, listener, errorListener);
        this.activity = activity;
        this.command = command;
        this.contacts = contacts;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", command);
        params.put("userId", activity.clientId == null ? "" : activity.clientId);
        params.put("token", AccountUtil.getToken(activity));
        if (contacts != null) {
            params.put("contacts", contacts);
        }
        return params;
    }
}
