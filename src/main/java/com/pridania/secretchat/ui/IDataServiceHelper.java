package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * The request callback of the older screens: the result of a finished request goes to the screen's
 * updateView, with the request code that was passed as the first execute argument (0 when none).
 */
class IDataServiceHelper implements DataServiceHelper {

	private final BaseActivity activity;

	IDataServiceHelper(BaseActivity activity) {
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
