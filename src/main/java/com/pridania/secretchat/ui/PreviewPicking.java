package com.pridania.secretchat.ui;

import android.graphics.Color;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ShowPictureModel;

import java.util.List;

/** The one-picture preview: which picture is picked, and the done button that follows it. */
final class PreviewPicking {

	private PreviewPicking() {
	}

	/** The pictures the pager pages through (the extra list when the caller's index is its last). */
	static List<ShowPictureModel> shown(ShowPictureActivity activity) {
		if (activity.extraPictureList != null && activity.extraPictureList.getList().size() - 1 == activity.currentIndex) {
			return activity.extraPictureList.getList();
		}
		return activity.pictureList.getList();
	}

	static void pick(ShowPictureActivity activity, boolean picked) {
		activity.selectBox.setChecked(picked);
		activity.notSelected = !picked;
		activity.checkedIndex = picked ? activity.currentIndex : -1;
		boolean done = picked || "change_icon".equals(activity.changeIconAction);
		activity.doneText.setEnabled(done);
		activity.doneText.setTextColor(done ? Color.WHITE : activity.getResources().getColor(R.color.hint_text_color));
	}
}
