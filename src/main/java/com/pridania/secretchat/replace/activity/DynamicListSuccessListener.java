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
 * DynamicActionView: a page of the feed arrived: the dynamics of contacts of the current privacy
 * model go on top (a pull) or at the end (load more), each id once; the pull or load more ends.
 */
class DynamicListSuccessListener implements Response.Listener<DynamicDetailRequestModel> {

	private static final Gson GSON = new Gson();

	private final DynamicActionView view;
	private final boolean isTop;

	DynamicListSuccessListener(DynamicActionView view, boolean isTop) {
		this.view = view;
		this.isTop = isTop;
	}

	@Override
	public void onResponse(DynamicDetailRequestModel response) {
		view.isLoadingMore = true;
		DynamicActionView.notifyRefreshFinished(view, isTop ? 0 : 1);
		if (response == null || response.getCode() != 0 || response.getDate() == null) {
			return;
		}
		// The reply holds beans.explore.DynamicDetailModel, with the fields of service.model's.
		List<DynamicDetailModel> page = new ArrayList<DynamicDetailModel>();
		for (Object item : response.getDate()) {
			page.add(GSON.fromJson(GSON.toJson(item), DynamicDetailModel.class));
		}
		page = view.filterVisible(page);
		ContactDao.saveDynamicList(DatabaseManager.getInstance().getWritableDatabase(), view.userId, page);
		List<DynamicDetailModel> fresh = new ArrayList<DynamicDetailModel>();
		for (DynamicDetailModel d : page) {
			boolean known = false;
			for (DynamicDetailModel old : view.dynamics) {
				known |= old.getId().equals(d.getId());
			}
			if (!known) {
				fresh.add(d);
			}
		}
		if (isTop) {
			view.dynamics.addAll(0, fresh);
		} else {
			view.dynamics.addAll(fresh);
		}
		view.adapter.setData(view.dynamics);
	}
}
