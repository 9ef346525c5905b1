package com.pridania.secretchat.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;

/**
 * DynamicSelectFriendActivity's top bar: back closes; confirm hands back the chosen friends
 * ("friendid": their ids, comma separated; "dataList": the contacts) and closes.
 */
class DynamicSelectFriendTitleClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final DynamicSelectFriendActivity activity;

	DynamicSelectFriendTitleClickListener(DynamicSelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent data = new Intent();
		data.putExtra("friendid", TextUtils.join(",", activity.selectedIds));
		data.putExtra("dataList", new ArrayList<ContactModel>(activity.selectedContacts(activity.selectedIds)));
		activity.setResult(DynamicSelectFriendActivity.RESULT_OK, data);
		activity.finish();
	}
}
