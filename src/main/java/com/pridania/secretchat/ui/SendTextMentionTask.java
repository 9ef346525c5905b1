package com.pridania.secretchat.ui;

import android.widget.TextView;

/** SendTextPicActivity: after friends were mentioned, the cursor goes to the end of the text. */
class SendTextMentionTask implements Runnable {

	private final SendTextPicActivity activity;
	private final TextView textView;

	SendTextMentionTask(SendTextPicActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.contentEdit.setSelection(textView.getText().length());
			}
		});
	}
}
