package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pridania.secretchat.service.model.PublicNumberItemChat;

import java.util.List;

/** The public-number chats read from the database are shown, newest first (msg.obj, a list). */
class ListUiHandler extends Handler {

	private final SecureMsgListActivity activity;

	ListUiHandler(SecureMsgListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.adapter == null) {
			return;
		}
		activity.chatItems.clear();
		activity.chatItems.addAll((List<PublicNumberItemChat>) msg.obj);
		activity.sortItems();
		activity.itemIds.clear();
		for (PublicNumberItemChat item : activity.chatItems) {
			activity.itemIds.add(item.getChannelId());
		}
		activity.adapter.setData(activity.chatItems);
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		if (activity.emptyLayout != null) {
			activity.emptyLayout.setVisibility(activity.chatItems.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
