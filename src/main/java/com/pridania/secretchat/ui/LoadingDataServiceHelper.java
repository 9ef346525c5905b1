package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * The request callback of the loading screen: each result goes to its updateView with the request
 * code passed as the first execute argument (0 = status, 2 = auto login, 4 = recovery date,
 * 7 = new keys, 19 = key version).
 */
class LoadingDataServiceHelper implements DataServiceHelper {

	private final LoadingActivity activity;

	LoadingDataServiceHelper(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
		int requestCode = 0;
		if (objs != null && objs.length > 0 && objs[0] instanceof Integer) {
			requestCode = (Integer) objs[0];
		}
		if (!activity.isFinishing()) {
			activity.updateView(result, requestCode);
		}
	}

	@Override
	public void onUpdateProgress(String url, int step, Object... objs) {
	}

	@Override
	public void preExecute() {
	}

	@Override
	public Object doInBackground(Object... params) {
		return null;
	}
}
