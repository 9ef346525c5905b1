package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.ChatModel;

/** A found message was picked: the chat opens at that message. */
class SearchGroupItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchGroupChatActivity activity;

    SearchGroupItemClickListener(SearchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatModel message = (ChatModel) parent.getAdapter().getItem(position);
        if (message == null) {
            return;
        }
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", activity.groupId);
        intent.putExtra("nickName", activity.groupName);
        if (activity.isGroup) {
            intent.putExtra("type", "group");
        }
        intent.putExtra("searchMsgId", message.getMsgID() != null ? message.getMsgID() : message.getMsgId());
        activity.startActivity(intent);
        activity.finish();
    }
}
