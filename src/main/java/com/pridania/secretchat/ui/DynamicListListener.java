package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * DynamicActivity: a page of dynamics arrived: new ones join the list (one entry per id, newest
 * first) and the local copy; without more pages load-more is switched off.
 */
class DynamicListListener implements Response.Listener<DynamicDetailRequestModel> {

	private static final Gson GSON = new Gson();

	private final DynamicActivity activity;

	DynamicListListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(DynamicDetailRequestModel response) {
		activity.listView.stopLoadMore();
		if (response == null || response.getCode() != 0 || response.getDate() == null) {
			return;
		}
		// The reply holds beans.explore.DynamicDetailModel; the list holds the same fields as
		// service.model.DynamicDetailModel.
		List<DynamicDetailModel> page = new ArrayList<DynamicDetailModel>();
		for (Object item : response.getDate()) {
			page.add(GSON.fromJson(GSON.toJson(item), DynamicDetailModel.class));
		}
		ContactDao.saveDynamicList(DatabaseManager.getInstance().getWritableDatabase(), activity.clientId, page);
		for (DynamicDetailModel d : page) {
			boolean known = false;
			for (int i = 0; i < activity.dynamicList.size(); i++) {
				if (activity.dynamicList.get(i).getId().equals(d.getId())) {
					activity.dynamicList.set(i, d);
					known = true;
				}
			}
			if (!known) {
				activity.dynamicList.add(d);
			}
		}
		Collections.sort(activity.dynamicList, new Comparator<DynamicDetailModel>() {
			@Override
			public int compare(DynamicDetailModel a, DynamicDetailModel b) {
				return Long.compare(time(b), time(a));
			}
		});
		activity.adapter.setData(activity.dynamicList);
		activity.canLoadMore = "1".equals(response.getIsMore());
		activity.listView.setPullLoadEnabled(activity.canLoadMore);
	}

	private static long time(DynamicDetailModel d) {
		try {
			return Long.parseLong(d.getDate());
		} catch (Exception e) {
			return 0;
		}
	}
}
