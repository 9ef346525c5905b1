package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.fragment.BeiwangFragment;

import java.io.File;

/** The local file box's delete button: deletes the picked files from the device, leaves picking. */
class DetailDeleteClickListener implements View.OnClickListener {

	private final MyFilesDetailsActivity activity;

	DetailDeleteClickListener(MyFilesDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (String path : DetailSelection.paths(activity)) {
			BeiwangFragment.deleteRecursively(new File(path));
		}
		DetailSelection.picking(activity, false);
		FileKuSelection.push(activity, 126);
	}
}
