package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pridania.secretchat.ui.util.InputHelper;

import java.util.ArrayList;

/**
 * SendExpActivity's pushes: 210, the pictures picked (their files in "data") go into the text at
 * the cursor, each under a placeholder of its own; 22, an emoticon from the panel goes in (or
 * "[del_btn_nor]" deletes one character).
 */
class ReceiverImpl extends BroadcastReceiver {

	private final SendExpActivity activity;

	ReceiverImpl(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1)) {
			case 210: {
				ArrayList<String> paths = intent.getStringArrayListExtra("data");
				if (paths == null || activity.imagePaths == null) {
					return;
				}
				float width = activity.getResources().getDisplayMetrics().widthPixels * 0.8f;
				for (String path : paths) {
					String id = "[img" + System.currentTimeMillis() + "_" + activity.imagePaths.size() + "]";
					Bitmap bitmap = activity.decodeScaledBitmap(path, width);
					activity.imageMap.put(id, new ImageEntry(path, bitmap));
					SendExpActivity.insertSpan(activity.contentEdit, activity.createImageSpan(id, bitmap));
					// listed once in the text, so the watcher does not take it out again
					activity.imagePaths.add(id);
				}
				break;
			}
			case 22: {
				String emoji = intent.getStringExtra("emoj");
				if (emoji == null) {
					return;
				}
				if ("[del_btn_nor]".equals(emoji)) {
					InputHelper.deleteBackward(activity.contentEdit);
				} else {
					int at = Math.max(0, activity.contentEdit.getSelectionStart());
					activity.contentEdit.getText().insert(at, emoji);
				}
				break;
			}
			default:
				break;
		}
	}
}
