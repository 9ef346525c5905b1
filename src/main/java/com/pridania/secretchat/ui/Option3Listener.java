package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Option 3 of the moment permission screen: marks it and sets the permission to "2".
 */
class Option3Listener implements View.OnClickListener {

	private final DynamicPermissonActivity activity;

	Option3Listener(DynamicPermissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSelection();
		activity.icon3.setSelected(true);
		activity.permissionType = "2";
	}
}
