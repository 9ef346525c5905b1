package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.SecureChannel;

/** The channels came: they are kept in the database and the list is read again from there. */
class ChannelListSuccessListener implements Response.Listener<SecureChannel> {

	private final SecureChannelAcitivity activity;

	ChannelListSuccessListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SecureChannel response) {
		if (response == null || response.getCode() != 0 || response.getData() == null) {
			ChannelListErrorListener.showFailure(activity);
			return;
		}
		ContactDao.saveSecureChannels(DatabaseManager.getInstance().getWriteDatabase(), activity.clientId, response.getData());
		SecureChannelAcitivity.resetLoadOffset(activity);
		activity.loadChannelList();
	}
}
