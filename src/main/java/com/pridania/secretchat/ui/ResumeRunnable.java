package com.pridania.secretchat.ui;

/** SendExpActivity: back on the screen, the text field has the focus again with the cursor at the end. */
class ResumeRunnable implements Runnable {

	private final SendExpActivity activity;

	ResumeRunnable(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.titleEdit.hasFocus()) {
			return;
		}
		activity.contentEdit.requestFocus();
		activity.contentEdit.setSelection(activity.contentEdit.getText().length());
	}
}
