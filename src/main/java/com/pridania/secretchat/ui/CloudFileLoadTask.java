package com.pridania.secretchat.ui;

import android.os.Handler;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/** The cloud file screen: loads the stored files, then shows memos, documents and pictures. */
class CloudFileLoadTask implements Runnable {

	private final MyFilesNetActivity activity;
	private final Handler handler;

	CloudFileLoadTask(MyFilesNetActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		final List<NetFileModel> files = CloudFiles.load(activity, activity.storeUrl);
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<NetFileModel> memos = new ArrayList<NetFileModel>();
				activity.allFiles.clear();
				activity.allFiles.addAll(files);
				activity.docFiles.clear();
				activity.picFiles.clear();
				CloudFiles.sort(files, memos, activity.docFiles, activity.picFiles);
				activity.beiwangFragment.setFiles(memos);
				activity.docFragment.setDocs(activity.docFiles);
				activity.picFragment.updateFiles(activity.picFiles);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
}
