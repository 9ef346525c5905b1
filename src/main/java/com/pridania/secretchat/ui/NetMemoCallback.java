package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.FileSelectListener;

import java.util.List;

/** The file box's cloud memos page: the memos picked. */
class NetMemoCallback implements FileSelectListener {

	private final MyFileKuActivity activity;

	NetMemoCallback(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		activity.netMemoFiles.clear();
		activity.netMemoFiles.addAll(selected);
		FileKuSelection.changed(activity);
	}
}
