package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;

import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file box's delete button: deletes the picked local files from the device and the picked cloud
 * files from the store, then leaves picking and shows the pages again.
 */
class DeleteClickListener implements View.OnClickListener {

	private final MyFileKuActivity activity;

	DeleteClickListener(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (String path : activity.selectedLocalPaths) {
			BeiwangFragment.deleteRecursively(new File(path));
		}
		FileKuSelection.push(activity, 126);
		FileKuSelection.push(activity, 125);
		final List<NetFileModel> cloud = new ArrayList<NetFileModel>(activity.selectedNetFiles);
		activity.isSelectAll = true;
		activity.bottomBar.setVisibility(View.GONE);
		activity.resetSelection();
		FileKuSelection.selectionMode(activity, false);
		activity.updateButtons();
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!cloud.isEmpty()) {
					CloudFiles.delete(activity, cloud);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.loadNetFiles();
					}
				});
			}
		}).start();
	}
}
