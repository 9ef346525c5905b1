package com.pridania.secretchat.ui.FlowTag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pridania.secretchat.service.model.FlowTagModel;

import java.util.List;

/**
 * The tags of a TagCloudLayout: a TagBaseAdapter (mode 0 selected tags, 1 all tags) whose rows
 * tell an OnTagClickListener when the cloud's tag is clicked.
 */
public class TagAdapter extends TagBaseAdapter {

	public interface OnTagClickListener {
		void onItemClick(ViewGroup parent, View view, int position);
	}

	private OnTagClickListener onTagClickListener;

	public TagAdapter(Context context) {
		this(context, 0);
	}

	public TagAdapter(Context context, int mode) {
		super(context, mode);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	public void a(OnTagClickListener listener) {
		setOnTagClickListener(listener);
	}

	public void a(List<FlowTagModel> tags) {
		setTags(tags);
	}

	public OnTagClickListener getOnTagClickListener() {
		return onTagClickListener;
	}
}
