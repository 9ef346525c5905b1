package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of contacts picked so far; a tap on one reports it (the screen drops it).
 */
public class SelectedContactAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		void onItemClick(ContactModel contact, int position);
	}

	private Context context;
	private final String tag;
	private List<ContactModel> contacts = new ArrayList<ContactModel>();
	private OnItemClickListener itemListener;

	public SelectedContactAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<ContactModel> data) {
		contacts = data != null ? data : new ArrayList<ContactModel>();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemListener = listener;
	}

	public void release() {
		contacts = new ArrayList<ContactModel>();
		itemListener = null;
		context = null;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactModel getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		final ContactModel contact = contacts.get(position);
		String name = contact.getRemark();
		if (name == null || name.length() == 0) {
			name = contact.getNickName() != null ? contact.getNickName() : "";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(contact, position);
				}
			}
		});
		return convertView;
	}
}
