package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Map;

/** Typing narrows the zone list to the zones whose name holds the words; no words shows them all. */
class TimePartSearchWatcher implements TextWatcher {

	private final TimePartActivity activity;

	TimePartSearchWatcher(TimePartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchQuery = s.toString().trim();
		activity.filteredParts.clear();
		int selected = -1;
		for (Map<String, String> zone : activity.allTimeParts) {
			String title = zone.get("title");
			if (activity.searchQuery.length() == 0 || (title != null && title.contains(activity.searchQuery))
					|| (zone.get("title_zh") != null && zone.get("title_zh").contains(activity.searchQuery))) {
				if (activity.allTimeParts.indexOf(zone) == activity.selectedIndex) {
					selected = activity.filteredParts.size();
				}
				activity.filteredParts.add(zone);
			}
		}
		activity.timeAdapter.setData(activity.filteredParts, selected);
	}
}
