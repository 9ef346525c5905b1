package com.pridania.secretchat.ui.view;

import android.view.View;

import com.pridania.secretchat.ui.util.KeyboardUtil;

/** Event_botton's voice key: hides the text field (keyboard and panel close), or brings it back. */
class VoiceClickListener implements View.OnClickListener {

	private final Event_botton bar;

	VoiceClickListener(Event_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.inputEdit.getVisibility() == View.VISIBLE) {
			KeyboardUtil.hideKeyboard(bar.activity);
			bar.keyboardVisible = false;
			bar.hidePanel();
			bar.panelVisible = false;
			bar.inputEdit.setVisibility(View.GONE);
		} else {
			bar.inputEdit.setVisibility(View.VISIBLE);
			bar.inputEdit.requestFocus();
		}
	}
}
