package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.TimePartMoreModel;

import java.util.Comparator;

/** Orders the recorded time zone choices by how often each was chosen, most often first. */
class TimePartComparator implements Comparator<TimePartMoreModel> {

	private final TimePartActivity activity;

	TimePartComparator(TimePartActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(TimePartMoreModel lhs, TimePartMoreModel rhs) {
		if (lhs.getCishu() > rhs.getCishu()) {
			return -1;
		} else if (lhs.getCishu() < rhs.getCishu()) {
			return 1;
		}
		return 0;
	}
}
