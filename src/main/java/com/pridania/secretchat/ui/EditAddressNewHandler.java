package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 122: the map's snapshot of the chosen place is ready, so the address box is updated.
 */
class EditAddressNewHandler extends Handler {

	private final EditAddressNewActivity activity;

	EditAddressNewHandler(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 122 && !activity.isDestroyed && activity.currentMapPage != null) {
			activity.updateAddressText();
		}
	}
}
