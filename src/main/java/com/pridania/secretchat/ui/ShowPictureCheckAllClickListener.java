package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.CheckBox;

/** The gallery of all pictures: the original box sends the pictures as they are (mode 1) or shrunk (0). */
class ShowPictureCheckAllClickListener implements View.OnClickListener {

	private final SelectShowPictureActivity activity;

	ShowPictureCheckAllClickListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mode = ((CheckBox) v).isChecked() ? 1 : 0;
	}
}
