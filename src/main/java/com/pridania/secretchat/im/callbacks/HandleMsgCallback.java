/*
 * Receives built chat messages to send, plus touch notifications.
 */
package com.pridania.secretchat.im.callbacks;

import android.view.View;

import com.pridania.secretchat.beans.chat.ChatModel;

public interface HandleMsgCallback {
    void sendMsg(ChatModel chatModel);

    void onTouch(View root);

    void onTouch();
}
