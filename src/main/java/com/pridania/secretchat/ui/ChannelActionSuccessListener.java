package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.PublicNumberItem;

/** The channel at the position is followed now: its row says so and the database keeps it. */
class ChannelActionSuccessListener implements Response.Listener<Model> {

	private final SecureChannelAcitivity activity;
	private final int position;

	ChannelActionSuccessListener(SecureChannelAcitivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResponse(Model response) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (response == null || response.getCode() != 0) {
			Toast.makeText(activity, response != null && response.getMsg() != null ? response.getMsg()
					: activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			return;
		}
		if (position >= 0 && position < activity.publicNumbers.size()) {
			PublicNumberItem item = activity.publicNumbers.get(position);
			item.setIsLook(1);
			ContactDao.saveSecureChannels(DatabaseManager.getInstance().getWriteDatabase(), activity.clientId, activity.publicNumbers);
			activity.listAdapter.setData(activity.publicNumbers);
		}
		Toast.makeText(activity, R.string.channel_followed, Toast.LENGTH_SHORT).show();
	}
}
