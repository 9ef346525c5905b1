package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PublicNumberItem;
import com.pridania.secretchat.service.model.PublicNumberItemChat;
import com.pridania.secretchat.ui.adapter.SecureChannelListAdapter;

/**
 * A row of a secure channel list. On the channel screen a followed channel opens its messages and
 * another asks whether to follow it; on the public-number chats a row opens the channel's messages.
 */
class ListItemClickListener implements SecureChannelListAdapter.OnItemClickListener, AdapterView.OnItemClickListener {

	private final SecureChannelAcitivity channelActivity;
	private final SecureMsgListActivity listActivity;

	ListItemClickListener(SecureChannelAcitivity activity) {
		this.channelActivity = activity;
		this.listActivity = null;
	}

	ListItemClickListener(SecureMsgListActivity activity) {
		this.channelActivity = null;
		this.listActivity = activity;
	}

	@Override
	public void onItemClick(int position, PublicNumberItem item) {
		if (item.getIsLook() == 1) {
			openChannel(channelActivity, item.getChannelId(), item.getName());
			return;
		}
		channelActivity.pendingKey = item.getChannelId();
		channelActivity.pendingTag = String.valueOf(position);
		channelActivity.alertDialog.showTip(channelActivity.getResources().getString(R.string.channel_title),
				channelActivity.getResources().getString(R.string.channel_follow_ask, item.getName()), true, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PublicNumberItemChat item = listActivity.adapter.getItem(position);
		openChannel(listActivity, item.getChannelId(), item.getName());
	}

	static void openChannel(BaseReciveActivity activity, String channelId, String channelName) {
		Intent intent = new Intent(activity, SecureMsgAcitivity.class);
		intent.putExtra("channelid", channelId);
		intent.putExtra("channelname", channelName);
		activity.startActivity(intent);
	}
}
