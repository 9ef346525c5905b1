package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The female row: picks sex "1" and moves the check mark to it; "done" sends it.
 */
class SexFemaleClickListener implements View.OnClickListener {

	private final SexSelectionActivity activity;

	SexFemaleClickListener(SexSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedSex = 1;
		activity.femaleCheck.setVisibility(View.VISIBLE);
		activity.maleCheck.setVisibility(View.GONE);
	}
}
