package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.ui.view.PoiItem;
import com.pridania.secretchat.ui.view.PoiSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The places near the map's centre; the first is selected at first, a tap selects another and
 * tells the callback.
 */
public class PoiListAdapter extends BaseAdapter {

	private final Context context;
	private List<PoiItem> items = new ArrayList<PoiItem>();
	private int selected = -1;
	private PoiSelectionListener callback;

	public PoiListAdapter(Context context) {
		this.context = context;
	}

	public void setCallback(PoiSelectionListener callback) {
		this.callback = callback;
	}

	public void setItems(List<PoiItem> list) {
		items = list != null ? list : new ArrayList<PoiItem>();
		selected = items.isEmpty() ? -1 : 0;
		notifyDataSetChanged();
	}

	public PoiItem getSelectedItem() {
		return selected >= 0 && selected < items.size() ? items.get(selected) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiItem item = items.get(position);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		TextView subtitle = (TextView) view.findViewById(android.R.id.text2);
		title.setText(item.title);
		subtitle.setText(item.subtitle);
		view.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				notifyDataSetChanged();
				if (callback != null) {
					callback.onPoiSelected(items.get(position));
				}
			}
		});
		return view;
	}
}
