package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.CheckBox;

/** The preview of the picked pictures: the original box sends them as they are (mode 1) or shrunk (0). */
class CheckBoxClickListener implements View.OnClickListener {

	private final SelectPreviewActivity activity;

	CheckBoxClickListener(SelectPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mode = ((CheckBox) v).isChecked() ? 1 : 0;
	}
}
