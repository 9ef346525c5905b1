package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/** The remark row of ChatDetailGroupActivity edits the own group remark (result 31, "newName"). */
class GroupMarkClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	GroupMarkClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonSetNicknameActivity.class);
		intent.putExtra("nickName", activity.groupMarkView.getText().toString());
		activity.startActivityForResult(intent, 31);
	}
}
