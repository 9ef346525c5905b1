package com.pridania.secretchat.ui.view;

import android.view.View;

/** SendExp_botton's hint: it goes away and the screen's action listener hears of the tap. */
class HintClickListener implements View.OnClickListener {

	private final SendExp_botton bar;

	HintClickListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.hideHint();
		if (bar.actionListener != null) {
			bar.actionListener.onHintClick();
		}
	}
}
