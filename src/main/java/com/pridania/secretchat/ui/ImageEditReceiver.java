package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The picture editor's panel notices (push 36): show_edit 101 opens the edit panel; 100 closes it,
 * keeping the edit (save_edit) or going back to the picture as it was.
 */
class ImageEditReceiver extends BroadcastReceiver {

	private final EditSelectPicActivity activity;

	ImageEditReceiver(EditSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1) != EditListener.PANEL_PUSH) {
			return;
		}
		int show = intent.getIntExtra("show_edit", -1);
		if (show == 101) {
			activity.bottomPanel.setVisibility(View.VISIBLE);
		} else if (show == 100) {
			activity.bottomPanel.setVisibility(View.GONE);
			if (intent.getBooleanExtra("save_edit", false)) {
				EditSelectPicActivity.confirmImageEdit(activity);
			} else if (!activity.chatModels.isEmpty()) {
				activity.onRest(null);
			}
		}
	}
}
