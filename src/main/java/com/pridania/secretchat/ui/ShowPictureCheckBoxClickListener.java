package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.ShowPictureModel;

/** The gallery of all pictures: the tick picks or drops the picture on screen. */
class ShowPictureCheckBoxClickListener implements View.OnClickListener {

	private final SelectShowPictureActivity activity;

	ShowPictureCheckBoxClickListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = activity.viewPager.getCurrentItem();
		ShowPictureModel picture = activity.pictureListModel.getList().get(position);
		boolean picked = activity.checkBox.isChecked();
		if (!PictureSelection.set(activity, activity.pictureModel, position, picture.getPath(), picked)) {
			activity.checkBox.setChecked(false);
			return;
		}
		picture.setCheck(picked);
		PictureSelection.showCount(activity, activity.selectedCountText, activity.hintText, activity.pictureModel.getPaths().size());
	}
}
