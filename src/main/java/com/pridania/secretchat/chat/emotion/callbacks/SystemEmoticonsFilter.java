package com.pridania.secretchat.chat.emotion.callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.pridania.secretchat.chat.emotion.manager.EmoticonResourceCache;
import com.pridania.secretchat.chat.emotion.view.EmoticonSpan;

import java.util.Map;

/**
 * 系统表情过滤器：把文字中的表情描述（EmoticonResourceCache 中的键，如 "[微笑]"）替换为表情图片。
 */
public class SystemEmoticonsFilter extends EmoticonsFilter {

    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (lengthAfter <= 0 || !(editText.getText() instanceof Spannable)) {
            return;
        }
        int size = (int) Math.ceil(editText.getPaint().getFontMetrics().bottom - editText.getPaint().getFontMetrics().top);
        // the span may start before the inserted text when the typed char closes a description
        int from = Math.max(0, start - 16);
        int to = Math.min(text.length(), start + lengthAfter);
        spannableFilter(editText.getContext(), editText.getText(), text.subSequence(0, to), size, null, from);
    }

    /**
     * Puts an emoticon image span over each known emoticon description in text; returns spannable.
     *
     * @param size     the image's height and width in pixels (the text's line height)
     * @param listener unused here; kept for callers that pass one
     */
    public static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int size,
                                            Object listener) {
        return spannableFilter(context, spannable, text, size, listener, 0);
    }

    private static Spannable spannableFilter(Context context, Spannable spannable, CharSequence text, int size,
                                             Object listener, int from) {
        if (TextUtils.isEmpty(text) || EmoticonResourceCache.emoticonResIds.isEmpty()) {
            return spannable;
        }
        String content = text.toString();
        for (Map.Entry<String, Integer> entry : EmoticonResourceCache.emoticonResIds.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || entry.getValue() == null) {
                continue;
            }
            int index = content.indexOf(key, from);
            while (index >= 0) {
                int end = index + key.length();
                if (spannable.getSpans(index, end, EmoticonSpan.class).length == 0) {
                    Drawable drawable = getDrawable(context, entry.getValue());
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new EmoticonSpan(drawable), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                index = content.indexOf(key, end);
            }
        }
        return spannable;
    }
}
