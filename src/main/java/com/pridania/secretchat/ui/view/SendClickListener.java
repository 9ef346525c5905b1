package com.pridania.secretchat.ui.view;

import android.content.Intent;
import android.view.View;

/**
 * Event_botton's send button: the typed text goes to the screen as a broadcast (action ACTION_SEND,
 * extra "text"); the field empties and the panel closes. Blank text sends nothing.
 */
class SendClickListener implements View.OnClickListener {

	static final String ACTION_SEND = "com.pridania.secretchat.event_botton_send";

	private final Event_botton bar;

	SendClickListener(Event_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		String text = bar.inputEdit.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		Intent intent = new Intent(ACTION_SEND);
		intent.putExtra("text", text);
		bar.activity.sendBroadcast(intent);
		bar.inputEdit.setText("");
		bar.hidePanel();
		bar.panelVisible = false;
	}
}
