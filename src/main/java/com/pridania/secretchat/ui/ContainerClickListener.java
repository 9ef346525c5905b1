package com.pridania.secretchat.ui;

import android.view.View;

/**
 * The bar with the back arrow closes the screen.
 */
class ContainerClickListener implements View.OnClickListener {

	private final VerifyInvitationCodeActivity activity;

	ContainerClickListener(VerifyInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
