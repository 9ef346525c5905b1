package com.pridania.secretchat.ui;

import android.view.View;

/** Back on the document screen closes it. */
class BackClickListener implements View.OnClickListener {

	private final DocumentActivity activity;

	BackClickListener(DocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
