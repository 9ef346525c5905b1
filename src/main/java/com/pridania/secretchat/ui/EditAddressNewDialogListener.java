package com.pridania.secretchat.ui;

import android.app.Activity;

import com.pridania.secretchat.ui.view.AddressDialog;

/**
 * The address dialog's confirm returns the address ("addrees", and "address" for CreateEvent) and
 * the position ("lat", "lon", and "lay" for CreateEvent) to the caller.
 */
class EditAddressNewDialogListener implements AddressDialog.DialogListener {

	private final EditAddressNewActivity activity;
	private final AddressDialog dialog;

	EditAddressNewDialogListener(EditAddressNewActivity activity, AddressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(String text) {
		activity.resultIntent.putExtra("addrees", text);
		activity.resultIntent.putExtra("lat", String.valueOf(activity.latitude));
		activity.resultIntent.putExtra("lon", String.valueOf(activity.longitude));
		activity.resultIntent.putExtra("address", text);
		activity.resultIntent.putExtra("lay", String.valueOf(activity.latitude));
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
