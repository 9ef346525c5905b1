package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.replace.activity.SetEventContentActivity;

/** The title row: the title is typed on the text screen (type 1) and comes back as "title". */
class CreateEventTitleClickListener implements View.OnClickListener {

	private final CreateEvent activity;

	CreateEventTitleClickListener(CreateEvent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetEventContentActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("title", activity.titleText.getText().toString());
		activity.startActivityForResult(intent, 5);
	}
}
