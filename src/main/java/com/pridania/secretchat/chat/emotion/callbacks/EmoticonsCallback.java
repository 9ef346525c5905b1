/*
 * Receives the tapped emoticon; the grid fragments here call onClick.
 */
package com.pridania.secretchat.chat.emotion.callbacks;

import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;

public interface EmoticonsCallback {

    void onClick(EmoticonsBean bean);
}
