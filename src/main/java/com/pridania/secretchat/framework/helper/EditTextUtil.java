package com.pridania.secretchat.framework.helper;

import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * 输入框的退格：删除光标前的一个字符；光标前是表情图片时整个表情一起删除
 */
public class EditTextUtil {

    public static void deleteText(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (text == null || text.length() == 0) {
            return;
        }
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        ImageSpan[] spans = text.getSpans(start - 1, start, ImageSpan.class);
        for (ImageSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanEnd == start) {
                text.removeSpan(span);
                text.delete(spanStart, spanEnd);
                return;
            }
        }
        int from = start - 1;
        if (from > 0 && Character.isLowSurrogate(text.charAt(from)) && Character.isHighSurrogate(text.charAt(from - 1))) {
            from--;
        }
        text.delete(from, start);
    }
}
