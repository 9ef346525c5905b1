package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Option 1 of the moment permission screen: marks it and sets the permission to "0".
 */
class Option1Listener implements View.OnClickListener {

	private final DynamicPermissonActivity activity;

	Option1Listener(DynamicPermissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSelection();
		activity.icon1.setSelected(true);
		activity.permissionType = "0";
	}
}
