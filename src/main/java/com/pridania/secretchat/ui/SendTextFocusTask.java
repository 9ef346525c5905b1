package com.pridania.secretchat.ui;

/** SendTextPicActivity: the text field takes the focus once the screen is back. */
class SendTextFocusTask implements Runnable {

	private final SendTextPicActivity activity;

	SendTextFocusTask(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentEdit.requestFocus();
	}
}
