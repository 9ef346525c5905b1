package com.pridania.secretchat.service;

import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.PublicNumberItem;
import com.pridania.secretchat.service.model.SecureChannel;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: a friend request was accepted; each secure channel (a friend) the server lists is
 * kept as a contact, the secure channel is ready, and push type 33 has the contact screens reload.
 */
final class SecureChannelListener implements Response.Listener<SecureChannel> {

    private final MQTTService service;
    private final RequestQueue queue;

    SecureChannelListener(MQTTService service, RequestQueue queue) {
        this.service = service;
        this.queue = queue;
    }

    @Override
    public void onResponse(SecureChannel response) {
        service.secureChannelPending = true;
        if (response == null || response.getCode() != 200) {
            LogUtil.debug("mqtt==service getNewSecureChannel refused: " + (response == null ? null : response.getCode()));
            return;
        }
        if (response.getData() != null) {
            for (PublicNumberItem item : response.getData()) {
                if (item == null || item.getChannelId() == null) {
                    continue;
                }
                ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDb(),
                        service.clientId, item.getChannelId());
                if (contact == null) {
                    contact = new ContactModel();
                    contact.setId(item.getChannelId());
                    contact.setClientId(service.clientId);
                    contact.setModel("0");
                    contact.setNotice(true);
                }
                contact.setNickName(item.getName());
                contact.setIcon(item.getIcon());
                contact.setPyf(item.getPyf());
                ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), service.clientId, contact);
            }
        }
        MQTTService.markSecureChannelReady(service);
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 33);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
