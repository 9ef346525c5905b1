package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DynamicEventPersonActivity: a page of the person's dynamics arrived: the first page replaces what
 * the device kept, later ones are added; without more pages load-more is switched off.
 */
class UserListSuccessListener implements Response.Listener<DynamicDetailRequestModel> {

	private static final Gson GSON = new Gson();

	private final DynamicEventPersonActivity activity;

	UserListSuccessListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(DynamicDetailRequestModel response) {
		activity.listView.stopLoadMore();
		if (response == null || response.getCode() != 0 || response.getDate() == null) {
			return;
		}
		// The reply holds beans.explore.DynamicDetailModel, with the fields of service.model's.
		List<DynamicDetailModel> page = new ArrayList<DynamicDetailModel>();
		for (Object item : response.getDate()) {
			page.add(GSON.fromJson(GSON.toJson(item), DynamicDetailModel.class));
		}
		ContactDao.saveDynamicList(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, page);
		if (activity.firstLoad) {
			DynamicEventPersonActivity.disableFirstLoad(activity);
			activity.dynamics.clear();
		}
		activity.dynamics.addAll(page);
		activity.dynamicAdapter.setData(activity.dynamics);
		activity.hasMore = "1".equals(response.getIsMore());
		activity.listView.setPullLoadEnabled(activity.hasMore);
	}
}
