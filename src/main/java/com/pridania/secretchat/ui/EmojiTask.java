package com.pridania.secretchat.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pridania.secretchat.framework.helper.ResourceUtil;

/**
 * An emoji chosen on the panel: its picture (mipmap named as the emoji) goes into the input at the
 * cursor, as the emoji's text with the picture over it.
 */
class EmojiTask implements Runnable {

	private final ChattingActivityMQTTBroadcastReceiver receiver;
	private final String id;
	private final String emoji;

	EmojiTask(ChattingActivityMQTTBroadcastReceiver receiver, String id, String emoji) {
		this.receiver = receiver;
		this.id = id;
		this.emoji = emoji;
	}

	@Override
	public void run() {
		final ChattingActivity activity = receiver.activity;
		final int resId = ResourceUtil.getInstance(activity).getMipMapId(emoji);
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				SpannableString text = new SpannableString(emoji);
				if (resId != 0) {
					text.setSpan(new ImageSpan(activity, resId), 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				activity.bottomView.insertText(text);
			}
		});
	}
}
