/*
 * Invoked when the scroll-to-bottom tip is tapped.
 */
package com.pridania.secretchat.im.callbacks;

/** 回到底部Tip按钮的回调 */
public interface OnScrollBottomCallback {
    void onScrollBottom();
}
