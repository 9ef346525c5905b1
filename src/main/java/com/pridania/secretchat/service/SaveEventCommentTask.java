package com.pridania.secretchat.service;

import android.content.Intent;
import android.os.Bundle;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.util.ChatMessageFactory;
import com.pridania.secretchat.ui.util.UserNameUtil;

/**
 * MQTTService: userId left group groupId (exitGroup): he is taken off the group's members, the
 * group chat gets a note "NAME left" and push type 21 shows it.
 */
final class SaveEventCommentTask implements Runnable {

    private final MQTTService service;
    private final String groupId;
    private final String userId;
    private final String userNickName;

    SaveEventCommentTask(MQTTService service, String groupId, String userId, String userNickName) {
        this.service = service;
        this.groupId = groupId;
        this.userId = userId;
        this.userNickName = userNickName;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance().getWritableDb().delete("groupMembers", "clientId = ? AND groupId = ? AND userId = ?",
                new String[]{service.clientId, groupId, userId});
        String name = UserNameUtil.getDisplayName(service.getApplicationContext(), service.clientId, userId, userNickName);
        ChatModel note = ChatMessageFactory.createSystemMessage(groupId, name + service.getString(R.string.Selfleave));
        note.setGroup(true);
        note.setGroupId(groupId);
        ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), note, service.clientId);

        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", note);
        intent.putExtras(bundle);
        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 21);
        service.getApplicationContext().sendBroadcast(intent);
    }
}
