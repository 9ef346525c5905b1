package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.pridania.secretchat.service.model.VoiceItemModel;
import com.pridania.secretchat.ui.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification sounds of the sound picker: one checked row per sound (checked when its
 * isSelect is set), named in the phone's language; a tap reports the row's index and sound.
 */
public class VoiceAdapter extends BaseAdapter {

	public interface OnVoiceItemClickListener {
		void onItemClick(int index, VoiceItemModel voice);
	}

	private final Context context;
	private List<VoiceItemModel> list = new ArrayList<VoiceItemModel>();
	private OnVoiceItemClickListener itemClickListener;

	public VoiceAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<VoiceItemModel> voices) {
		this.list = voices == null ? new ArrayList<VoiceItemModel>() : voices;
		notifyDataSetChanged();
	}

	public List<VoiceItemModel> getList() {
		return list;
	}

	public void setItemClickListener(OnVoiceItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** The sound's name in the phone's language, the plain name otherwise. */
	public static String nameOf(Context context, VoiceItemModel voice) {
		String language = LanguageUtil.getLanguage(context);
		String name = null;
		if ("en".equals(language)) {
			name = voice.getName_en();
		} else if ("ja".equals(language)) {
			name = voice.getName_ja();
		} else if ("ko".equals(language)) {
			name = voice.getName_ko();
		} else if ("ms".equals(language)) {
			name = voice.getName_ms();
		} else if ("th".equals(language)) {
			name = voice.getName_th();
		} else if ("vi".equals(language)) {
			name = voice.getName_vi();
		} else if ("in".equals(language)) {
			name = voice.getName_id();
		}
		return name == null || name.length() == 0 ? voice.getName() : name;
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
		final VoiceItemModel voice = list.get(position);
		row.setText(nameOf(context, voice));
		row.setChecked(voice.isSelect());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position, voice);
				}
			}
		});
		return row;
	}
}
