package com.pridania.secretchat.service;

import android.content.Intent;
import android.os.Bundle;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LogUtil;

import org.json.JSONObject;

/**
 * MQTTService: an event was made, changed, deleted or is due (the push msgJson, its action or
 * type and title): the conversation with its sender gets a note saying so, shown by push type 21.
 */
final class HandleEventActionTask implements Runnable {

    private final MQTTService service;
    private final ChatModel chatModel;
    private final String senderId;
    private final String msgJson;

    HandleEventActionTask(MQTTService service, ChatModel chatModel, String senderId, String msgJson) {
        this.service = service;
        this.chatModel = chatModel;
        this.senderId = senderId;
        this.msgJson = msgJson;
    }

    @Override
    public void run() {
        if (senderId == null || senderId.length() == 0 || senderId.equals(service.clientId)) {
            return;
        }
        String action;
        String title;
        try {
            JSONObject push = new JSONObject(msgJson);
            action = push.optString("action", "");
            if (action.length() == 0) {
                action = push.optString("type", "");
            }
            title = push.optString("title", "");
        } catch (Exception e) {
            LogUtil.debug("mqtt==service event push: " + e);
            return;
        }
        int prefix;
        if (action.equals("newevent")) {
            prefix = R.string.push_event_new;
        } else if (action.equals("deleteevent") || action.equals("delevent")) {
            prefix = R.string.push_event_deleted;
        } else if (action.equals("alertTime")) {
            prefix = R.string.push_event_alert;
        } else {
            prefix = R.string.push_event_changed;
        }
        String now = "" + System.currentTimeMillis();
        chatModel.setMsg(service.getString(prefix) + title);
        chatModel.setMsgType("text");
        chatModel.setClientId(senderId);
        chatModel.setDeviceId(senderId);
        chatModel.setChatFrom(senderId);
        chatModel.setUserId(senderId);
        chatModel.setMsgID(now);
        chatModel.setServerMsgId(now + Math.random() * 10000);
        chatModel.setTime(DateUtil.formatTime(now));
        chatModel.setSystem(true);
        chatModel.setNote(true);
        chatModel.setMy(false);
        chatModel.setRead(false);
        chatModel.setSuccuss(true);
        chatModel.setGroup(false);
        chatModel.setVoicePlay(true);
        chatModel.setMessage_state(2);
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), chatModel, service.clientId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", chatModel);
        intent.putExtras(bundle);
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 21);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
