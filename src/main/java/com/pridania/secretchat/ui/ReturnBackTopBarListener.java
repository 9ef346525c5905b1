package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/** EventReturnBackActivity's top bar: back leaves an opened event for the events, else the screen. */
class ReturnBackTopBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final EventReturnBackActivity activity;

	ReturnBackTopBarListener(EventReturnBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		ListView list = (ListView) activity.findViewById(R.id.event_return_back_list_view);
		if (list.getAdapter() == activity.eventAdapter && activity.eventAdapter != null) {
			activity.eventId = "";
			activity.eventTitle = "";
			list.setAdapter(activity.adapter);
		} else {
			activity.finish();
		}
	}

	@Override
	public void onRightClick(View v) {
	}
}
