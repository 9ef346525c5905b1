package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.SetDutyModel;
import com.pridania.secretchat.ui.adapter.DutyListAdapter;

/**
 * A tapped function is marked and becomes the value to save.
 */
class DutyTwoItemClickListener implements DutyListAdapter.OnItemClickListener {

	private final PersonSetDutyTwoActivity activity;

	DutyTwoItemClickListener(PersonSetDutyTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index, SetDutyModel duty) {
		activity.dutyAdapter.setmPostion(index);
		activity.dutyAdapter.notifyDataSetChanged();
		activity.selectedValue = DutyListAdapter.nameOf(activity, duty);
		activity.topBar.setRightTextEnable(true);
	}
}
