package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.ContactModel;

/** A member row of ChatDetailGroupActivity's list (header excluded) opens the member's details. */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	private final ChatDetailGroupActivity activity;

	MemberItemClickListener(ChatDetailGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ContactModel && ((ContactModel) item).getId() != null) {
			Intent intent = new Intent(activity, DetailDataActivity.class);
			intent.putExtra("id", ((ContactModel) item).getId());
			activity.startActivity(intent);
		}
	}
}
