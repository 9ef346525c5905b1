package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridania.secretchat.service.model.EditModeModel;
import com.pridania.secretchat.ui.chat.input.ChatPanelListener;

/**
 * The input panel under a chat: a text box, a "more" button that opens the panel of extras and a
 * send button. Sent text goes to the screen's ChatPanelListener; "@" in a group chat asks it to
 * choose a member. The text and input mode can be stored as the chat's draft.
 */
public class IMBottomView extends LinearLayout {

	private final EditText input;
	private final Button moreButton;
	private final Button sendButton;
	private final FrameLayout extraPanel;
	private ChatPanelListener chatListener;
	private RelativeLayout rootLayout;
	private boolean groupChat;
	private boolean systemChat;
	private boolean selectMode;
	private int editMode;
	/** The panel ignores touches while the screen hides the keyboard. */
	public boolean isIgnoringTouch;
	/** Messages are being selected; the panel is hidden meanwhile. */
	public boolean isMultiSelect;

	public IMBottomView(Context context) {
		this(context, null);
	}

	public IMBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		moreButton = new Button(context);
		moreButton.setText("+");
		input = new EditText(context);
		sendButton = new Button(context);
		sendButton.setText(android.R.string.ok);
		row.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		row.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		extraPanel = new FrameLayout(context);
		extraPanel.setVisibility(GONE);
		addView(extraPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		moreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpanded()) {
					collapse();
				} else {
					hideKeyboard();
					extraPanel.setVisibility(VISIBLE);
				}
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (text.trim().length() == 0 || chatListener == null) {
					return;
				}
				input.setText("");
				chatListener.sendTextMessage("text", text, String.valueOf(System.currentTimeMillis()));
			}
		});
		input.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (groupChat && count == 1 && chatListener != null && s.charAt(start) == '@') {
					chatListener.openGroupSelect();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setChatListener(ChatPanelListener listener) {
		this.chatListener = listener;
	}

	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	public void setGroupChat(boolean groupChat) {
		this.groupChat = groupChat;
	}

	/** The system chats take no input. */
	public void setSystemChat(boolean systemChat) {
		this.systemChat = systemChat;
		setVisibility(systemChat ? GONE : VISIBLE);
	}

	/** The chat's stored input mode and unsent text. */
	public void setEditMode(EditModeModel mode, boolean groupChat) {
		this.groupChat = groupChat;
		if (mode != null) {
			this.editMode = mode.getEditMode();
			if (mode.getLastMsg() != null && input.getText().length() == 0) {
				setInputText(mode.getLastMsg());
			}
		}
	}

	/**
	 * true shows the input panel (no messages being selected); false hides it while messages are
	 * selected.
	 */
	public void setSelectMode(boolean inputVisible) {
		this.selectMode = !inputVisible;
		this.isMultiSelect = !inputVisible;
		if (!systemChat) {
			setVisibility(inputVisible ? VISIBLE : GONE);
		}
		if (!inputVisible) {
			collapse();
			hideKeyboard();
		}
	}

	public EditModeModel getInputState() {
		EditModeModel state = new EditModeModel();
		state.setEditMode(editMode);
		state.setLastMsg(input.getText().toString());
		return state;
	}

	public void setInputText(String text) {
		input.setText(text);
		input.setSelection(input.getText().length());
	}

	/** Puts text at the cursor (an emoji, an "@name"). */
	public void insertText(CharSequence text) {
		int start = Math.max(input.getSelectionStart(), 0);
		input.getText().insert(start, text);
	}

	/** The emoji panel's delete key: removes the character before the cursor. */
	public void clearText() {
		int end = input.getSelectionStart();
		if (end > 0) {
			input.getText().delete(end - 1, end);
		}
	}

	public boolean isExpanded() {
		return extraPanel.getVisibility() == VISIBLE;
	}

	public void collapse() {
		extraPanel.setVisibility(GONE);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}
}
