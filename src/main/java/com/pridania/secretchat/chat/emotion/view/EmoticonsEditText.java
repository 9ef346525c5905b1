package com.pridania.secretchat.chat.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.pridania.secretchat.chat.emotion.callbacks.EmoticonsFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以显示表情的输入框：输入的文字经过表情过滤器，表情文字显示为图片。
 */
public class EmoticonsEditText extends EditText {

    private List<EmoticonsFilter> filters;
    private OnBackKeyClickListener onBackKeyClickListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEmoticonFilter(EmoticonsFilter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (filters != null) {
            for (EmoticonsFilter filter : filters) {
                filter.filter(this, text, start, lengthBefore, lengthAfter);
            }
        }
    }

    /** The back key, while the soft keyboard is up, hides the keyboard: the listener is told. */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onBackKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onBackKeyClickListener.onKeyboardHide();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        this.onBackKeyClickListener = listener;
    }

    public interface OnBackKeyClickListener {
        void onKeyboardHide();
    }
}
