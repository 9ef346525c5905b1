package com.pridania.secretchat.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import netlib.net.GsonRequest;
import netlib.net.VolleyManager;

/**
 * Sends the saved event to the server (command=createEvent): its id (the one it had, for a
 * changed event oldId), texts, times, place, invitees and reminder. The screen has closed by then,
 * so only the application context is used.
 */
class CreateEventSendTask implements Runnable {

	private final Context context;
	private final String userId;
	private final EventModel model;

	CreateEventSendTask(CreateEvent activity, EventModel model) {
		this.context = activity.getApplicationContext();
		this.userId = activity.clientId;
		this.model = model;
	}

	@Override
	public void run() {
		send(context, userId, model, "");
	}

	static void send(final Context context, final String userId, final EventModel model, final String fileList) {
		GsonRequest<Model> request = new GsonRequest<Model>(UrlBuilder.getServerUrl(context), Model.class,
				new Response.Listener<Model>() {
					@Override
					public void onResponse(Model response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("CreateEventSendTask", "createEvent request failed", error);
						Toast.makeText(context, R.string.request_fail, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("command", "createEvent");
				params.put("userId", userId);
				params.put("eventId", model.getEvent_id());
				params.put("oldId", model.getOldId() == null ? "" : model.getOldId());
				params.put("title", model.getTitle() == null ? "" : model.getTitle());
				params.put("content", model.getContent() == null ? "" : model.getContent());
				params.put("address", model.getAddress() == null ? "" : model.getAddress());
				params.put("startTime", model.getStart_time() == null ? "" : model.getStart_time());
				params.put("endTime", model.getEnd_time() == null ? "" : model.getEnd_time());
				params.put("timeZone", model.getTimeZoon() == null ? "" : model.getTimeZoon());
				params.put("friendIds", model.getFriendid() == null ? "" : model.getFriendid());
				params.put("inviteType", model.getInvitetitle() == null ? "" : model.getInvitetitle());
				params.put("alertTime", model.getAlertEventTime() == null ? "" : model.getAlertEventTime());
				params.put("type", model.getType() == null ? "" : model.getType());
				params.put("fileList", fileList);
				return params;
			}
		};
		VolleyManager.getIntance(context).getNormalQueue().add(request);
	}
}
