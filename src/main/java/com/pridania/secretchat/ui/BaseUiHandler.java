package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ListScrollUtil;

import java.util.HashMap;

import netlib.net.DataHttpsAsyncTask;

/**
 * The chat screen's main-thread messages: 1 a message arrived (or the chat changed), 100 send the
 * read receipt of the server message id in obj.
 */
class BaseUiHandler extends Handler {

	private final ChattingActivity activity;

	BaseUiHandler(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.isFinishing() || activity.chatAdapter == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				if (msg.obj instanceof ChatModel) {
					activity.chatAdapter.addMessage((ChatModel) msg.obj);
					ListScrollUtil.scrollToBottom(activity.messageList);
				} else {
					activity.chatAdapter.notifyChanged();
				}
				break;
			case 100:
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("command", "readMessage");
				params.put("userId", activity.clientId);
				params.put("msgId", String.valueOf(msg.obj));
				params.put("receiverId", activity.chatId);
				activity.jsonHelper = new JsonRequestHelper(activity);
				activity.jsonHelper.setRequest(ApiUrls.MESSAGEURL, params, Model.class.getName());
				activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
				activity.asyncTaskPool.executeHttps(activity.asyncTask, 2);
				break;
			default:
				break;
		}
	}
}
