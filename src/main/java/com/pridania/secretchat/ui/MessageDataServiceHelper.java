package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * Send replies of the chat screen: requests started with ("10", message id) go to
 * handleSendResponse, the others (started with a request code) to updateView.
 */
class MessageDataServiceHelper implements DataServiceHelper {

	private final ChattingActivity activity;

	MessageDataServiceHelper(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
		if (activity.isFinishing()) {
			return;
		}
		if (objs != null && objs.length > 0 && objs[0] instanceof Integer) {
			activity.updateView(result, (Integer) objs[0]);
			return;
		}
		String command = objs != null && objs.length > 0 && objs[0] != null ? String.valueOf(objs[0]) : "";
		String msgId = objs != null && objs.length > 1 && objs[1] != null ? String.valueOf(objs[1]) : "";
		activity.handleSendResponse(result, command, msgId);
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
