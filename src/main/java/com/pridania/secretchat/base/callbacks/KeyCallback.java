package com.pridania.secretchat.base.callbacks;

import android.view.KeyEvent;

/**
 * Implemented by fragments and views that want the host activity's key presses first; returns
 * true when the key was consumed.
 */
public interface KeyCallback {

    boolean bridgeKeyDown(int keyCode, KeyEvent event);
}
