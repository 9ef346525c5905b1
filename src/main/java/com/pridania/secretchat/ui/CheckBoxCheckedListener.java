package com.pridania.secretchat.ui;

import android.widget.CompoundButton;

/** The gallery of all pictures: keeps the count in step with the tick shown. */
class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final SelectShowPictureActivity activity;

	CheckBoxCheckedListener(SelectShowPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.pictureModel != null) {
			PictureSelection.showCount(activity, activity.selectedCountText, activity.hintText, activity.pictureModel.getPaths().size());
		}
	}
}
