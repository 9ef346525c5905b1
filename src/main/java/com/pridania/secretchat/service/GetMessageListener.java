package com.pridania.secretchat.service;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.GetMessageModel;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LogUtil;

/**
 * MQTTService: stores the fetched message in its conversation (the sender's, or the group's),
 * broadcasts it as push type 21 (the open chat shows it, the list reloads, the service notifies)
 * and tells the server it arrived.
 */
final class GetMessageListener implements Response.Listener<GetMessageModel> {

    private final MQTTService service;
    private final String msgId;
    private final RequestQueue queue;

    GetMessageListener(MQTTService service, String msgId, RequestQueue queue) {
        this.service = service;
        this.msgId = msgId;
        this.queue = queue;
    }

    @Override
    public void onResponse(GetMessageModel response) {
        if (response == null || !response.isSuccessful() || response.getData() == null) {
            LogUtil.debug("mqtt==service getMessage " + msgId + " refused: " + (response == null ? null : response.getMsg()));
            return;
        }
        ChatModel model = response.getData();
        String from = model.getUserId();
        boolean group = model.getGroupId() != null && model.getGroupId().length() > 0;
        model.setGroup(group);
        model.setChatFrom(group ? model.getGroupId() : from);
        model.setClientId(from);
        model.setDeviceId(from);
        model.setMsgID(msgId);
        model.setServerMsgId(msgId);
        model.setMy(service.clientId.equals(from));
        model.setRead(false);
        model.setSend(false);
        model.setSuccuss(true);
        model.setSystem(false);
        model.setNote(true);
        model.setSelect(false);
        model.setUploading(false);
        model.setVoicePlay(true);
        model.setMessage_state(2);
        if (model.getMsgType() == null || model.getMsgType().length() == 0) {
            model.setMsgType("text");
        }
        if (model.getTime() == null || model.getTime().length() == 0) {
            model.setTime(DateUtil.formatTime(System.currentTimeMillis()));
        } else if (model.getTime().matches("\\d+")) {
            model.setTime(DateUtil.formatTime(model.getTime()));
        }
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, service.clientId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        intent.putExtras(bundle);
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 21);
        service.getApplicationContext().sendBroadcast(intent);
        service.requestMessageDetail(msgId);
    }
}
