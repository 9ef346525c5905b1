package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.service.model.DynamicDetailModel;

import java.util.ArrayList;
import java.util.List;

/** The saved dynamics, one row each: the author, the text (or subject) and the date. */
public class CollectionAdapter extends BaseAdapter {

	private final Context context;
	private List<DynamicDetailModel> items = new ArrayList<DynamicDetailModel>();

	public CollectionAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<DynamicDetailModel> data) {
		items = data == null ? new ArrayList<DynamicDetailModel>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DynamicDetailModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		DynamicDetailModel item = items.get(position);
		String text = item.getContent() != null && item.getContent().length() > 0 ? item.getContent() : item.getSubject();
		((TextView) row.getChildAt(0)).setText(item.getNickName() == null ? "" : item.getNickName());
		((TextView) row.getChildAt(1)).setText(text == null ? "" : text);
		((TextView) row.getChildAt(2)).setText(item.getDate() == null ? "" : item.getDate());
		return row;
	}
}
