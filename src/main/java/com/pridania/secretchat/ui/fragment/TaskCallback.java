package com.pridania.secretchat.ui.fragment;

import netlib.helper.DataServiceHelper;

/**
 * Hands the results of the personal centre's https tasks to the fragment.
 */
class TaskCallback implements DataServiceHelper {

	final PersonalCenterFragment fragment;

	TaskCallback(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void postExecute(String url, Object result, Object... objs) {
		fragment.onDataResult(result, objs);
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
