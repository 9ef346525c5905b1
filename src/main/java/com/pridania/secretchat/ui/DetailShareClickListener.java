package com.pridania.secretchat.ui;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The local file box's share button: forwards the picked files to friends. */
class DetailShareClickListener implements View.OnClickListener {

	private final MyFilesDetailsActivity activity;

	DetailShareClickListener(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<String> messages = new ArrayList<String>();
		for (String path : DetailSelection.paths(activity)) {
			messages.add(MyFilesDetailsActivity.fileToJson(new File(path)));
		}
		CloudFiles.share(activity, messages, 2);
	}
}
