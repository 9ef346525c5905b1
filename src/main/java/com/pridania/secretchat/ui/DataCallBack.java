package com.pridania.secretchat.ui;

/**
 * Hands a result that arrives later (an upload's reply, a loaded picture) to the screen, on the
 * main thread.
 */
public interface DataCallBack<T> {

    /** @param data the result; null when there is none (the request failed) */
    void getData(T data);
}
