package com.pridania.secretchat.ui;

import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.FlowTag.TagAdapter;

/** FlowTagActivity: a tag of the full cloud was clicked: it is selected, or unselected if it was. */
class AllTagClickListener implements TagAdapter.OnTagClickListener {

	private final FlowTagActivity activity;

	AllTagClickListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ViewGroup parent, View view, int position) {
		FlowTagModel tag = activity.allTags.get(position);
		if (tag.isSelect()) {
			for (int i = activity.selectedTags.size() - 1; i >= 0; i--) {
				if (activity.selectedTags.get(i).getName().equals(tag.getName())) {
					activity.selectedTags.remove(i);
				}
			}
			tag.setSelect(false);
		} else {
			FlowTagModel selected = new FlowTagModel();
			selected.setName(tag.getName());
			selected.setSelect(true);
			activity.selectedTags.add(selected);
			tag.setSelect(true);
		}
		activity.selectedAdapter.setTags(activity.selectedTags);
		activity.allAdapter.setTags(activity.allTags);
	}
}
