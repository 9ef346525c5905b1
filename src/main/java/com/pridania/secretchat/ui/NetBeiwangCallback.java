package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.FileSelectListener;

import java.util.List;

/** The document screen's cloud memos page: the memos picked. */
class NetBeiwangCallback implements FileSelectListener {

	private final DocumentActivity activity;

	NetBeiwangCallback(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		activity.netZips.clear();
		activity.netZips.addAll(selected);
		DocumentSelection.changed(activity);
	}
}
