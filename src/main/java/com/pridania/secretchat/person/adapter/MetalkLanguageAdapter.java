/*
 * Shows a list of languages with a check mark on each one whose ischeck flag is set. Each row's
 * label is picked from the model's per-language fields according to the device language. A tap
 * flips ischeck directly on the model and updates the mark in place. The listener then gets
 * onItemClick when the row becomes checked and onItemUnchecked when it becomes unchecked. Nothing
 * clears other rows, so several languages can be checked at once.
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
import com.pridania.secretchat.beans.person.ModelList;
import com.pridania.secretchat.framework.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkLanguageAdapter extends BaseAdapter {

	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Holds the same LangMode objects as the list given to setLanguages, so flag changes made on
	 * tap are also visible through the caller's objects.
	 */
	private List<ModelList.LangMode> languages = new ArrayList<>();
	private Context context;

	public MetalkLanguageAdapter(Context context) {

		this.context = context;
	}


	/**
	 * Swaps in a new list and redraws. The check marks come from each model's ischeck value.
	 */
	public void setLanguages(List<ModelList.LangMode> languages) {
		this.languages.clear();
		this.languages.addAll(languages);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return languages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position stands in for the id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		LanguageViewHolder holder;
		// Reuses a recycled row's holder from its tag, or inflates and tags a new row.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.metalk_language_adapter, null);
			holder = new LanguageViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (LanguageViewHolder) convertView.getTag();
		holder.bind(languages.get(position), position);
		return convertView;
	}

	class LanguageViewHolder {
		RelativeLayout rootLayout;
		TextView nameView;
		ImageView checkView;

		public LanguageViewHolder(View convertView) {
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
			checkView=(ImageView)convertView.findViewById(R.id.iv_check);
		}

		public void bind(final ModelList.LangMode langMode, final int position) {
			// The branches test the device-language string from LanguageUtil by substring, in
			// order, and the first match wins. A string containing "zh" therefore gets the ch
			// field even if it also contains "hk" or "tw". A string matching none of the branches
			// falls back to the en field.
			if (LanguageUtil.getMachineLanguage(context).contains("zh")){
				nameView.setText(langMode.ch);
			}else if(LanguageUtil.getMachineLanguage(context).contains("hk")){
				nameView.setText(langMode.hk);
			}else if(LanguageUtil.getMachineLanguage(context).contains("tw")){
				nameView.setText(langMode.tw);
			}else if(LanguageUtil.getMachineLanguage(context).contains("in")){
				nameView.setText(langMode.in);
			}else if(LanguageUtil.getMachineLanguage(context).contains("ja")){
				nameView.setText(langMode.ja);
			}else if(LanguageUtil.getMachineLanguage(context).contains("ko")){
				nameView.setText(langMode.ko);
			}else if(LanguageUtil.getMachineLanguage(context).contains("ms")){
				nameView.setText(langMode.ms);
			}else if(LanguageUtil.getMachineLanguage(context).contains("th")){
				nameView.setText(langMode.th);
			}else if(LanguageUtil.getMachineLanguage(context).contains("vi")){
				nameView.setText(langMode.vi);
			}else{
				nameView.setText(langMode.en);
			}
			// Both visibilities are set explicitly because a recycled row may still show the
			// previous row's mark.
			if(langMode.ischeck){
				checkView.setVisibility(View.VISIBLE);
			}else{
				checkView.setVisibility(View.GONE);
			}
			// The whole toggle sits inside the listener check, so with no listener a tap neither
			// changes ischeck nor moves the mark.
			rootLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						// The flag and the mark change before the callback runs, so the listener
						// already sees the new state. No notifyDataSetChanged is needed because
						// only this row changes.
						if(langMode.ischeck){
							langMode.ischeck=false;
							checkView.setVisibility(View.GONE);
							listener.onItemUnchecked(position);
						}else{
							langMode.ischeck=true;
							checkView.setVisibility(View.VISIBLE);
							listener.onItemClick(position);
						}

					}
				}
			});

		}
	}

	/**
	 * onItemClick reports a row that has just become checked; onItemUnchecked reports a row that
	 * has just become unchecked.
	 */
	public interface onListViewItemClickListener {
		void onItemClick(int position);
		void onItemUnchecked(int position);
	}
}
