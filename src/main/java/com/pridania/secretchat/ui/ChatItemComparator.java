package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.PublicNumberItemChat;

import java.util.Comparator;

/** Public-number chats by their newest message, newest first. */
class ChatItemComparator implements Comparator<PublicNumberItemChat> {

	private final SecureMsgListActivity activity;

	ChatItemComparator(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(PublicNumberItemChat a, PublicNumberItemChat b) {
		return a.getTime() > b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
	}
}
