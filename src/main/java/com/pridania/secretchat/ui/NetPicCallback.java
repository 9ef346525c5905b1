package com.pridania.secretchat.ui;

import android.app.Activity;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.SelectionCallback;

import java.util.List;

/** A file screen's cloud pictures page: the pictures picked (document screen, file box). */
class NetPicCallback implements SelectionCallback {

	private final Activity activity;

	NetPicCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(List<NetFileModel> selected) {
		if (activity instanceof DocumentActivity) {
			DocumentActivity document = (DocumentActivity) activity;
			document.netPics.clear();
			document.netPics.addAll(selected);
			DocumentSelection.changed(document);
		} else if (activity instanceof MyFileKuActivity) {
			MyFileKuActivity box = (MyFileKuActivity) activity;
			box.netPicFiles.clear();
			box.netPicFiles.addAll(selected);
			FileKuSelection.changed(box);
		}
	}
}
