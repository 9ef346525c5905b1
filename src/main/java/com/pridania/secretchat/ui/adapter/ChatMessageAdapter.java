package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a saved chat record, one row each: who sent it, the text (other kinds as
 * "[kind]") and the time. In multi-select mode each row shows a check box with the message's
 * selection.
 */
public class ChatMessageAdapter extends BaseAdapter {

	/** A row tapped or held. */
	public interface OnItemActionListener {
		void onItemClick(int position, ChatModel message);

		void onItemLongClick(int position, ChatModel message);
	}

	private final Context context;
	private final String tag;
	private final String loginName;
	private final RelativeLayout rootLayout;
	private final ListView listView;
	private List<ChatModel> messages = new ArrayList<ChatModel>();
	private boolean multiSelect;
	private OnItemActionListener listener;

	public ChatMessageAdapter(Context context, String tag, String loginName, RelativeLayout rootLayout, ListView listView) {
		this.context = context;
		this.tag = tag;
		this.loginName = loginName;
		this.rootLayout = rootLayout;
		this.listView = listView;
	}

	public void setMessages(List<ChatModel> messages) {
		this.messages = messages == null ? new ArrayList<ChatModel>() : messages;
		notifyDataSetChanged();
	}

	public List<ChatModel> getMessages() {
		return messages;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
		notifyDataSetChanged();
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** Lets go of the screen's list. */
	public void release() {
		listener = null;
		if (listView != null) {
			listView.setAdapter(null);
		}
	}

	/** What a row shows as the message: the text, or the kind in brackets. */
	public static String describe(ChatModel message) {
		String type = message.getMsgType();
		if (type == null || "text".equals(type)) {
			return message.getMsg() == null ? "" : message.getMsg();
		}
		return "[" + type + "]";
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
		LinearLayout row;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			CheckBox box = new CheckBox(context);
			box.setClickable(false);
			box.setFocusable(false);
			row.addView(box);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(new TextView(context));
			texts.addView(new TextView(context));
			texts.addView(new TextView(context));
			row.addView(texts);
		}
		final ChatModel message = messages.get(position);
		CheckBox box = (CheckBox) row.getChildAt(0);
		box.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		box.setChecked(message.isSelect());
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		String name = message.getNickName() != null ? message.getNickName() : message.getChatFrom();
		((TextView) texts.getChildAt(0)).setText(name == null ? "" : name);
		((TextView) texts.getChildAt(1)).setText(describe(message));
		((TextView) texts.getChildAt(2)).setText(message.getTime() == null ? "" : message.getTime());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, message);
				}
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(position, message);
					return true;
				}
				return false;
			}
		});
		return row;
	}
}
