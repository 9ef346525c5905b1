package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/**
 * A file screen's network tab: shows the files stored on the server. Other screens that share this name get their branch when they come into the
 * build.
 */
class NetTabClickListener implements View.OnClickListener {

	private final Activity activity;

	NetTabClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof DocumentActivity) {
			((DocumentActivity) activity).showNetTab();
		} else if (activity instanceof MyFileKuActivity) {
			((MyFileKuActivity) activity).showNetTab();
		}
	}
}
