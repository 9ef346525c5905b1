package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.FuJianModel;

import java.util.ArrayList;

/** The attachments row: the attachment screen opens with those picked so far ("allpath"). */
class CreateEventFileClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventFileClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EventFujianActivity.class);
		intent.putExtra("allpath", activity.attachments == null ? new ArrayList<FuJianModel>()
				: new ArrayList<FuJianModel>(activity.attachments));
		activity.startActivityForResult(intent, 1);
	}
}
