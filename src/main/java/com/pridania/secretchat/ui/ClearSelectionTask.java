package com.pridania.secretchat.ui;

/**
 * The forward picker returned: the selection of messages is emptied.
 */
class ClearSelectionTask implements Runnable {

	private final ChattingActivity activity;

	ClearSelectionTask(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.selectedMessages.clear();
				activity.selectedList.clear();
				activity.selectedPositions.clear();
				activity.selectedMessageMap.clear();
			}
		});
	}
}
