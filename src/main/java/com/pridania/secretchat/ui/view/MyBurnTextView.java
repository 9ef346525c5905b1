package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.beans.explore.ChatModel;

/**
 * A burn-after-reading message in the chat: shows only what kind of message waits (its content
 * stays hidden until opened); a click opens it by kind (picture, voice, text), a long press asks
 * for the message menu.
 */
public class MyBurnTextView extends TextView {

	public interface OnLongMyBurnViewListener {
		void onLongClickBurnView(ChatModel chatModel);
	}

	public interface OnMyBurnViewListener {
		void onImageClick(ChatModel chatModel);

		void onVoiceClick(ChatModel chatModel);

		void onTextClick(ChatModel chatModel);

		void onResendClick(ChatModel chatModel);
	}

	private ChatModel chatModel;
	private OnLongMyBurnViewListener longListener;
	private OnMyBurnViewListener listener;

	public MyBurnTextView(Context context) {
		this(context, null);
	}

	public MyBurnTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null || chatModel == null) {
					return;
				}
				String type = chatModel.getMsgType() == null ? "" : chatModel.getMsgType();
				if (chatModel.isMy() && !chatModel.isSend() && !chatModel.isSuccuss()) {
					listener.onResendClick(chatModel);
				} else if (type.contains("image") || type.contains("pic")) {
					listener.onImageClick(chatModel);
				} else if (type.contains("voice")) {
					listener.onVoiceClick(chatModel);
				} else {
					listener.onTextClick(chatModel);
				}
			}
		});
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (longListener != null && chatModel != null) {
					longListener.onLongClickBurnView(chatModel);
					return true;
				}
				return false;
			}
		});
	}

	public void setData(ChatModel chatModel) {
		this.chatModel = chatModel;
		String type = chatModel.getMsgType() == null ? "" : chatModel.getMsgType();
		if (type.contains("image") || type.contains("pic")) {
			setText("[burn picture]");
		} else if (type.contains("voice")) {
			setText("[burn voice]");
		} else {
			setText("[burn message]");
		}
	}

	public void setOnLongMyBurnViewListener(OnLongMyBurnViewListener listener) {
		longListener = listener;
	}

	public void setOnMyBurnViewListener(OnMyBurnViewListener listener) {
		this.listener = listener;
	}
}
