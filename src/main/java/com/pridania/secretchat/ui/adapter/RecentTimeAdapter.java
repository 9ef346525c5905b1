package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The time zones chosen most often: one row per zone, its name above its offset; the zone the screen was opened with shows selected.
 * Each zone is a map with keys title, title_zh, detail, bj_time and type.
 */
public class RecentTimeAdapter extends BaseAdapter {

	private final Context context;
	private List<Map<String, String>> zones = new ArrayList<Map<String, String>>();
	private int selectedIndex = -1;

	public RecentTimeAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Map<String, String>> data, int selectedIndex) {
		zones = data != null ? data : new ArrayList<Map<String, String>>();
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
		}
		Map<String, String> zone = zones.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(zone.get("title"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(zone.get("detail"));
		convertView.setActivated(position == selectedIndex);
		return convertView;
	}
}
