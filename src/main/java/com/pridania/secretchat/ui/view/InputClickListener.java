package com.pridania.secretchat.ui.view;

import android.view.View;

/** Event_botton's text field: a tap brings the keyboard, so the emoticon panel closes. */
class InputClickListener implements View.OnClickListener {

	private final Event_botton bar;

	InputClickListener(Event_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.hidePanel();
		bar.panelVisible = false;
		bar.keyboardVisible = true;
	}
}
