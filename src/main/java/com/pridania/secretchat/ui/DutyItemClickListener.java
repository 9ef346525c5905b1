package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.SetDutyModel;
import com.pridania.secretchat.ui.adapter.DutyListAdapter;

/**
 * A trade with functions opens them (request 1, whose pick closes both lists); one without is
 * marked and becomes the value to save.
 */
class DutyItemClickListener implements DutyListAdapter.OnItemClickListener {

	private final PersonSetDutyActivity activity;

	DutyItemClickListener(PersonSetDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index, SetDutyModel duty) {
		if (duty.getFunctions() != null && duty.getFunctions().size() > 0) {
			Intent intent = new Intent(activity, PersonSetDutyTwoActivity.class);
			intent.putExtra("model", duty);
			intent.putExtra("data", activity.selectedValue == null ? "" : activity.selectedValue);
			activity.startActivityForResult(intent, 1);
			return;
		}
		activity.dutyAdapter.setmPostion(index);
		activity.dutyAdapter.notifyDataSetChanged();
		activity.pendingValue = DutyListAdapter.nameOf(activity, duty);
		activity.topBar.setRightTextEnable(true);
	}
}
