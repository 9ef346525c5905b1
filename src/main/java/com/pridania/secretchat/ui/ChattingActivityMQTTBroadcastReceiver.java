/*
 * Passes push broadcasts into the open ChattingActivity by reading an int push type and then
 * writing straight into the activity's package fields, adapter and uiHandler. Most cases first
 * check that the sender, group or user in the broadcast equals activity.chatId, and pushes for
 * other chats either trigger a reload or are ignored. Work that touches the database or the list
 * is posted to uiHandler, to the thread executors, or done in place on the receiver's thread.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.ImageClipUtil;
import com.pridania.secretchat.ui.util.ListScrollUtil;
import com.pridania.secretchat.ui.util.ThreadManager;

/**
 * Keeps a strong reference to the activity, which registers it in initData and unregisters it in
 * onDestroy.
 */
public class ChattingActivityMQTTBroadcastReceiver extends BroadcastReceiver {
    final ChattingActivity activity;
    
    public ChattingActivityMQTTBroadcastReceiver(ChattingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The -1 default means a broadcast without a type matches no case and is ignored.
        int msgType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);

        switch (msgType) {
            // A message for this chat is marked received and answered with code 100 after 100 ms,
            // but only when it has a server id, is not mode 1 and the app is in the foreground. It
            // is always posted to the UI as code 1. A message for another chat only reloads the
            // list.
            case 21:
                ChatModel chatMessage = (ChatModel)intent.getExtras().getSerializable("data");
                if (chatMessage.getChatFrom().equals(activity.chatId)) {
                    String serverMsgId = chatMessage.getServerMsgId();
                    if (serverMsgId != null && !serverMsgId.equals("") && chatMessage.getMsgMode() != 1) {
                        if (activity.isAppOnForeground()) {
                            DatabaseManager db = DatabaseManager.getInstance();
                            ContactDao.markReceived(db.getWritableDb(), activity.clientId, chatMessage.getMsgID());
                            Message msg = Message.obtain();
                            msg.what = 100;
                            msg.obj = serverMsgId;
                            activity.uiHandler.sendMessageDelayed(msg, 100L);
                        }
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = chatMessage;
                    activity.uiHandler.sendMessage(msg);
                } else {
                    ChattingActivity.reloadMessages(activity);
                }
                break;
            // Appends a ready-made model for this chat and restores the scroll position.
            case 129:
                ChatModel theme = (ChatModel)intent.getExtras().getSerializable("data");
                if (theme.getChatFrom().equals(activity.chatId)) {
                    activity.chatAdapter.addMessage(theme);
                    ListScrollUtil.restoreScroll(activity.messageList);
                }
                break;
            case 8:
                activity.chatAdapter.refreshAll();
                break;
            // Acts only when AppState.state is 0. The "[del_btn_nor]" token clears the input text,
            // and any other emoji is handled by EmojiTask off the UI thread.
            case 22:
                if (AppState.state == 0) {
                    String emoj = intent.getStringExtra("emoj");
                    String id = intent.getStringExtra("id");
                    if (!emoj.equals("[del_btn_nor]")) {
                        ThreadManager.getInstance().getIoExecutor().execute(new EmojiTask(this, id, emoj));
                    } else {
                        activity.bottomView.clearText();
                    }
                }
                break;
            // Replaces the text of a shown message in this chat. Unknown ids are ignored.
            case 43:
                String chatFrom = intent.getStringExtra("chatFrom");
                String msgId = intent.getStringExtra("msgId");
                String newMsg = intent.getStringExtra("newMessage");
                if (chatFrom.equals(activity.chatId)) {
                    if (activity.chatAdapter.containsMessage(msgId)) {
                        activity.chatAdapter.updateMessageText(activity.chatAdapter.indexOf(msgId), newMsg);
                    }
                }
                break;
            case 140:
                ThreadManager.getInstance().getIoExecutor().execute(new ReloadTask(this));
                break;
            // Re-reads this chat's background, drops the cached image, then reloads it if the
            // value is non-empty.
            case 44:
                activity.backgroundUrl = ContactDao.getChatBackground(DatabaseManager.getInstance().getReadableDb(), activity.clientId, activity.chatId);
                ImageClipUtil.getInstance(activity).remove(activity.TAG, activity.backgroundUrl);
                if (activity.backgroundUrl != null && !activity.backgroundUrl.equals("")) {
                    activity.loadBackground(activity.backgroundUrl, activity.chatBackground);
                }
                break;
            case 38:
                int isShow = intent.getIntExtra("isShow", 1);
                activity.chatAdapter.setFooterVisible(isShow);
                break;
            case 52:
                String groupId = intent.getStringExtra("groupId");
                String msg = intent.getStringExtra("msg");
                if (groupId.equals(activity.chatId)) {
                    activity.warningDialog.setCancelable(false);
                    activity.warningDialog.show(activity.getResources().getString(R.string.tip), msg, true, false);
                }
                break;
            case 49:
                // A missing time defaults to 90. A time of 0 removes the message after 200 ms, and
                // any other value updates its countdown.
                int burnTime = intent.getIntExtra("time", 90);
                String burnMsgId = intent.getStringExtra("msgId");
                if (burnTime == 0) {
                    activity.uiHandler.postDelayed(new DelayedRemoveTask(this, burnMsgId), 200L);
                } else {
                    activity.chatAdapter.setBurnTime(burnMsgId, burnTime);
                }
                break;
            // msgId holds a comma-separated list. "a,b," splits into ["a","b"] because split drops
            // trailing empty strings. Empty ids are skipped, and each id shown in this chat has
            // its row refreshed.
            case 42:
                String userId = intent.getStringExtra("userId");
                String[] recallIds = intent.getStringExtra("msgId").split(",");
                String[] items = recallIds;
                int length = items.length;
                for (int i = 0; i < length; i++) {
                    String id = items[i];
                    if (userId.equals(activity.chatId) && id != null && !"".equals(id)) {
                        if (activity.chatAdapter.containsMessage(id)) {
                            activity.chatAdapter.refreshItem(activity.chatAdapter.indexOf(id), ListScrollUtil.getItemView(activity.messageList, activity.chatAdapter.indexOf(id), id));
                        }
                    }
                }
                break;
            // The isRecive flag defaults to 1, which shows the title bar's loading indicator; 0
            // hides it.
            case 45:
                int isRecive = intent.getIntExtra("isRecive", 1);
                if (isRecive == 1) {
                    activity.titleBar.showLoading();
                } else {
                    activity.titleBar.hideLoading();
                }
                break;
            // A group rename updates the title, nickName and any cached groupInfo. Group chats
            // then fetch fresh group info, and the model is posted to the UI as code 1.
            case 34:
                MQTTMessageModel mqttMsg = (MQTTMessageModel)intent.getExtras().getSerializable("data");
                if (mqttMsg.getChatFrom().equals(activity.chatId)) {
                    if (mqttMsg.getNewGroupName() != null) {
                        activity.titleBar.setTitle(mqttMsg.getNewGroupName());
                        activity.nickName = mqttMsg.getNewGroupName();
                        if (activity.groupInfo != null) {
                            activity.groupInfo.setGroupName(activity.nickName);
                        }
                    }
                    if (activity.isGroupChat) {
                        activity.loadGroupInfo();
                    }
                    Message groupMsg = new Message();
                    groupMsg.what = 1;
                    groupMsg.obj = mqttMsg;
                    activity.uiHandler.sendMessage(groupMsg);
                }
        }
    }
}
