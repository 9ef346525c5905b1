package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The male row: picks sex "0" and moves the check mark to it; "done" sends it.
 */
class SexMaleClickListener implements View.OnClickListener {

	private final SexSelectionActivity activity;

	SexMaleClickListener(SexSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedSex = 0;
		activity.maleCheck.setVisibility(View.VISIBLE);
		activity.femaleCheck.setVisibility(View.GONE);
	}
}
