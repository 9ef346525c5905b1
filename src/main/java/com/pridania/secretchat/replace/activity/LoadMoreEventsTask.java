package com.pridania.secretchat.replace.activity;

/**
 * A push changed the account's events: on the main thread the list is fetched again, from the
 * start when the view is refreshing, else the next page.
 */
class LoadMoreEventsTask implements Runnable {

	private final EventCenterActionView view;

	LoadMoreEventsTask(EventCenterActionView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Runnable reload = new Runnable() {
			@Override
			public void run() {
				if (view.isRefreshing) {
					view.events = null;
					view.onRefresh();
				} else {
					view.onLoadMore();
				}
			}
		};
		if (view.handler != null) {
			view.handler.post(reload);
		} else {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(reload);
		}
	}
}
