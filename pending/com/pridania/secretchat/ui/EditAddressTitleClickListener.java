package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The confirm button of the address screen: hands the typed address back to the caller ("address").
 */
class EditAddressTitleClickListener implements TopBarTitleView.TopBarTitleViewListener {

	private final EditAddressActivity activity;

	EditAddressTitleClickListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTitleViewClick(View v) {
		Intent data = new Intent();
		data.putExtra("address", activity.addressEdit.getText().toString().trim());
		activity.setResult(EditAddressActivity.RESULT_OK, data);
		activity.finish();
	}
}
