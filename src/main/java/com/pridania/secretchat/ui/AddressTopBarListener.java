package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back closes the city list; save hands the chosen city back as "data".
 */
class AddressTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final PersonSetAddressTwoActivity activity;

	AddressTopBarListener(PersonSetAddressTwoActivity activity) {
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
		activity.setResult(PersonSetAddressTwoActivity.RESULT_OK, data);
		activity.finish();
	}
}
