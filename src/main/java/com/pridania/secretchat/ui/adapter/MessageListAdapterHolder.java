package com.pridania.secretchat.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ChatModel;

/** The views of one message row of a chat record (the row's tag), and the message it shows. */
public class MessageListAdapterHolder {

	public ChatModel chatModel;
	public CheckBox checkBox;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	/** Empty for a message that went out; "!" for one that failed. */
	public TextView stateText;
}
