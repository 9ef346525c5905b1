package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Footer item of ChatDetailGroupActivity: reports the group. */
class FooterSettingClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	FooterSettingClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ComplaintsActivity.class);
		intent.putExtra("id", activity.groupId);
		activity.startActivity(intent);
	}
}
