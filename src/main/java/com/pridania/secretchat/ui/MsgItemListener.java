package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.DynamiListMsgModel;
import com.pridania.secretchat.ui.adapter.MsgAdapter;

/** DynamicMsgActivity: a notice row opens its dynamic's detail (extra "dynamicid"). */
class MsgItemListener implements MsgAdapter.OnItemListener {

	private final DynamicMsgActivity activity;

	MsgItemListener(DynamicMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(DynamiListMsgModel msg, int position) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pridania.secretchat.ui.DynamicDetailActivity");
		intent.putExtra("dynamicid", msg.getDynamicId());
		activity.startActivity(intent);
	}
}
