/*
 * A Dialog subclass with only a protected constructor that passes a null context, plus an empty
 * listener interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

/**
 * 类描述：通话好友dialog
 */
public class CallFriendDialog extends Dialog {

    protected CallFriendDialog() {
        super(null);
    }

    /**
     * 好友通话监听器
     */
    public interface CallFriendListener {
    }
}
