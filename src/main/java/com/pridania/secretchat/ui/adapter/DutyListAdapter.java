package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pridania.secretchat.service.model.SetDutyModel;
import com.pridania.secretchat.ui.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The duty lists of the profile screens (trades, then their functions): one checked row per duty,
 * named in the phone's language; a tap reports the row's index and duty.
 */
public class DutyListAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(int index, SetDutyModel duty);
	}

	private final Context context;
	private List<SetDutyModel> list = new ArrayList<SetDutyModel>();
	private int mPostion = -1;
	private OnItemClickListener itemClickListener;

	public DutyListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<SetDutyModel> duties) {
		setData(duties, -1);
	}

	public void setData(List<SetDutyModel> duties, int selected) {
		this.list = duties == null ? new ArrayList<SetDutyModel>() : duties;
		this.mPostion = selected;
		notifyDataSetChanged();
	}

	public List<SetDutyModel> getList() {
		return list;
	}

	public int getmPostion() {
		return mPostion;
	}

	public void setmPostion(int position) {
		this.mPostion = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** The duty's name in the phone's language (zh, ja, ko, ms, th, vi), English otherwise. */
	public static String nameOf(Context context, SetDutyModel duty) {
		String language = LanguageUtil.getLanguage(context);
		String name;
		if ("zh".equals(language)) {
			name = duty.getCh();
		} else if ("ja".equals(language)) {
			name = duty.getJa();
		} else if ("ko".equals(language)) {
			name = duty.getKo();
		} else if ("ms".equals(language)) {
			name = duty.getMs();
		} else if ("th".equals(language)) {
			name = duty.getTh();
		} else if ("vi".equals(language)) {
			name = duty.getVi();
		} else {
			name = duty.getEn();
		}
		return name == null || name.length() == 0 ? duty.getEn() : name;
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
		final SetDutyModel duty = list.get(position);
		row.setText(nameOf(context, duty));
		row.setChecked(position == mPostion);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, duty);
				}
			}
		});
		return row;
	}
}
