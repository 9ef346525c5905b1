package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** A zone of the most chosen list was picked: it is chosen as from the full list. */
class RecentTimeClickListener implements AdapterView.OnItemClickListener {

	private final TimePartActivity activity;

	RecentTimeClickListener(TimePartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, String> zone = (Map<String, String>) item;
			TimeZoneClickListener.choose(activity, zone);
		}
	}
}
