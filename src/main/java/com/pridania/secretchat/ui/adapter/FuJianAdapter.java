package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pridania.secretchat.service.model.FuJianModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The event attachment list: one row per attachment with its name; rows whose positions are in the
 * selected list show as checked (edit mode).
 */
public class FuJianAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private List<FuJianModel> items = new ArrayList<FuJianModel>();
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	public FuJianAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<FuJianModel> list, int selectedCount, List<Integer> positions) {
		this.items = list == null ? new ArrayList<FuJianModel>() : list;
		this.selectedPositions = positions == null ? new ArrayList<Integer>() : positions;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			row = new CheckedTextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setCheckMarkDrawable(com.pridania.secretchat.R.drawable.state_check_mark);
		}
		row.setText(items.get(position).getName());
		row.setChecked(selectedPositions.contains(Integer.valueOf(position)));
		return row;
	}
}
