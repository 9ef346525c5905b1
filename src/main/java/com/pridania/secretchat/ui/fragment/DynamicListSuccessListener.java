package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;

import java.util.List;

/**
 * A page of the feed came: newer entries ("0") go before the shown ones, older ones ("1") after;
 * the list animation ends and the next request may go.
 */
class DynamicListSuccessListener implements Response.Listener<DynamicDetailRequestModel> {

	final DynamicFragment fragment;
	final String lodeType;

	DynamicListSuccessListener(DynamicFragment fragment, String lodeType) {
		this.fragment = fragment;
		this.lodeType = lodeType;
	}

	@Override
	public void onResponse(DynamicDetailRequestModel response) {
		fragment.canLoad = true;
		DynamicListErrorListener.finish(fragment, lodeType);
		if (response == null || response.getDate() == null) {
			return;
		}
		// the reply holds beans.explore.DynamicDetailModel; the feed shows service.model's, the
		// same server object: one is read from the other's json
		Gson gson = new Gson();
		List<DynamicDetailModel> page = gson.fromJson(gson.toJson(response.getDate()),
				new TypeToken<List<DynamicDetailModel>>() { }.getType());
		if ("0".equals(lodeType)) {
			fragment.dynamics.addAll(0, page);
		} else {
			fragment.dynamics.addAll(page);
		}
		fragment.adapter.setData(fragment.dynamics);
	}
}
