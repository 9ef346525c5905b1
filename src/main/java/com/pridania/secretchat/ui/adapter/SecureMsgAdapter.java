package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.service.model.SecureChannelMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A secure channel's messages: each row shows the message's title and description; a tap goes to
 * the item action listener.
 */
public class SecureMsgAdapter extends RecyclerView.Adapter<SecureMsgAdapter.Holder> {

	public interface OnItemActionListener {
		void onItemClick(SecureChannelMessage message);
	}

	private final Context context;
	private final String tag;
	private List<SecureChannelMessage> items = new ArrayList<SecureChannelMessage>();
	private OnItemActionListener itemActionListener;

	public SecureMsgAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setData(List<SecureChannelMessage> data) {
		items = data != null ? new ArrayList<SecureChannelMessage>(data) : new ArrayList<SecureChannelMessage>();
		notifyDataSetChanged();
	}

	public SecureChannelMessage getItem(int position) {
		return items.get(position);
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.itemActionListener = listener;
	}

	/** Lets go of the listener and the rows when the screen closes. */
	public void release() {
		itemActionListener = null;
		items = new ArrayList<SecureChannelMessage>();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final SecureChannelMessage message = items.get(position);
		holder.title.setText(message.getTitle());
		holder.description.setText(message.getDescription());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemActionListener != null) {
					itemActionListener.onItemClick(message);
				}
			}
		});
	}

	public static class Holder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView description;

		Holder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(android.R.id.text1);
			description = (TextView) itemView.findViewById(android.R.id.text2);
		}
	}
}
