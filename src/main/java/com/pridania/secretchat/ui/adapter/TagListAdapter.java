package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.setTagModle;

import java.util.ArrayList;
import java.util.List;

/** The dynamic tags: one row per tag, its name and the count of its dynamics; a click picks the tag. */
public class TagListAdapter extends BaseAdapter {

	public interface OnSingleItemSelectedListener {
		void onItemSelected(setTagModle tag, int position);
	}

	private final Context context;
	private List<setTagModle> tags = new ArrayList<setTagModle>();
	private OnSingleItemSelectedListener singleListener;

	public TagListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<setTagModle> data) {
		tags = data != null ? data : new ArrayList<setTagModle>();
		notifyDataSetChanged();
	}

	public void setOnSingleItemSelectedListener(OnSingleItemSelectedListener listener) {
		singleListener = listener;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public setTagModle getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		final setTagModle tag = tags.get(position);
		String count = tag.getCount() == null ? "" : tag.getCount();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(tag.getName() + count);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (singleListener != null) {
					singleListener.onItemSelected(tag, position);
				}
			}
		});
		return convertView;
	}
}
