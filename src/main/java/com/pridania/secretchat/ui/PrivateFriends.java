package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.Model;

import java.util.Collection;

import netlib.util.ErrorCodeUtil;

/**
 * What the private friend screens do with the server's answer: the friends it took are stored
 * with privacy model "1" (so they leave the normal contact list and join the private one) and the
 * other screens are told to reload (push type 48).
 */
final class PrivateFriends {

    private PrivateFriends() {
    }

    /** True when the server took the change; otherwise its message is shown. */
    static boolean accepted(Context context, Model reply) {
        if (reply != null && reply.getCode() == 0) {
            return true;
        }
        String code = reply == null ? "" : String.valueOf(reply.getCode());
        Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, code), Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Stores each of ids of clientId's contacts with the privacy model given. */
    static void store(Context context, String clientId, Collection<String> ids, String model) {
        for (String id : ids) {
            ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getWritableDatabase(), clientId, id);
            if (contact != null) {
                contact.setModel(model);
                ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), contact, clientId);
            }
        }
        Intent refresh = new Intent("mqtt_broadcast_pridania_intent_filter");
        refresh.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
        context.sendBroadcast(refresh);
    }

    static void networkError(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.please_check_your_network),
                Toast.LENGTH_SHORT).show();
    }
}
