package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** The chat record's delete button: the ticked messages leave the record (and its file). */
class JsonRecordDeleteClickListener implements View.OnClickListener {

	private final MyJsonFileActivity activity;

	JsonRecordDeleteClickListener(MyJsonFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!JsonRecordEdit.deletePicked(activity)) {
			Toast.makeText(activity, R.string.select_message_first, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.onDeleteClick();
		JsonRecordEdit.stopEditing(activity);
		activity.chatAdapter.setMessages(activity.messages);
	}
}
