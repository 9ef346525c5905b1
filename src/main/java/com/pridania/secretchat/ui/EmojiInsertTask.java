package com.pridania.secretchat.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pridania.secretchat.framework.helper.ResourceUtil;

/**
 * ShareDynamicActivity: an emoji chosen on the panel goes into the text at the cursor, as the
 * emoji's text with its picture (mipmap named as the emoji) over it, on the main thread.
 */
class EmojiInsertTask implements Runnable {

	private final ShareDynamicActivityMQTTBroadcastReceiver receiver;
	private final String id;
	private final String emoji;

	EmojiInsertTask(ShareDynamicActivityMQTTBroadcastReceiver receiver, String id, String emoji) {
		this.receiver = receiver;
		this.id = id;
		this.emoji = emoji;
	}

	@Override
	public void run() {
		final ShareDynamicActivity activity = receiver.activity;
		final int resId = ResourceUtil.getInstance(activity).getMipMapId(id != null && id.length() > 0 ? id : emoji);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				SpannableString text = new SpannableString(emoji);
				if (resId != 0) {
					text.setSpan(new ImageSpan(activity, resId), 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				int at = Math.max(0, activity.contentEdit.getSelectionStart());
				activity.contentEdit.getText().insert(at, text);
			}
		});
	}
}
