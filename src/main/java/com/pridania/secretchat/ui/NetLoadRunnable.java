package com.pridania.secretchat.ui;

import android.os.Handler;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.List;

/** The file box's cloud pages: loads the stored files, then shows memos, documents and pictures. */
class NetLoadRunnable implements Runnable {

	private final MyFileKuActivity activity;
	private final Handler handler;

	NetLoadRunnable(MyFileKuActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		final List<NetFileModel> files = CloudFiles.load(activity, activity.storeUrl);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.netMemos.clear();
				activity.netDocs.clear();
				activity.netPics.clear();
				CloudFiles.sort(files, activity.netMemos, activity.netDocs, activity.netPics);
				activity.netMemoFragment.setFiles(activity.netMemos);
				activity.netDocFragment.setDocs(activity.netDocs);
				activity.netPicFragment.updateFiles(activity.netPics);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
}
