package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TipDialog;

/** Confirmed: the group's stored messages and its conversation row are deleted. */
class ClearChatDialogListener implements TipDialog.OnTipDialogClickListener {

	private final ChatDetailGroupActivity activity;

	ClearChatDialogListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		ContactDao.deleteMessages(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, activity.groupId);
		ContactDao.deleteSession(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, activity.groupId);
	}
}
