package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;

/** The phone picture grid: a picture tapped goes to the clip screen; its answer (33) is this screen's. */
class GridItemListener implements PhonePictureGridAdapter.OnItemListener {

	private final SelectPhonePictureActivity activity;

	GridItemListener(SelectPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, ShowPictureModel picture) {
		activity.position = position;
		activity.sourcePath = picture.getPath();
		Intent intent = new Intent(activity, ClipActivity.class);
		intent.putExtra("image-path", picture.getPath());
		intent.putExtra("type", activity.pictureType);
		activity.startActivityForResult(intent, 33);
	}
}
