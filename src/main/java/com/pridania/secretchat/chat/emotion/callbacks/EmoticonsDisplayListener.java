/*
 * Declares a hook taking a Spannable, an emoticon string, and width, height and size.
 */
package com.pridania.secretchat.chat.emotion.callbacks;

import android.content.Context;
import android.text.Spannable;

public interface EmoticonsDisplayListener {

    void onEmotionDisplay(Context context, Spannable spannable, String emoticons
            , int width, int height, int size);
}
