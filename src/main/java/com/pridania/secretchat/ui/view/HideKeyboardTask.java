package com.pridania.secretchat.ui.view;

/** Event_botton, after Back closed the keyboard: the bar no longer counts it as showing. */
class HideKeyboardTask implements Runnable {

	private final Event_botton bar;

	HideKeyboardTask(Event_botton bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.keyboardVisible = false;
	}
}
