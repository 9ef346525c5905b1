/*
 * Callbacks for the playback of one file, each keyed by that file's path.
 */
package com.pridania.secretchat.chat.helper.callback;

public interface MediaPlayerListener {

    void onPrepared(String path, int duration);

    void onProgress(String path, int currentPosition, int totalDuration);

    void onComplete(String path);

}
