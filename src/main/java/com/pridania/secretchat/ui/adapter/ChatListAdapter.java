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
 * A list of conversations (the newest message of each): the name, or the chat id when there is
 * none, over the message text. A tap on a row tells the item listener.
 */
public class ChatListAdapter extends BaseAdapter {

	public interface OnChatItemClickListener {
		void onChatItemClick(ChatModel chat, int position);
	}

	private final Context context;
	private final String tag;
	private final String clientId;
	private List<ChatModel> data = new ArrayList<ChatModel>();
	private OnChatItemClickListener itemClickListener;

	public ChatListAdapter(Context context, String tag) {
		this(context, tag, null);
	}

	public ChatListAdapter(Context context, String tag, String clientId) {
		this.context = context;
		this.tag = tag;
		this.clientId = clientId;
	}

	public void setData(List<ChatModel> list) {
		data = list != null ? new ArrayList<ChatModel>(list) : new ArrayList<ChatModel>();
		notifyDataSetChanged();
	}

	public void setItemClickListener(OnChatItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChatModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final ChatModel chat = data.get(position);
		String name = chat.getNickName();
		((TextView) view.findViewById(android.R.id.text1)).setText(name != null && name.length() > 0 ? name : chat.getChatFrom());
		((TextView) view.findViewById(android.R.id.text2)).setText("text".equals(chat.getMsgType()) ? chat.getMsg() : chat.getMsgType());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onChatItemClick(chat, position);
				}
			}
		});
		return view;
	}
}
