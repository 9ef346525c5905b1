package com.pridania.secretchat.ui;

import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.FlowTag.TagAdapter;

/**
 * FlowTagActivity: a selected tag was clicked: it leaves the selection and is unselected in the full
 * cloud. The last cell is the input box, not a tag.
 */
class SelectedTagClickListener implements TagAdapter.OnTagClickListener {

	private final FlowTagActivity activity;

	SelectedTagClickListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position) {
		if (position >= activity.selectedTags.size()) {
			return;
		}
		FlowTagModel removed = activity.selectedTags.remove(position);
		for (FlowTagModel tag : activity.allTags) {
			if (tag.getName().equals(removed.getName())) {
				tag.setSelect(false);
			}
		}
		activity.selectedAdapter.setTags(activity.selectedTags);
		activity.allAdapter.setTags(activity.allTags);
	}
}
