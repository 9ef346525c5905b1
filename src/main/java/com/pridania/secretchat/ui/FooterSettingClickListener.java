package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Footer item of ChatDetailGroupActivity: message notification setting. */
class FooterSettingClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	FooterSettingClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewsToBotherActivity.class);
		intent.putExtra("id", activity.groupId);
		activity.startActivity(intent);
	}
}
