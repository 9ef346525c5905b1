package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat that a history search found: one row per message, its sender (the
 * chat's name in a one-to-one chat) above its text.
 */
public class SearchGroupAdapter extends BaseAdapter {

	private final Context context;
	private final String tag;
	private final boolean isGroup;
	private final String groupName;
	private List<ChatModel> messages = new ArrayList<ChatModel>();

	public SearchGroupAdapter(Context context, String tag, boolean isGroup, String groupName) {
		this.context = context;
		this.tag = tag;
		this.isGroup = isGroup;
		this.groupName = groupName;
	}

	public void setData(List<ChatModel> data) {
		messages = data != null ? data : new ArrayList<ChatModel>();
		notifyDataSetChanged();
	}

	/** Lets go of the shown messages when the screen closes. */
	public void release() {
		messages = new ArrayList<ChatModel>();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ChatModel getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		ChatModel message = messages.get(position);
		String sender = message.getNickName();
		if (!isGroup || sender == null || sender.length() == 0) {
			sender = message.isMy() || groupName == null ? (sender != null ? sender : "") : groupName;
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(sender);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(textOf(message));
		return convertView;
	}

	/** The words of a message: its text, else its chat log line. */
	public static String textOf(ChatModel message) {
		if (message.getMsg() != null && message.getMsg().length() > 0) {
			return message.getMsg();
		}
		return message.getChatlog() != null ? message.getChatlog() : "";
	}
}
