package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pridania.secretchat.service.model.SetDutyModel;
import com.pridania.secretchat.ui.adapter.DutyListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the duties by their shown name (any case); an empty query shows them all. A new list
 * clears the mark.
 */
class DutySearchWatcher implements TextWatcher {

	private final PersonSetDutyActivity activity;

	DutySearchWatcher(PersonSetDutyActivity activity) {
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
		String query = s.toString().trim().toLowerCase();
		List<SetDutyModel> all = activity.dutyModel.getData();
		if (query.length() == 0) {
			activity.dutyAdapter.setData(all, -1);
		} else {
			List<SetDutyModel> found = new ArrayList<SetDutyModel>();
			for (SetDutyModel duty : all) {
				String name = DutyListAdapter.nameOf(activity, duty);
				if (name != null && name.toLowerCase().contains(query)) {
					found.add(duty);
				}
			}
			activity.dutyAdapter.setData(found, -1);
		}
		activity.topBar.setRightTextEnable(false);
	}
}
