package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.DynamiListMsgModel;
import com.pridania.secretchat.service.model.DynamicMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices on the account's dynamics, one row per dynamic: its title (or text), then who liked,
 * shared and commented on it, with how many of each; a click opens the dynamic.
 */
public class MsgAdapter extends BaseAdapter {

	public interface OnItemListener {
		void onItemClick(DynamiListMsgModel msg, int position);
	}

	private final Context context;
	private List<DynamiListMsgModel> msgs = new ArrayList<DynamiListMsgModel>();
	private OnItemListener itemListener;

	public MsgAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<DynamiListMsgModel> data) {
		msgs = data != null ? data : new ArrayList<DynamiListMsgModel>();
		notifyDataSetChanged();
	}

	public void setOnItemListener(OnItemListener listener) {
		itemListener = listener;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public DynamiListMsgModel getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final DynamiListMsgModel msg = msgs.get(position);
		String title = msg.getTitle() != null && msg.getTitle().length() > 0 ? msg.getTitle() : msg.getContent();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(title == null ? "" : title);
		StringBuilder who = new StringBuilder();
		append(who, "\uD83D\uDC4D", msg.getDmc_0());
		append(who, "\u21AA", msg.getDmc_1());
		append(who, "\uD83D\uDCAC", msg.getDmc_2());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(who.toString());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(msg, position);
				}
			}
		});
		return convertView;
	}

	/** "mark name (n)" for one kind of notice. */
	private static void append(StringBuilder sb, String mark, DynamicMsgModel count) {
		if (count == null || count.getCount() == 0) {
			return;
		}
		if (sb.length() > 0) {
			sb.append("  ");
		}
		sb.append(mark).append(' ').append(count.getNickName() == null ? "" : count.getNickName());
		sb.append(" (").append(count.getCount()).append(')');
	}
}
