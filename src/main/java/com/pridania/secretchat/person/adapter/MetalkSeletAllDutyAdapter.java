/*
 * Lists duties in the same row layout as the address picker. The row at selectedIndex is marked,
 * and each label is chosen from the model's per-language fields using the request language code. A
 * duty with a non-empty function list gets an arrow. A tap hands the duty, its position and its
 * displayed label to the listener. There are two loaders: setDuties clears any selection, while
 * setDutiesWithSelection restores a chosen one.
 */
package com.pridania.secretchat.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.person.SetDutyModel;
import com.pridania.secretchat.framework.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkSeletAllDutyAdapter extends BaseAdapter {

	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	private List<SetDutyModel> duties = new ArrayList<>();
	private Context context;
    /**
     * The position of the marked row; -1 marks none.
     */
    int selectedIndex=-1;
    /**
     * Fetched once at construction, so every row uses the same code for the life of the adapter.
     */
    String languageCode;

	public MetalkSeletAllDutyAdapter(Context context) {

		this.context = context;
		languageCode = LanguageUtil.getParamsLanguage(context);
	}
    /**
     * Changes only which row is marked, then redraws.
     */
    public void setSelectedIndex(int selectedIndex){
    	this.selectedIndex=selectedIndex;
    	notifyDataSetChanged();
	}


	/**
	 * The selection is reset to -1 because an old index would point at an unrelated row in the new
	 * list.
	 */
	public void setDuties(List<SetDutyModel> duties) {
		selectedIndex = -1;
		this.duties.clear();
		this.duties.addAll(duties);
		notifyDataSetChanged();
	}

	/**
	 * Use this when the list is reloaded and a known row should stay marked. The index counts
	 * positions in the new list.
	 */
	public void setDutiesWithSelection(List<SetDutyModel> duties, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.duties.clear();
		this.duties.addAll(duties);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return duties.size();
	}

	@Override
	public Object getItem(int arg0) {
		return duties.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		DutyViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.select_address_duty_item, null);
			holder = new DutyViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (DutyViewHolder) convertView.getTag();
		holder.bind(duties.get(position), position);
		return convertView;
	}

	class DutyViewHolder {
		private RelativeLayout rootLayout;
		private TextView countryView;
		private TextView selectView;
		private ImageView arrowView;

		public DutyViewHolder(View convertView) {
			countryView = (TextView) convertView.findViewById(R.id.country);
			selectView = (TextView) convertView.findViewById(R.id.select);
			arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
		}

		public void bind(final SetDutyModel duty, final int position) {
			// Both visibilities are set because the row may be recycled.
			if (selectedIndex != position) {
				selectView.setVisibility(View.GONE);
			} else {
				selectView.setVisibility(View.VISIBLE);
			}
			String displayedName;
			// These are exact matches, not substring tests like the language list's. zh, in, ja,
			// ko, ms, th and vi each get their own field; any other code falls back to the en
			// field.
			if (languageCode.equals("zh")) {
				displayedName = duty.getCh();
			} else if ("in".equals(languageCode)) {
				displayedName = duty.getIn();
			} else if ("ja".equals(languageCode)) {
				displayedName = duty.getJa();
			} else if ("ko".equals(languageCode)) {
				displayedName = duty.getKo();
			} else if ("ms".equals(languageCode)) {
				displayedName = duty.getMs();
			} else if ("th".equals(languageCode)) {
				displayedName = duty.getTh();
			} else if ("vi".equals(languageCode)) {
				displayedName = duty.getVi();
			} else {
				displayedName = duty.getEn();
			}
			countryView.setText(displayedName);
			// A null function list and an empty one are treated alike: no arrow.
			if (duty.getFunctions() != null && duty.getFunctions().size() > 0) {
				arrowView.setVisibility(View.VISIBLE);
			} else {
				arrowView.setVisibility(View.GONE);
			}
			rootLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						// The listener gets the label exactly as shown, that is, the name chosen
						// for languageCode.
						listener.onItemClick(duty, position, countryView.getText().toString());
					}
				}
			});

		}
	}

	public interface onListViewItemClickListener {
		void onItemClick(SetDutyModel duty, int position, String name);
	}
}
