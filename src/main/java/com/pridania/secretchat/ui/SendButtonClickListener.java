package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/** The cloud file screen's share button: forwards the picked cloud files to friends. */
class SendButtonClickListener implements View.OnClickListener {

	private final MyFilesNetActivity activity;

	SendButtonClickListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<String> messages = new ArrayList<String>();
		for (NetFileModel file : activity.selectedFiles) {
			messages.add(MyFilesNetActivity.toCloudFileJson(file));
		}
		CloudFiles.share(activity, messages, 2);
	}
}
