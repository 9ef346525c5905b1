package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/** The avatar row of ChatDetailGroupActivity opens the avatar picker. */
class AvatarRowClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	AvatarRowClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pictureDialog.show();
	}
}
