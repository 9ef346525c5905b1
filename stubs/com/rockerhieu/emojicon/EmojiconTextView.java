// Stand-in for com.rockerhieu.emojicon.EmojiconTextView (emojicon library, not served by Maven Central).
// A plain TextView; emoji are drawn by the platform font instead of the library's images.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEmojiconSize = (int) getTextSize();
    }

    /** Size in pixels the emoji are drawn at. */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }

    public int getEmojiconSize() {
        return mEmojiconSize;
    }
}
