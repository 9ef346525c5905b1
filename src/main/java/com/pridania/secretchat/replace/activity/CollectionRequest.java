package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.CollectionRequestModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** ExploreDetailActivity: the shown item goes into the account's collection (dynamicCollection/add). */
final class CollectionRequest extends GsonRequest<CollectionRequestModel> {

	private final ExploreDetailActivity activity;

	CollectionRequest(ExploreDetailActivity activity, String url, Class<CollectionRequestModel> clazz,
			Response.Listener<CollectionRequestModel> listener, Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("dynamicId", activity.model.getExploreId());
		return params;
	}
}
