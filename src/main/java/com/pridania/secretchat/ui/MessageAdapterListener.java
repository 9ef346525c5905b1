package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.ui.adapter.SecureMsgAdapter;

/** A tap on a channel message opens its page. */
class MessageAdapterListener implements SecureMsgAdapter.OnItemActionListener {

	private final SecureMsgAcitivity activity;

	MessageAdapterListener(SecureMsgAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(SecureChannelMessage message) {
		Intent intent = new Intent(activity, SecureMsgDetailActivity.class);
		intent.putExtra("url", message.getContentUrl());
		intent.putExtra("name", activity.channelName);
		intent.putExtra("msgId", message.getMessageId());
		activity.startActivity(intent);
	}
}
