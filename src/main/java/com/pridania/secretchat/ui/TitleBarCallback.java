package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The chat record's title bar: back ends picking or closes; the right button starts or ends picking. */
class TitleBarCallback implements TopBarTitleView.OnTopBarClickListener {

	private final MyJsonFileActivity activity;

	TitleBarCallback(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		if (activity.isEditing) {
			JsonRecordEdit.stopEditing(activity);
		} else {
			activity.finish();
		}
	}

	@Override
	public void onRightClick(View v) {
		if (activity.isEditing) {
			JsonRecordEdit.stopEditing(activity);
		} else {
			JsonRecordEdit.startEditing(activity);
		}
	}
}
