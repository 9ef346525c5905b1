package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search field; each change of its text is handed to the listener as the keyword.
 */
public class SearchPanel extends LinearLayout {

	public interface OnSearchListener {
		void onSearch(String keyword);
	}

	private final EditText input;
	private OnSearchListener listener;

	public SearchPanel(Context context) {
		super(context);
		input = new EditText(context);
		addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener != null) {
					listener.onSearch(s.toString().trim());
				}
			}
		});
	}

	public void setListener(OnSearchListener listener) {
		this.listener = listener;
	}

	public String getKeyword() {
		return input.getText().toString().trim();
	}
}
