package com.pridania.secretchat.ui;

import android.view.View;

/** The private friend picker's search bar: a tap puts the cursor in the search field. */
class EmptyClickListener implements View.OnClickListener {

	private final SelectPrivateFriendActivity activity;

	EmptyClickListener(SelectPrivateFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.requestFocus();
	}
}
