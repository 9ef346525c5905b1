package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/** The notice row of ChatDetailGroupActivity shows the group notice dialog. */
class NoticeRowClickListener implements View.OnClickListener {

	private final ChatDetailGroupActivity activity;

	NoticeRowClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noticeDialog.showTip("", activity.getResources().getString(R.string.im_group_info), true, false);
	}
}
