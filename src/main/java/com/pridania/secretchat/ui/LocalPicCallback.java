package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.fragment.PicviewCallback;

import java.util.List;

/** The file box's local pictures page: the pictures picked. */
class LocalPicCallback implements PicviewCallback {

	private final MyFileKuActivity activity;

	LocalPicCallback(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicturesSelected(List<String> paths) {
		activity.selectedPicPaths.clear();
		activity.selectedPicPaths.addAll(paths);
		FileKuSelection.changed(activity);
	}
}
