package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The expired / invalid code dialog: either button closes it and empties the code field.
 */
class InvitationDialogCallback implements TipDialog.OnTipDialogClickListener {

	private final VerifyInvitationCodeActivity activity;

	InvitationDialogCallback(VerifyInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.invitationDialog.dismiss();
	}

	@Override
	public void right() {
		activity.invitationDialog.dismiss();
		activity.codeInput.setText("");
	}
}
