package com.pridania.secretchat.ui;

import android.view.View;

/**
 * Confirm in the map's info window: the address dialog opens with the text of the address box.
 */
class EditAddressNewInfoConfirmListener implements View.OnClickListener {

	private final EditAddressNewActivity activity;

	EditAddressNewInfoConfirmListener(EditAddressNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddressDialog(activity.addressEdit.getText().toString(), activity.addressDialog);
	}
}
