package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChannelAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure channels' adverts in a grid: each shows the channel's name and what it offers.
 */
public class ChannelAdAdapter extends BaseAdapter {

	private final Context context;
	private final String clientId;
	private List<ChannelAdModel> items = new ArrayList<ChannelAdModel>();

	public ChannelAdAdapter(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
	}

	public void setData(List<ChannelAdModel> data) {
		items = data != null ? new ArrayList<ChannelAdModel>(data) : new ArrayList<ChannelAdModel>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ChannelAdModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ChannelAdModel item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getChannelName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getInstruction());
		return convertView;
	}
}
