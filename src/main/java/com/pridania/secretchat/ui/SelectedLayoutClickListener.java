package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.service.model.FlowTagModel;

/**
 * FlowTagActivity: a click on the selected cloud adds the name typed in its input box: the known tag
 * of that name is selected, or a new tag is made.
 */
class SelectedLayoutClickListener implements View.OnClickListener {

	private final FlowTagActivity activity;

	SelectedLayoutClickListener(FlowTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.selectedAdapter.getInputText().trim();
		if (name.length() == 0) {
			return;
		}
		for (FlowTagModel selected : activity.selectedTags) {
			if (selected.getName().equals(name)) {
				return;
			}
		}
		FlowTagModel known = null;
		for (FlowTagModel tag : activity.allTags) {
			if (tag.getName().equals(name)) {
				known = tag;
			}
		}
		if (known == null) {
			known = new FlowTagModel();
			known.setName(name);
			activity.allTags.add(known);
		}
		known.setSelect(true);
		FlowTagModel selected = new FlowTagModel();
		selected.setName(name);
		selected.setSelect(true);
		activity.selectedTags.add(selected);
		activity.selectedAdapter.setTags(activity.selectedTags);
		activity.allAdapter.setTags(activity.allTags);
	}
}
