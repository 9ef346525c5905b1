package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The top bar of the address screen: back closes it; confirm: hands the typed address back to the caller ("address").
 */
class EditAddressTitleClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final EditAddressActivity activity;

	EditAddressTitleClickListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent data = new Intent();
		data.putExtra("address", activity.addressEdit.getText().toString().trim());
		activity.setResult(EditAddressActivity.RESULT_OK, data);
		activity.finish();
	}
}
