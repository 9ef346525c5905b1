package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Option 2 of the moment permission screen: marks it and sets the permission to "1".
 */
class Option2Listener implements View.OnClickListener {

	private final DynamicPermissonActivity activity;

	Option2Listener(DynamicPermissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSelection();
		activity.icon2.setSelected(true);
		activity.permissionType = "1";
	}
}
