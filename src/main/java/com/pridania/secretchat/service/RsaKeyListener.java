package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: the server took the device's public key; the key version it answers (and its own
 * public key) are stored beside the key pair, and the secure channel is ready.
 */
final class RsaKeyListener implements Response.Listener<RsaKeyModel> {

    private final MQTTService service;
    private final String publicKey;
    private final RequestQueue queue;

    RsaKeyListener(MQTTService service, String publicKey, RequestQueue queue) {
        this.service = service;
        this.publicKey = publicKey;
        this.queue = queue;
    }

    @Override
    public void onResponse(RsaKeyModel response) {
        if (response == null || !response.isSuccessful()) {
            LogUtil.debug("mqtt==service uploadDeviceKey refused: " + (response == null ? null : response.getMsg()));
            return;
        }
        RsaKeyModel keys = new RsaKeyModel();
        keys.setDevicePublicKeys(publicKey);
        keys.setPublicKeys(response.getPublicKeys());
        keys.setRsaVersion(response.getRsaVersion());
        ContactDao.saveRsaKeys(DatabaseManager.getInstance().getWritableDb(), keys);
        MQTTService.markSecureChannelReady(service);
    }
}
