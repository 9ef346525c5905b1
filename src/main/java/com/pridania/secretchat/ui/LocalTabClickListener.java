package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/**
 * A file screen's local tab: shows the files on the device. Other screens that share this name get their branch when they come into the
 * build.
 */
class LocalTabClickListener implements View.OnClickListener {

	private final Activity activity;

	LocalTabClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof DocumentActivity) {
			((DocumentActivity) activity).showLocalTab();
		} else if (activity instanceof MyFileKuActivity) {
			((MyFileKuActivity) activity).showLocalTab();
		}
	}
}
