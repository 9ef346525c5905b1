package com.pridania.secretchat.ui.view;

/** SendExp_botton: once the keyboard has gone (back was pressed while it was up), the panel shows in its place. */
class ShowPanelRunnable implements Runnable {

	private final SendExp_botton bar;

	ShowPanelRunnable(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.setWaitingForKeyboard(false);
		bar.showExpressionLayer();
	}
}
