package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Tapping the group avatar of ChatDetailGroupActivity shows it full screen. */
class AvatarClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	AvatarClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AvatarShowActivity.class);
		intent.putExtra("path", activity.groupIcon);
		activity.startActivity(intent);
	}
}
