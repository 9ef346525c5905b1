package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.NicknameDialog;

/**
 * A new name for the friend: it is kept as the friend's remark on this device and the other
 * screens are told to reload (push type 48). An empty name changes nothing.
 */
class FriendNicknameDialogListener implements NicknameDialog.OnSubmitListener {

	private final FriendDataSetActivity activity;

	FriendNicknameDialogListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(String nickname) {
		if (nickname == null || nickname.length() == 0) {
			return;
		}
		activity.nickName = nickname;
		ContactDao.updateRemark(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, activity.friendId, nickname);
		Intent refresh = new Intent("mqtt_broadcast_pridania_intent_filter");
		refresh.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
		activity.sendBroadcast(refresh);
	}
}
