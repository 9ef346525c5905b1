package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back closes the list; save hands the picked duty back as "data".
 */
class DutyTwoTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final PersonSetDutyTwoActivity activity;

	DutyTwoTopBarListener(PersonSetDutyTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent data = new Intent();
		data.putExtra("data", activity.selectedValue);
		activity.setResult(PersonSetDutyTwoActivity.RESULT_OK, data);
		activity.finish();
	}
}
