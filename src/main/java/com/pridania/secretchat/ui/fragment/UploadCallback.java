package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.DataCallBack;

/**
 * The avatar was uploaded: the address the server gave is made the account's icon.
 */
class UploadCallback implements DataCallBack<String> {

	final PersonalCenterFragment fragment;

	UploadCallback(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getData(String data) {
		if (data == null || data.length() == 0) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			return;
		}
		fragment.pendingIconUrl = data;
		fragment.changeIcon(data);
	}
}
