package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.NetFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file box's send button: forwards the picked files, local and cloud, to friends. */
class ShareClickListener implements View.OnClickListener {

	private final MyFileKuActivity activity;
	private final DynamicDetailActivity detail;
	private final DynamicDetailModel shared;

	ShareClickListener(MyFileKuActivity activity) {
		this.activity = activity;
		this.detail = null;
		this.shared = null;
	}

	/** A shared dynamic's box on the detail screen: opens the shared dynamic's own detail. */
	ShareClickListener(DynamicDetailActivity detail, DynamicDetailModel shared) {
		this.activity = null;
		this.detail = detail;
		this.shared = shared;
	}

	@Override
	public void onClick(View v) {
		if (detail != null) {
			Intent intent = new Intent(detail, DynamicDetailActivity.class);
			intent.putExtra("detail", shared);
			intent.putExtra("dynamicid", shared.getId());
			detail.startActivity(intent);
			return;
		}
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
