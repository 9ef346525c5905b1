package com.pridania.secretchat.ui.fragment;

import android.os.Handler;

/**
 * Scans the local documents off the main thread, then shows them (nothing checked) on it.
 */
class LoadFilesTask implements Runnable {

	final DocViewFragment fragment;
	final Handler handler;

	LoadFilesTask(DocViewFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		fragment.loadFileList(fragment.memoPath);
		handler.post(new Runnable() {
			@Override
			public void run() {
				fragment.resetChildChecked();
				fragment.adapter.setData(fragment.groupedFiles, fragment.childChecked);
			}
		});
	}
}
