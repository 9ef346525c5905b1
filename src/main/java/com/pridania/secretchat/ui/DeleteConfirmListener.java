package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.AddressDialog;

/**
 * The selected messages' dialog: confirm clears the selection (as after a delete), cancel keeps it.
 */
class DeleteConfirmListener implements AddressDialog.DialogListener {

	private final ChattingActivity activity;
	private final AddressDialog dialog;

	DeleteConfirmListener(ChattingActivity activity, AddressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm(String text) {
		dialog.dismiss();
		activity.clearSelection();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
