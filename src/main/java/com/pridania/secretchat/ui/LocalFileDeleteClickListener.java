package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import java.io.File;

/** Deletes the local file from the device and closes the screen, handing the deleted file back ("file"). */
class LocalFileDeleteClickListener implements View.OnClickListener {

	private final LocalFileDetailsActivity activity;

	LocalFileDeleteClickListener(LocalFileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new File(activity.file.getPath()).delete();
		Intent data = new Intent();
		data.putExtra("file", activity.file);
		activity.setResult(LocalFileDetailsActivity.RESULT_OK, data);
		activity.finish();
	}
}
