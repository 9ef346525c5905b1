package com.pridania.secretchat.ui;

/** SendTextPicActivity: a picked emoticon goes into the text at the cursor (on the main thread). */
class SendTextEmojiTask implements Runnable {

	private final SendTextPicActivityMQTTBroadcastReceiver receiver;
	private final String id;
	private final String emoji;

	SendTextEmojiTask(SendTextPicActivityMQTTBroadcastReceiver receiver, String id, String emoji) {
		this.receiver = receiver;
		this.id = id;
		this.emoji = emoji;
	}

	@Override
	public void run() {
		final SendTextPicActivity activity = receiver.activity;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				int at = Math.max(0, activity.contentEdit.getSelectionStart());
				activity.contentEdit.getText().insert(at, emoji);
			}
		});
	}
}
