package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The message bubbles of one chat: mine on the right, the others' on the left, a burn message
 * with its seconds left. A tap tells the click listener, a long tap the menu listener; in select
 * mode a tap selects the message instead.
 */
public class BubbleAdapter extends BaseAdapter {

	public interface OnMessageClickListener {
		void onMessageClick(ChatModel message, int position);
	}

	public interface OnMessageMenuListener {
		void onMessageMenu(ChatModel message, int position, View view);
	}

	private final Context context;
	private final String tag;
	private final String loginName;
	private final int pageSize;
	private final RelativeLayout rootLayout;
	private final ListView listView;
	private final String clientId;
	private final List<ChatModel> messages = new ArrayList<ChatModel>();
	private boolean groupChat;
	private boolean burnMode;
	private boolean enabled = true;
	private boolean selectMode;
	private boolean editMode;
	private boolean paused;
	private int footerVisible = 1;
	private OnMessageClickListener clickListener;
	private OnMessageMenuListener menuListener;

	public BubbleAdapter(Context context, String tag, String loginName, int pageSize, boolean groupChat,
			RelativeLayout rootLayout, ListView listView, String clientId) {
		this.context = context;
		this.tag = tag;
		this.loginName = loginName;
		this.pageSize = pageSize;
		this.groupChat = groupChat;
		this.rootLayout = rootLayout;
		this.listView = listView;
		this.clientId = clientId;
	}

	/** How many messages a page of the chat shows. */
	public int getPageSize() {
		return pageSize;
	}

	public void setMessages(List<ChatModel> list) {
		messages.clear();
		if (list != null) {
			messages.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<ChatModel> getMessages() {
		return messages;
	}

	public void addMessage(ChatModel message) {
		if (message == null) {
			return;
		}
		int index = message.getMsgID() == null ? -1 : indexOf(message.getMsgID());
		if (index >= 0) {
			messages.set(index, message);
		} else {
			messages.add(message);
		}
		notifyDataSetChanged();
	}

	public boolean containsMessage(String msgId) {
		return indexOf(msgId) >= 0;
	}

	public int indexOf(String msgId) {
		if (msgId == null) {
			return -1;
		}
		for (int i = 0; i < messages.size(); i++) {
			if (msgId.equals(messages.get(i).getMsgID())) {
				return i;
			}
		}
		return -1;
	}

	public ChatModel getMessageAt(int index) {
		return index >= 0 && index < messages.size() ? messages.get(index) : null;
	}

	public void removeMessages(Collection<ChatModel> remove) {
		if (remove != null) {
			messages.removeAll(remove);
		}
		notifyDataSetChanged();
	}

	public void removeMessage(String msgId) {
		int index = indexOf(msgId);
		if (index >= 0) {
			messages.remove(index);
			notifyDataSetChanged();
		}
	}

	public void updateMessageText(int index, String text) {
		ChatModel message = getMessageAt(index);
		if (message != null) {
			message.setMsg(text);
			notifyDataSetChanged();
		}
	}

	public void setBurnTime(String msgId, int seconds) {
		ChatModel message = getMessageAt(indexOf(msgId));
		if (message != null) {
			message.setBurnTime(seconds);
			notifyDataSetChanged();
		}
	}

	/** Redraws row index in view (the row's view on screen), or the whole list when it is not shown. */
	public void refreshItem(int index, View view) {
		if (view == null || index < 0 || index >= messages.size()) {
			notifyDataSetChanged();
			return;
		}
		bind(view, index);
	}

	public void updateItem(int index, View view) {
		refreshItem(index, view);
	}

	public void refreshAll() {
		notifyDataSetChanged();
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	public void reload() {
		notifyDataSetChanged();
	}

	public void setMode(boolean groupChat, boolean burnMode) {
		this.groupChat = groupChat;
		this.burnMode = burnMode;
		notifyDataSetChanged();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** 1 shows the read marks under my messages, 0 hides them. */
	public void setFooterVisible(int visible) {
		this.footerVisible = visible;
		notifyDataSetChanged();
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (!selectMode) {
			for (ChatModel message : messages) {
				message.setSelect(false);
			}
		}
		notifyDataSetChanged();
	}

	public void exitSelectMode() {
		setSelectMode(false);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void exitEditMode() {
		setEditMode(false);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		notifyDataSetChanged();
	}

	public void release() {
		messages.clear();
		clickListener = null;
		menuListener = null;
	}

	public void setClickListener(OnMessageClickListener listener) {
		this.clickListener = listener;
	}

	public void setMenuListener(OnMessageMenuListener listener) {
		this.menuListener = listener;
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		bind(view, position);
		return view;
	}

	private void bind(View view, final int position) {
		final ChatModel message = messages.get(position);
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		TextView info = (TextView) view.findViewById(android.R.id.text2);
		int gravity = message.isMy() ? Gravity.END : Gravity.START;
		text.setGravity(gravity);
		info.setGravity(gravity);
		text.setText("text".equals(message.getMsgType()) || "card".equals(message.getMsgType()) ? message.getMsg() : "[" + message.getMsgType() + "]");
		StringBuilder line = new StringBuilder();
		if (groupChat && !message.isMy() && message.getNickName() != null) {
			line.append(message.getNickName()).append("  ");
		}
		if (message.getTime() != null) {
			line.append(message.getTime());
		}
		if ("burn".equals(message.getMsgType()) || burnMode) {
			line.append("  ").append(message.getBurnTime()).append("s");
		}
		if (message.isMy() && footerVisible == 1 && message.isRead()) {
			line.append("  \u2713");
		}
		if (selectMode && message.isSelect()) {
			line.append("  [x]");
		}
		info.setText(line.toString());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!enabled) {
					return;
				}
				if (selectMode) {
					message.setSelect(!message.isSelect());
					notifyDataSetChanged();
				}
				if (clickListener != null) {
					clickListener.onMessageClick(message, position);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (enabled && !selectMode && menuListener != null) {
					menuListener.onMessageMenu(message, position, v);
					return true;
				}
				return false;
			}
		});
	}
}
