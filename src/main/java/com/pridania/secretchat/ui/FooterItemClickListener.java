package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** Footer item of ChatDetailGroupActivity: searches the chat records of this group. */
class FooterItemClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	FooterItemClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchChatRecordActivity.class);
		intent.putExtra("id", activity.groupId);
		activity.startActivity(intent);
	}
}
