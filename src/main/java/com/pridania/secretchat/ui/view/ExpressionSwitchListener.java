package com.pridania.secretchat.ui.view;

import android.view.View;

/** SendExp_botton's expression toggle: opens the expression panel, or closes it when open. */
class ExpressionSwitchListener implements View.OnClickListener {

	private final SendExp_botton bar;

	ExpressionSwitchListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		if (bar.getPanelVisibility() == View.VISIBLE) {
			bar.closePanel();
			bar.isOpen = false;
		} else {
			bar.showExpressionLayer();
		}
	}
}
