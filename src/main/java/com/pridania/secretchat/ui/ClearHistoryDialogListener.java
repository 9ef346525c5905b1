package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TipDialog;

/** Confirmed: the group's stored messages are deleted. */
class ClearHistoryDialogListener implements TipDialog.OnTipDialogClickListener {

	private final ChatDetailGroupActivity activity;

	ClearHistoryDialogListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		ContactDao.deleteMessages(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, activity.groupId);
	}
}
