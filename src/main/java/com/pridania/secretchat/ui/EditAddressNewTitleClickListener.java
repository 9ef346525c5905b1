package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Top bar: left leaves the screen, right opens the address dialog to confirm the address.
 */
class EditAddressNewTitleClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final EditAddressNewActivity activity;

	EditAddressNewTitleClickListener(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		activity.showAddressDialog(activity.addressEdit.getText().toString(), activity.addressDialog);
	}
}
