package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back closes the screen; "done" sends the picked sex, or just closes when none was picked.
 */
class SexSelectionTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final SexSelectionActivity activity;

	SexSelectionTopBarListener(SexSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity.selectedSex == -1) {
			activity.finish();
			return;
		}
		activity.submitSex();
	}
}
