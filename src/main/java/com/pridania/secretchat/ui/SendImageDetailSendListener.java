package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.ArrayList;

/**
 * Send: hands the checked pictures back with "send" set, so the caller sends them at once.
 */
class SendImageDetailSendListener implements View.OnClickListener {

	private final SendImageDetailActivity activity;

	SendImageDetailSendListener(SendImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("data", (ArrayList<ShowPictureModel>) activity.pictures);
		result.putExtra("select_origin_image", activity.originCheckBox.isChecked());
		result.putExtra("send", true);
		activity.setResult(SendImageDetailActivity.RESULT_OK, result);
		activity.finish();
	}
}
