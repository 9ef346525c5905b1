package com.pridania.secretchat.ui;

import netlib.helper.DataServiceHelper;

/**
 * A DataServiceHelper told of the network's states (SmartRecoveryDataActivity logs them); the
 * task steps themselves do nothing.
 */
abstract class NetStateHelper implements DataServiceHelper {

	public abstract void netConnected(String tag, int taskFlag);

	public abstract void netConnectBegin(String tag, int taskFlag);

	public abstract void netConnectEnd(String tag, int taskFlag);

	public abstract void netConnectFailed(String tag, int taskFlag);

	public abstract void netConnectRunning(String tag, int taskFlag);

	public abstract void netDisconnected(String tag, int taskFlag);

	@Override
	public void postExecute(String url, Object result, Object... objs) {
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
