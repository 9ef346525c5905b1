package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.DocSelectListener;

import java.util.List;

/** The cloud file screen's documents page: the documents picked. */
class DocFileSelectListener implements DocSelectListener {

	private final MyFilesNetActivity activity;

	DocFileSelectListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		activity.selectedDocs.clear();
		activity.selectedDocs.addAll(selected);
		CloudSelection.changed(activity);
	}
}
