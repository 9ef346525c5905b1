package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The messages of a group chat's record, oldest first, at most maxCount of them (the newest): who
 * sent each, its text (other kinds as "[kind]"), its time and whether it failed to go out. While
 * messages are picked each row shows a check box. The empty view shows when there is none.
 */
public class ChatRecordMessageAdapter extends BaseAdapter {

	/** A row tapped or held. */
	public interface OnItemActionListener {
		void onItemClick(int position, ChatModel message);

		void onItemLongClick(int position, ChatModel message);
	}

	private final Context context;
	private final String tag;
	private final String loginName;
	private final int maxCount;
	private final boolean showTime;
	private final ListView listView;
	private final String clientId;
	private List<ChatModel> messages = new ArrayList<ChatModel>();
	private Set<ChatModel> selection;
	private OnItemActionListener listener;

	public ChatRecordMessageAdapter(Context context, String tag, String loginName, int maxCount, boolean showTime,
			View emptyView, ListView listView, String clientId) {
		this.context = context;
		this.tag = tag;
		this.loginName = loginName;
		this.maxCount = maxCount;
		this.showTime = showTime;
		this.listView = listView;
		this.clientId = clientId;
		if (listView != null && emptyView != null) {
			listView.setEmptyView(emptyView);
		}
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/** Shows messages (oldest first); only the newest maxCount are kept. */
	public void setMessages(List<ChatModel> list) {
		List<ChatModel> kept = list == null ? new ArrayList<ChatModel>() : list;
		if (kept.size() > maxCount) {
			kept = new ArrayList<ChatModel>(kept.subList(kept.size() - maxCount, kept.size()));
		}
		messages = kept;
		notifyDataSetChanged();
	}

	public List<ChatModel> getMessages() {
		return messages;
	}

	/** The picked messages (null or empty: not picking). */
	public void updateSelection(Set<ChatModel> selected) {
		selection = selected;
		notifyDataSetChanged();
	}

	public boolean isPicking() {
		return selection != null && !selection.isEmpty();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void release() {
		listener = null;
	}

	private int indexOf(String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (msgId != null && msgId.equals(messages.get(i).getMsgId())) {
				return i;
			}
		}
		return -1;
	}

	/** Where the message msgId is shown, or -1. */
	public int getFailedPosition(String msgId) {
		return indexOf(msgId);
	}

	public int getSentPosition(String msgId) {
		return indexOf(msgId);
	}

	/** Marks message msgId failed, on its row too when the row is on screen (holder). */
	public void setFailed(String msgId, MessageListAdapterHolder holder) {
		int position = indexOf(msgId);
		if (position >= 0) {
			messages.get(position).setSend(false);
			messages.get(position).setSuccuss(false);
		}
		if (holder != null && holder.stateText != null) {
			holder.stateText.setText("!");
		}
	}

	/** Marks the message at position sent, on its row too when the row is on screen (holder). */
	public void setSent(int position, MessageListAdapterHolder holder) {
		if (position >= 0 && position < messages.size()) {
			messages.get(position).setSend(true);
			messages.get(position).setSuccuss(true);
		}
		if (holder != null && holder.stateText != null) {
			holder.stateText.setText("");
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageListAdapterHolder holder = convertView == null ? null : (MessageListAdapterHolder) convertView.getTag();
		if (holder == null) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			holder = new MessageListAdapterHolder();
			holder.checkBox = new CheckBox(context);
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.stateText = new TextView(context);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.nameText = new TextView(context);
			holder.contentText = new TextView(context);
			holder.timeText = new TextView(context);
			texts.addView(holder.nameText);
			texts.addView(holder.contentText);
			texts.addView(holder.timeText);
			row.addView(holder.checkBox);
			row.addView(texts);
			row.addView(holder.stateText);
			row.setTag(holder);
			convertView = row;
		}
		final ChatModel message = messages.get(position);
		holder.chatModel = message;
		boolean picking = selection != null && !selection.isEmpty();
		holder.checkBox.setVisibility(picking ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(picking && selection.contains(message));
		String name = message.getNickName() != null ? message.getNickName() : message.getChatFrom();
		holder.nameText.setText(name == null ? "" : name);
		holder.contentText.setText(ChatMessageAdapter.describe(message));
		holder.timeText.setVisibility(showTime ? View.VISIBLE : View.GONE);
		holder.timeText.setText(message.getTime() == null ? "" : message.getTime());
		holder.stateText.setText(message.isMy() && !message.isSuccuss() ? "!" : "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, message);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(position, message);
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
}
