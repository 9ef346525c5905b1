package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The area list of the location screen: one checked row per area name; a tap marks the row and
 * reports its index.
 */
public class AreaAdapter extends BaseAdapter {

	public interface IndexChangeListener {
		void onIndexChange(int index);
	}

	private final Context context;
	public List<String> items = new ArrayList<String>();
	private int selectedIndex = -1;
	private IndexChangeListener listener;

	public AreaAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> names, int selectedIndex) {
		this.items = names == null ? new ArrayList<String>() : names;
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public void setOnIndexChangeListener(IndexChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			row = new CheckedTextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setCheckMarkDrawable(com.pridania.secretchat.R.drawable.state_check_mark);
		}
		row.setText(items.get(position));
		row.setChecked(position == selectedIndex);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = position;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onIndexChange(position);
				}
			}
		});
		return row;
	}
}
