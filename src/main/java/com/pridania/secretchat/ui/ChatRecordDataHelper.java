package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/** The chat record's sends: each reply goes to the screen with its send type and message id. */
class ChatRecordDataHelper implements DataServiceHelper {

	private final ShowChatRecordActivity activity;

	ChatRecordDataHelper(ShowChatRecordActivity activity) {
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
