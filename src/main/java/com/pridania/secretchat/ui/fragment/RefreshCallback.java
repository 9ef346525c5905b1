package com.pridania.secretchat.ui.fragment;

import netlib.helper.DataServiceHelper;

/**
 * Hands the results of the message list's https tasks to the fragment.
 */
class RefreshCallback implements DataServiceHelper {

	final MessageListFragment fragment;

	RefreshCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
		fragment.onRequestResult(result, objs);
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
