package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TipDialog;

/** The "delete this chat?" question: confirming drops the chat's messages and reloads the list. */
class DialogListener implements TipDialog.OnTipDialogClickListener {

	private final SecureMsgListActivity activity;

	DialogListener(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (activity.pageIndex < 0 || activity.pageIndex >= activity.itemIds.size()) {
			return;
		}
		ContactDao.deleteSecureMessages(DatabaseManager.getInstance().getWriteDatabase(), activity.clientId,
				activity.itemIds.get(activity.pageIndex));
		activity.loadData();
	}
}
