package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.fragment.PicviewCallback;

import java.util.List;

/** The local file box's pictures page: the pictures picked. */
class DetailPicCallback implements PicviewCallback {

	private final MyFilesDetailsActivity activity;

	DetailPicCallback(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicturesSelected(List<String> paths) {
		activity.selectedPics.clear();
		activity.selectedPics.addAll(paths);
		activity.updateButtons();
	}
}
