package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.request.AccountUtil;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;

/**
 * SendExpActivity: publishes the article (type 2): its title as subject, its text with each
 * picture's placeholder as an img tag, the pictures' ids, to whom showType names.
 */
class SendArticleRequest<T> extends GsonRequest<T> {

	private final SendExpActivity activity;

	SendArticleRequest(SendExpActivity activity, String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(url, clazz, listener, errorListener);
		this.activity = activity;
	}

	@Override
	protected Map<String, String> getParams() {
		StringBuilder images = new StringBuilder();
		for (String id : activity.imagePaths) {
			ImageEntry entry = activity.imageMap.get(id);
			if (entry != null && entry.fileId != null && entry.fileId.length() > 0) {
				images.append(images.length() == 0 ? "" : ",").append(entry.fileId);
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.clientId);
		params.put("token", AccountUtil.getToken(activity));
		params.put("subject", activity.titleEdit.getText().toString().trim());
		params.put("content", SendExpActivity.replaceImageMarkersAsHtml(activity.contentEdit.getText().toString(),
				activity.imagePaths, activity.imageMap));
		params.put("images", images.toString());
		params.put("type", "2");
		params.put("showType", activity.showType == null ? "0" : activity.showType);
		params.put("isAlert", String.valueOf(activity.isAlert));
		return params;
	}
}
