package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.LocationAreaItemModel;
import com.pridania.secretchat.service.model.LoginTimeDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four data sets are in: they are put in the form the page draws (JSON arrays) and the page is
 * told to draw them.
 */
class StatisticsDisplayRunnable implements Runnable {

	private final AccountStatisticsActivity activity;

	StatisticsDisplayRunnable(AccountStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONArray location = new JSONArray();
			if (activity.locationArea.getData() != null) {
				for (LocationAreaItemModel item : activity.locationArea.getData()) {
					location.put(new JSONObject().put("area", item.getArea()).put("area_en", item.getArea_en())
							.put("count", item.getCount()));
				}
			}
			JSONArray method = new JSONArray();
			method.put(new JSONObject().put("name", "cellphone").put("count", activity.loginMethod.getCellphoneData()));
			method.put(new JSONObject().put("name", "pc").put("count", activity.loginMethod.getPcData()));
			JSONArray time = new JSONArray();
			if (activity.loginTimeData.getData() != null) {
				for (LoginTimeDataModel.LoginTimeItem item : activity.loginTimeData.getData()) {
					time.put(new JSONObject().put("hour", item.getHour()).put("count", item.getCount()));
				}
			}
			JSONArray message = new JSONArray();
			message.put(new JSONObject().put("name", "text").put("count", activity.messageStatistics.getTextCount()));
			message.put(new JSONObject().put("name", "image").put("count", activity.messageStatistics.getImageCount()));
			message.put(new JSONObject().put("name", "audio").put("count", activity.messageStatistics.getAudioCount()));
			activity.locationJsonArray = location;
			activity.loginMethodJsonArray = method;
			activity.loginTimeJsonArray = time;
			activity.messageJsonArray = message;
		} catch (JSONException e) {
			return;
		}
		activity.webView.loadUrl("javascript:showStatistics(" + activity.locationJsonArray + ","
				+ activity.loginMethodJsonArray + "," + activity.loginTimeJsonArray + "," + activity.messageJsonArray + ")");
	}
}
