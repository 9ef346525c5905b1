package com.pridania.secretchat.ui;

import android.app.Activity;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.DocSelectListener;

import java.util.List;

/** A file screen's cloud documents page: the documents picked (document screen, file box). */
class NetDocCallback implements DocSelectListener {

	private final Activity activity;

	NetDocCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		if (activity instanceof DocumentActivity) {
			DocumentActivity document = (DocumentActivity) activity;
			document.netDocs.clear();
			document.netDocs.addAll(selected);
			DocumentSelection.changed(document);
		} else if (activity instanceof MyFileKuActivity) {
			MyFileKuActivity box = (MyFileKuActivity) activity;
			box.netDocFiles.clear();
			box.netDocFiles.addAll(selected);
			FileKuSelection.changed(box);
		}
	}
}
