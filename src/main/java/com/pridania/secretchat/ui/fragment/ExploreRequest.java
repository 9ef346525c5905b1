package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.Explore;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * A page of the explore feed: from exploreId/date/findType, lodeType "0" the first page, "1" the
 * next one.
 */
final class ExploreRequest extends GsonRequest<Explore> {

	private final ExplorFragment fragment;
	private final String exploreId;
	private final String lodeType;
	private final String date;
	private final String findType;

	ExploreRequest(ExplorFragment fragment, String url, Class<Explore> clazz, Response.Listener<Explore> listener,
			Response.ErrorListener errorListener, String exploreId, String lodeType, String date, String findType) {
		super(url.trim(), clazz, listener, errorListener);
		this.fragment = fragment;
		this.exploreId = exploreId;
		this.lodeType = lodeType;
		this.date = date;
		this.findType = findType;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", fragment.userId);
		params.put("exploreId", exploreId);
		params.put("lodeType", lodeType);
		params.put("date", date);
		params.put("findType", findType);
		return params;
	}
}
