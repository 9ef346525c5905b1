package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pridania.secretchat.framework.helper.FileUploadUtil;
import com.pridania.secretchat.service.model.TimePartMoreModel;
import com.pridania.secretchat.service.model.TimtPartModel;

import java.util.Map;

/** A zone of the (searched) zone list was picked: see choose. */
class TimeZoneClickListener implements AdapterView.OnItemClickListener {

	private final TimePartActivity activity;

	TimeZoneClickListener(TimePartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, String> zone = (Map<String, String>) item;
			choose(activity, zone);
		}
	}

	/**
	 * Counts the choice in the account's record of chosen zones (by Chinese name, so a change of
	 * language keeps the counts), then hands the zone back (time_zoom_detail, time_title, title_th,
	 * time_zoom_num, timediff, timepart) and closes the screen.
	 */
	static void choose(TimePartActivity activity, Map<String, String> zone) {
		boolean known = false;
		for (TimePartMoreModel model : activity.mostChooseModels) {
			if (model.getTimename() != null && model.getTimename().equals(zone.get("title_zh"))) {
				model.setCishu(model.getCishu() + 1);
				known = true;
			}
		}
		if (!known) {
			TimePartMoreModel model = new TimePartMoreModel();
			model.setTimename(zone.get("title_zh"));
			model.setCishu(1);
			activity.mostChooseModels.add(model);
		}
		TimtPartModel record = new TimtPartModel();
		record.setModels(activity.mostChooseModels);
		FileUploadUtil.saveTimePart(activity.chooseRecordFile, new Gson().toJson(record));

		Intent intent = new Intent();
		intent.putExtra("time_zoom_detail", zone.get("detail"));
		intent.putExtra("time_title", zone.get("title"));
		intent.putExtra("title_th", zone.get("title_zh"));
		intent.putExtra("time_zoom_num", zone.get("bj_time"));
		// the names the event screen (CreateEvent) reads: the offset and the shown name
		intent.putExtra("timediff", zone.get("detail"));
		intent.putExtra("timepart", zone.get("title"));
		activity.setResult(TimePartActivity.RESULT_OK, intent);
		activity.finish();
	}
}
