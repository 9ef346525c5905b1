package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.ArrayList;

/**
 * The document screen's tip bar: hands the picked files back to the screen that asked ("allpath",
 * the attachments as it passed them in: local, cloud and edited ones) and closes.
 */
class TipClickListener implements View.OnClickListener, TipDialog.OnTipDialogClickListener {

	private final DocumentActivity activity;
	private final DynamicDetailActivity detail;

	TipClickListener(DocumentActivity activity) {
		this.activity = activity;
		this.detail = null;
	}

	/** The dynamic's delete question: confirmed, the dynamic is deleted on the server. */
	TipClickListener(DynamicDetailActivity detail) {
		this.activity = null;
		this.detail = detail;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (detail != null && detail.dynamicModel != null) {
			DynamicDetailActivity.deleteDynamic(detail, detail.dynamicModel.getId());
		}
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
