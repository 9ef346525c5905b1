package com.pridania.secretchat.replace.activity;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.SendDynamicTextModel;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/** ExploreDetailActivity: a share of the page (shareData, JSON) reported to explore/share. */
final class ShareRecordRequest extends GsonRequest<SendDynamicTextModel> {

	private final ExploreDetailActivity activity;
	private final String shareData;

	ShareRecordRequest(ExploreDetailActivity activity, String url, Class<SendDynamicTextModel> clazz,
			Response.Listener<SendDynamicTextModel> listener, Response.ErrorListener errorListener, String shareData) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
		this.shareData = shareData;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("shareData", shareData);
		return params;
	}
}
