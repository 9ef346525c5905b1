/*
 * Adds final outcome reporting to Callback: onSuccess receives the saved file path, and onFailure
 * receives the error.
 */
package com.pridania.secretchat.framework.helper.media.load.callbacks;

public interface StateCallback extends Callback {
    void onSuccess(String uri, String filePath);

    void onFailure(String uri, Throwable t);
}
