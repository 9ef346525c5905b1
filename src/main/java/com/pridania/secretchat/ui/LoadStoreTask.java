package com.pridania.secretchat.ui;

import android.os.Handler;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The document screen's cloud pages: loads the user's stored files, then (on the handler's thread)
 * shows the memos, documents and pictures, the attachments already picked marked.
 */
class LoadStoreTask implements Runnable {

	private final DocumentActivity activity;
	private final Handler handler;

	LoadStoreTask(DocumentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		final List<NetFileModel> files = CloudFiles.load(activity, activity.storeUrl);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.spareNetFiles1 = new ArrayList<NetFileModel>(files);
				activity.spareNetFiles2.clear();
				activity.spareNetFiles3.clear();
				activity.spareNetFiles4.clear();
				CloudFiles.sort(files, activity.spareNetFiles2, activity.spareNetFiles3, activity.spareNetFiles4);
				activity.netBeiwangFragment.setFilesWithSelection(activity.spareNetFiles2, activity.netItems);
				activity.netDocViewFragment.setDocsWithSelection(activity.spareNetFiles3, activity.netItems);
				activity.netPicViewFragment.updateFilesAndMarkAttached(activity.spareNetFiles4, activity.netItems);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
}
