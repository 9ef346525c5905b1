package com.pridania.secretchat.ui;

/**
 * Five seconds after the screen is built: asks the current map once more for the places near its
 * centre, in case the first search got no answer.
 */
class EditAddressNewTimeoutTask implements Runnable {

	private final EditAddressNewActivity activity;

	EditAddressNewTimeoutTask(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isDestroyed && activity.currentMapPage != null && activity.poiAdapter.getCount() == 0) {
			activity.currentMapPage.searchPoi();
		}
	}
}
