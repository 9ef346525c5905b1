package com.pridania.secretchat.ui.view;

import com.pridania.secretchat.service.model.ChatModel;

/**
 * What the message bubbles of a chat ask of the screen; each does nothing unless the screen
 * overrides it.
 */
public interface ChatViewListener {

	default void markMessageRead(ChatModel message) {
	}

	default void refreshMessageView() {
	}

	default void notifyDataChanged() {
	}

	default void refreshMessageList() {
	}

	default void clearSelection() {
	}

	default void forwardSelected() {
	}

	default void showSelectionDialog() {
	}
}
