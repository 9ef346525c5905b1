package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * Send replies of SelectFriendActivity: each request was started with its command ("10") and the
 * message id, which go with the result to onSendResult.
 */
class ContactDataCallback implements DataServiceHelper {

	private final SelectFriendActivity activity;

	ContactDataCallback(SelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
		String command = objs != null && objs.length > 0 && objs[0] != null ? String.valueOf(objs[0]) : "";
		String msgId = objs != null && objs.length > 1 && objs[1] != null ? String.valueOf(objs[1]) : "";
		if (!activity.isFinishing()) {
			activity.onSendResult(result, command, msgId);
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
