/*
 * Polls the shared MediaPlayer every 50 ms and forwards its position to the listener registered
 * for one path, then reports completion once the position has reached the duration. It reaches the
 * player and the listener only through RealMediaPlayer, and it stops when that object no longer
 * holds a listener for the path.
 */
package com.pridania.secretchat.chat.helper;

import android.media.MediaPlayer;
import android.os.SystemClock;

import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.chat.helper.callback.RealMediaPlayer;
import com.pridania.secretchat.framework.helper.LogUtil;

public final class PlaybackProgressThread extends Thread {

    private final String path;
    private final RealMediaPlayer player;

    /**
     * @param path   播放的文件路径
     * @param player 真正的调用对象
     */
    public PlaybackProgressThread(String path, RealMediaPlayer player) {
        this.path = path;
        this.player = player;
    }

    @Override
    public void run() {
        super.run();
        if (player == null) {
            return;
        }
        // Starting at -1 and 0 makes the loop condition true on the first pass. Example: if the
        // path is dropped before any sample is taken while playing, the loop exits with -1 < 0 and
        // no completion is sent; if the last sample reads 3000 of 3000, completion fires.
        int currentPosition = -1, totalDuration = 0;
        while (player.containsMediaPlayerPath(path) && currentPosition < totalDuration) {
            try {
                MediaPlayer mediaPlayer = player.getMediaPlayer();
                if (mediaPlayer == null) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    totalDuration = mediaPlayer.getDuration();
                    if (totalDuration > 0) {
                        MediaPlayerListener listener = player.getMediaPlayerListener(path);
                        // The path is checked again because completion can remove it between the
                        // lookup and the call.
                        if (listener != null && player.containsMediaPlayerPath(path)) {
                            listener.onProgress(path, currentPosition,
                                    totalDuration);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
            SystemClock.sleep(50);
        }
        if (currentPosition >= totalDuration) {
            player.onMediaPlayerComplete(path);
        }
    }

}
