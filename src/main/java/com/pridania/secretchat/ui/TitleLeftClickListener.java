package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.config.AppState;

/**
 * The title's back button leaves the chat, keeping the unsent text.
 */
class TitleLeftClickListener implements View.OnClickListener {

	private final ChattingActivity activity;

	TitleLeftClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.currentChatId = "";
		ContactDao.saveLastMessage(DatabaseManager.getInstance().getWritableDb(), activity.clientId, activity.chatId,
				activity.bottomView.getInputState().getLastMsg());
		activity.finish();
	}
}
