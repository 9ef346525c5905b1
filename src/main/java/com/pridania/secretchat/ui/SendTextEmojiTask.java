package com.pridania.secretchat.ui;

/** SendTextPicActivity: a picked emoticon goes into the text at the cursor (on the main thread). */
class SendTextEmojiTask implements Runnable {

	private final SendTextPicActivity$MQTTBroadcastReceiver receiver;
	private final String id;
	private final String emoji;

	SendTextEmojiTask(SendTextPicActivity$MQTTBroadcastReceiver receiver, String id, String emoji) {
		this.receiver = receiver;
		this.id = id;
		this.emoji = emoji;
	}

	@Override
	public void run() {
		final SendTextPicActivity activity = receiver.MQTTBroadcastReceiver;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				int at = Math.max(0, activity.contentEdit.getSelectionStart());
				activity.contentEdit.getText().insert(at, emoji);
			}
		});
	}
}
