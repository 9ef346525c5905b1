/*
 * The hooks PlaybackProgressThread uses: a path's listener and registration, the live MediaPlayer,
 * and completion.
 */
package com.pridania.secretchat.chat.helper.callback;

import android.media.MediaPlayer;

/**
 * 真正要使用到MediaPlayer、MediaPlayerListener的类
 */
public interface RealMediaPlayer {

    boolean containsMediaPlayerPath(String path);

    MediaPlayer getMediaPlayer();

    MediaPlayerListener getMediaPlayerListener(String path);

    void onMediaPlayerComplete(String path);

}
