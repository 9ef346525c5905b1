package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PublicNumberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure channels: each row shows the channel's name (with its unread count) and what it
 * offers, or that it is followed; a tap on a row goes to the item click listener.
 */
public class SecureChannelListAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(int position, PublicNumberItem item);
	}

	private final Context context;
	private final String tag;
	private List<PublicNumberItem> items = new ArrayList<PublicNumberItem>();
	private OnItemClickListener itemClickListener;

	public SecureChannelListAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<PublicNumberItem> data) {
		items = data != null ? new ArrayList<PublicNumberItem>(data) : new ArrayList<PublicNumberItem>();
		notifyDataSetChanged();
	}

	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PublicNumberItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final PublicNumberItem item = items.get(position);
		String name = item.getName() == null ? "" : item.getName();
		if (item.getMessagecount() > 0) {
			name = name + " (" + item.getMessagecount() + ")";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getIsLook() == 1
				? context.getString(R.string.channel_followed) : item.getInstruction());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, item);
				}
			}
		});
		return convertView;
	}
}
