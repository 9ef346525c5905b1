package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.model.SecureMessage;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the server answered the channel keys; the secure channel is ready again.
 */
final class ChangeKeysListener implements Response.Listener<SecureMessage> {

    private final MQTTService service;
    private final RequestQueue queue;

    ChangeKeysListener(MQTTService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onResponse(SecureMessage response) {
        if (response == null || !response.isSuccessful()) {
            LogUtil.debug("mqtt==service getChannelKeys refused: " + (response == null ? null : response.getMsg()));
            return;
        }
        MQTTService.markSecureChannelReady(service);
    }
}
