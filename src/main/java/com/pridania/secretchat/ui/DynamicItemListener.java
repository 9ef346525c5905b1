package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.ui.adapter.DynamicAdapter;

/** DynamicActivity: a dynamic opens its detail (extras "detail" and "dynamicid"). */
class DynamicItemListener implements DynamicAdapter.OnItemListener {

	private final DynamicActivity activity;

	DynamicItemListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(DynamicDetailModel dynamic, int position) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pridania.secretchat.ui.DynamicDetailActivity");
		intent.putExtra("detail", dynamic);
		intent.putExtra("dynamicid", dynamic.getId());
		activity.startActivity(intent);
	}
}
