package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.SelectionCallback;

import java.util.List;

/** The cloud file screen's pictures page: the pictures picked. */
class PicFileSelectListener implements SelectionCallback {

	private final MyFilesNetActivity activity;

	PicFileSelectListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		activity.selectedPics.clear();
		activity.selectedPics.addAll(selected);
		CloudSelection.changed(activity);
	}
}
