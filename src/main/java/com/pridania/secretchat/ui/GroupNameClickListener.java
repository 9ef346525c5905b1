package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/** The group name row of ChatDetailGroupActivity edits the name (result 30, "newName"). */
class GroupNameClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	GroupNameClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonSetNicknameActivity.class);
		intent.putExtra("nickName", activity.groupNameView.getText().toString());
		activity.startActivityForResult(intent, 30);
	}
}
