package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

import java.io.File;
import java.util.Collections;

/** The chat record's send button: the whole record (its folder packed in a zip) goes to a friend as a file. */
class SendClickListener implements View.OnClickListener {

	private final MyJsonFileActivity activity;

	SendClickListener(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File zip = activity.jsonFile.exists() ? activity.zipParentDirectory() : null;
		if (zip == null) {
			Toast.makeText(activity, R.string.forward_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		CloudFiles.share(activity, Collections.singletonList(MyFileKuActivity.fileToJson(zip)), 999);
	}
}
