package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The gallery of all pictures: back hands the picking to the grid (result 123) and closes. */
class ShowPictureBackClickListener implements View.OnClickListener {

	private final SelectShowPictureActivity activity;

	ShowPictureBackClickListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("pictureModel", activity.pictureModel);
		data.putExtra("pictureListModel", activity.pictureListModel);
		activity.setResult(123, data);
		activity.finish();
	}
}
