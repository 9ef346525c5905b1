package com.pridania.secretchat.ui;

import android.os.Handler;
import android.view.View;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/** The cloud file screen's delete button: deletes the picked files from the store and reloads. */
class DeleteButtonClickListener implements View.OnClickListener {

	private final MyFilesNetActivity activity;

	DeleteButtonClickListener(MyFilesNetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final List<NetFileModel> files = new ArrayList<NetFileModel>(activity.selectedFiles);
		CloudSelection.picking(activity, false);
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CloudFiles.delete(activity, files);
				new CloudFileLoadTask(activity, handler).run();
			}
		}).start();
	}
}
