package com.pridania.secretchat.ui.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * The expression panel's delete key on a text field: removes what stands before the cursor, a
 * whole emoticon ("[Smile]") when the text there ends one, else one character.
 */
public class InputHelper {

	public static void backspace(EditText edit) {
		Editable text = edit.getText();
		int end = edit.getSelectionStart();
		if (end <= 0) {
			return;
		}
		int start = end - 1;
		if (text.charAt(start) == ']') {
			int open = text.toString().lastIndexOf('[', start);
			if (open >= 0 && text.toString().substring(open, end).indexOf(' ') < 0) {
				start = open;
			}
		}
		text.delete(start, end);
	}

	public static void deleteBackward(EditText edit) {
		backspace(edit);
	}
}
