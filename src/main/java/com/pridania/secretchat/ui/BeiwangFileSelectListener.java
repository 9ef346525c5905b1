package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.FileSelectListener;

import java.util.List;

/** The cloud file screen's memos page: the memos picked. */
class BeiwangFileSelectListener implements FileSelectListener {

	private final MyFilesNetActivity activity;

	BeiwangFileSelectListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		activity.selectedOthers.clear();
		activity.selectedOthers.addAll(selected);
		CloudSelection.changed(activity);
	}
}
