package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.replace.bean.ExploreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore feed: one row per entry, its subject over its date; a row with a web address opens
 * it in the browser.
 */
public class ExploreAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private List<ExploreModel> items = new ArrayList<ExploreModel>();

	public ExploreAdapter(Context context, Object owner) {
		this.context = context;
		this.tag = String.valueOf(owner);
	}

	public void setData(List<ExploreModel> data) {
		items = data != null ? new ArrayList<ExploreModel>(data) : new ArrayList<ExploreModel>();
		notifyDataSetChanged();
	}

	/** Lets go of the rows' images (the rows here show none, so only the views are redrawn). */
	public void recycleImages() {
		notifyDataSetInvalidated();
	}

	public void release() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ExploreModel getItem(int position) {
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
		final ExploreModel item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getSubject());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getDate());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = item.getWebUrl();
				if (url != null && url.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
