package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;

/**
 * The document screen's tip bar: hands the picked files back to the screen that asked ("allpath",
 * the attachments as it passed them in: local, cloud and edited ones) and closes.
 */
class TipClickListener implements View.OnClickListener {

	private final DocumentActivity activity;

	TipClickListener(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<FuJianModel> files = new ArrayList<FuJianModel>();
		for (FilePathModel local : activity.localFiles) {
			FuJianModel f = new FuJianModel();
			f.setName(local.getName());
			f.setPath(local.getPath());
			f.setFile_size(local.getFile_size());
			f.setNet(false);
			files.add(f);
		}
		for (NetFileModel net : activity.netFiles) {
			FuJianModel f = new FuJianModel();
			f.setName(net.getName());
			f.setFile_id(net.getFile_id());
			f.setFile_size(net.getFile_size());
			f.setUrl(net.getUrl());
			f.setTime_end(net.getTime_end());
			f.setUser_id_from(net.getUser_id_from());
			f.setNet(true);
			files.add(f);
		}
		files.addAll(activity.editItems);
		Intent data = new Intent();
		data.putExtra("allpath", files);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
