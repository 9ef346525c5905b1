package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.ShowPictureModel;

/** The phone picture grid's clear button: unticks every picked picture. */
class ClearClickListener implements View.OnClickListener {

	private final SelectPhonePictureActivity activity;

	ClearClickListener(SelectPhonePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedPaths.clear();
		activity.selectedPositions.clear();
		activity.pathIndexMap.clear();
		for (ShowPictureModel picture : activity.adapter.getItems()) {
			picture.setCheck(false);
		}
		activity.adapter.notifyDataSetChanged();
		activity.countText.setText(0 + "/" + PictureFiles.MAX_PICTURES);
	}
}
