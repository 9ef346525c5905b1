package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** FlowTagActivity's top bar: back closes; the right button stores the tags when they changed. */
class TagTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final FlowTagActivity activity;

	TagTopBarListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		String tags = FlowTagActivity.joinTagNames(activity.selectedTags);
		if (tags.equals(activity.tagsText)) {
			activity.finish();
		} else {
			FlowTagActivity.updateCollectionTags(activity, tags);
		}
	}
}
