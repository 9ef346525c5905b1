package com.pridania.secretchat.ui.fragment;

/**
 * Reads the stored events again (on resume and after a push) and shows them.
 */
class ResetEventTask implements Runnable {

	final EventCenterFragment fragment;

	ResetEventTask(EventCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.obtainMessage(0, LoadEventTask.readEvents(fragment.userId)).sendToTarget();
	}
}
