package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PublicNumberItemChat;

/** A long press on a public-number chat asks whether to delete its messages from this device. */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final SecureMsgListActivity activity;

	ListItemLongClickListener(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PublicNumberItemChat item = activity.adapter.getItem(position);
		activity.pageIndex = position;
		activity.title = item.getName();
		activity.dialog.showTip(item.getName(), activity.getResources().getString(R.string.channel_delete_ask), true, true);
		return true;
	}
}
