package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.ShowPictureModel;

/** The preview of the picked pictures: the tick picks or drops the picture on screen. */
class CheckAllClickListener implements View.OnClickListener {

	private final SelectPreviewActivity activity;

	CheckAllClickListener(SelectPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShowPictureModel picture = activity.pictures.get(activity.viewPager.getCurrentItem());
		boolean picked = activity.checkAllBox.isChecked();
		Integer position = activity.pathIndexMap.get(picture.getPath());
		if (!PictureSelection.set(activity, activity.pictureModel, position == null ? -1 : position, picture.getPath(), picked)) {
			activity.checkAllBox.setChecked(false);
			return;
		}
		picture.setCheck(picked);
		PictureSelection.showCount(activity, activity.selectedCountText, activity.hintText, activity.pictureModel.getPaths().size());
	}
}
