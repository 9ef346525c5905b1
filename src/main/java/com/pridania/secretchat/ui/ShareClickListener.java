package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.NetFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file box's send button: forwards the picked files, local and cloud, to friends. */
class ShareClickListener implements View.OnClickListener {

	private final MyFileKuActivity activity;

	ShareClickListener(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<String> messages = new ArrayList<String>();
		for (String path : activity.selectedLocalPaths) {
			messages.add(MyFileKuActivity.fileToJson(new File(path)));
		}
		for (NetFileModel file : activity.selectedNetFiles) {
			messages.add(MyFileKuActivity.netFileToJson(file));
		}
		CloudFiles.share(activity, messages, 2);
	}
}
