package com.pridania.secretchat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PublicNumberItem;

import java.util.List;

/** The secure channel screen: the channels read from the database are shown (msg.obj, a list). */
class SecureChannelHandler extends Handler {

	private final SecureChannelAcitivity activity;

	SecureChannelHandler(SecureChannelAcitivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		List<PublicNumberItem> channels = (List<PublicNumberItem>) msg.obj;
		activity.publicNumbers.clear();
		activity.channelIds.clear();
		for (PublicNumberItem item : channels) {
			activity.publicNumbers.add(item);
			activity.channelIds.add(item.getChannelId());
		}
		activity.loadOffset = activity.publicNumbers.size();
		activity.listAdapter.setData(activity.publicNumbers);
		activity.progressBar.setVisibility(View.GONE);
		activity.emptyView.setVisibility(activity.publicNumbers.isEmpty() ? View.VISIBLE : View.GONE);
		activity.footerText.setText(activity.getResources().getString(R.string.channel_count, activity.publicNumbers.size()));
	}
}
