package com.pridania.secretchat.ui.view;

import android.view.View;

/** Event_botton's emoji key: opens the emoticon panel in place of the keyboard, or closes it again. */
class EmojiToggleListener implements View.OnClickListener {

	private final Event_botton bar;

	EmojiToggleListener(Event_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.panelVisible) {
			bar.hidePanel();
			bar.panelVisible = false;
		} else {
			bar.showPanel();
		}
	}
}
