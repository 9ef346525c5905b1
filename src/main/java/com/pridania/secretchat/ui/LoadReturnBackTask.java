package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.service.model.EventReturnBackModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.LogUtil;

import netlib.net.VolleyManager;

/**
 * EventReturnBackActivity: asks the server for the answers and comments on the account's events;
 * each event that has some is handed to processReturnBack.
 */
class LoadReturnBackTask implements Runnable {

	private final EventReturnBackActivity activity;

	LoadReturnBackTask(EventReturnBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ReturnBackListRequest request = new ReturnBackListRequest(activity, UrlBuilder.getServerUrl(activity),
				new Response.Listener<ReturnBackListModel>() {
					@Override
					public void onResponse(ReturnBackListModel response) {
						if (response == null || response.getCode() != 0 || response.getData() == null) {
							return;
						}
						for (EventReturnBackModel model : response.getData()) {
							activity.processReturnBack(model);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.debug("EventReturnBackActivity getEventReturnBack: " + error);
					}
				});
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}
}
