package com.pridania.secretchat.ui.chat.input;

import com.pridania.secretchat.service.model.ChatModel;

/**
 * What a chat's input panel (IMBottomView) and its voice/selection controller ask of the screen.
 * The screens of several versions name the events differently; each name is here, doing nothing
 * unless the screen overrides it.
 */
public interface ChatPanelListener {

	default void setMsgMode(int mode) {
	}

	/** A text (or card) message typed in the panel, to be sent. */
	default void sendTextMessage(String msgType, String content, String msgId) {
	}

	/** A picture, voice or burn message made in the panel, to be sent. */
	default void sendMediaMessage(String msgType, String filePath, String msgId, int mode) {
	}

	default void setInputEnabled(boolean enabled) {
	}

	default void resetInputState() {
	}

	default void scrollListToBottom() {
	}

	default void clearInputPanel() {
	}

	/** "@" typed in a group chat: choose a member. */
	default void openGroupSelect() {
	}

	default String getChatId() {
		return null;
	}

	default void onChatModelChanged(ChatModel model) {
	}

	default void onPanelOpened() {
	}

	default void onPanelClosed() {
	}

	default void onDataChanged() {
	}

	default void onDataReset() {
	}

	default void onDeleteClick() {
	}

	/** A message ticked or unticked in multi-select mode. */
	default void onItemSelected(ChatModel model) {
	}

	/** Nothing is ticked any more. */
	default void onSelectNone() {
	}

	/** Every message is ticked. */
	default void onSelectAll() {
	}

	/** The ticked messages are to be forwarded. */
	default void onForwardClick() {
	}
}
