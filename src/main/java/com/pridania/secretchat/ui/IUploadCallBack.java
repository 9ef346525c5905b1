package com.pridania.secretchat.ui;

import netlib.net.UploadListener;

/**
 * An upload's progress as the older report screens read it: percent done, failure, and completion
 * with the upload's reply (handed on as itemIds; the file ids are not split out of it).
 */
public abstract class IUploadCallBack implements UploadListener {

	public abstract void onLoading(int count);

	public abstract void onError();

	public abstract void onComplete(String itemIds, String fileIds, String lowIds);

	@Override
	public void updateProgress(int progress) {
		onLoading(progress);
	}

	@Override
	public void Fail(String errcode) {
		onError();
	}

	@Override
	public void Success(String data) {
		onComplete(data, "", "");
	}
}
