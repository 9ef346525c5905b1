package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pridania.secretchat.service.model.AreaEnchCountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The country and city lists of the address screens: one checked row per area, named in Chinese
 * when it has a Chinese name and in English otherwise; a tap marks the row and reports its index.
 */
public class AreaListAdapter extends BaseAdapter {

	/** The tapped row's index (the country screen marks it itself). */
	public interface AreaListCallBackInterface {
		void intcallBack(int index);
	}

	/** The tapped row's index and area (the city screen). */
	public interface OnItemClickListener {
		void onItemClick(int index, AreaEnchCountryModel area);
	}

	private final Context context;
	private List<AreaEnchCountryModel> list = new ArrayList<AreaEnchCountryModel>();
	private int mPostion = -1;
	private AreaListCallBackInterface callBack;
	private OnItemClickListener itemClickListener;

	public AreaListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<AreaEnchCountryModel> areas, int selected) {
		this.list = areas == null ? new ArrayList<AreaEnchCountryModel>() : areas;
		this.mPostion = selected;
		notifyDataSetChanged();
	}

	public List<AreaEnchCountryModel> getList() {
		return list;
	}

	public int getmPostion() {
		return mPostion;
	}

	public void setmPostion(int position) {
		this.mPostion = position;
	}

	public void setCallBack(AreaListCallBackInterface callBack) {
		this.callBack = callBack;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** The name shown for an area: Chinese when there is one, English otherwise. */
	public static String nameOf(AreaEnchCountryModel area) {
		return area.getCh() == null || "".equals(area.getCh()) ? area.getEn() : area.getCh();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		final AreaEnchCountryModel area = list.get(position);
		row.setText(nameOf(area));
		row.setChecked(position == mPostion);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.intcallBack(position);
				}
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, area);
				}
			}
		});
		return row;
	}
}
