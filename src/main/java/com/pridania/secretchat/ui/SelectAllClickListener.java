package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The file box's select button: turns picking on (the pages show check boxes, the bottom bar
 * appears) or off again, dropping what was picked.
 */
class SelectAllClickListener implements View.OnClickListener {

	private final MyFileKuActivity activity;

	SelectAllClickListener(MyFileKuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean on = activity.isSelectAll;
		activity.isSelectAll = !on;
		activity.bottomBar.setVisibility(on ? View.VISIBLE : View.GONE);
		activity.resetSelection();
		FileKuSelection.selectionMode(activity, on);
		activity.updateButtons();
	}
}
