package com.pridania.secretchat.ui.chat.input;

import android.content.Context;
import android.media.AudioManager;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice side of a chat screen: plays voice messages through the earpiece (ear mode) or the
 * speaker, as the proximity sensor or the user's default says, and keeps the screen's messages.
 */
public class ChatInputController {

	private final Context context;
	private final ChatPanelListener listener;
	private final AudioManager audioManager;
	private final List<ChatModel> messages = new ArrayList<ChatModel>();
	/** Voice goes through the earpiece. */
	public boolean isEarMode;
	/** A voice message is playing, so the proximity sensor counts. */
	public boolean active;
	private boolean defaultEarMode;
	private boolean sensorDisabled;
	private boolean top;

	private ChatInputController(Context context, ChatPanelListener listener) {
		this.context = context;
		this.listener = listener;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static ChatInputController getInstance(Context context, ChatPanelListener listener) {
		return new ChatInputController(context, listener);
	}

	public static ChatInputController create(Context context, ChatPanelListener listener) {
		return new ChatInputController(context, listener);
	}

	public void setDefaultEarMode(boolean earMode) {
		this.defaultEarMode = earMode;
		setEarMode(earMode);
	}

	public void setEarMode(boolean earMode) {
		this.isEarMode = earMode;
		if (audioManager != null) {
			audioManager.setMode(earMode ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(!earMode);
		}
	}

	/** The phone is held near (true) or away from (false) the ear. */
	public void setNear(boolean near) {
		if (!sensorDisabled) {
			setEarMode(near || defaultEarMode);
		}
	}

	public void setSensorDisabled(boolean disabled) {
		this.sensorDisabled = disabled;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setMessages(List<ChatModel> list) {
		messages.clear();
		if (list != null) {
			messages.addAll(list);
		}
	}

	/** Stops playing and goes back to the default output. */
	public void clear() {
		active = false;
		setEarMode(defaultEarMode);
	}

	public void release() {
		active = false;
		messages.clear();
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
		}
	}
}
