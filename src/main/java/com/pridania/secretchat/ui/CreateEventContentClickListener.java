package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.replace.activity.SetEventContentActivity;

/** The content row: the content is typed on the text screen (type 0) and comes back as "content". */
class CreateEventContentClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventContentClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetEventContentActivity.class);
		intent.putExtra("type", "0");
		intent.putExtra("content", activity.contentText.getText().toString());
		activity.startActivityForResult(intent, 6);
	}
}
