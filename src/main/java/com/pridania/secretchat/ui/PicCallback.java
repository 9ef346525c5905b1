package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.fragment.PicviewCallback;

import java.util.List;

/** The document screen's local pictures page: the pictures picked, by path. */
class PicCallback implements PicviewCallback {

	private final DocumentActivity activity;

	PicCallback(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicturesSelected(List<String> paths) {
		activity.localPics.clear();
		for (String path : paths) {
			activity.localPics.add(DocumentSelection.localFile(path));
		}
		DocumentSelection.changed(activity);
	}
}
