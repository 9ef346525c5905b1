/*
 * Plays one voice file at a time through the MediaPlayer held by a single VoicePlayer instance.
 * Every play method goes through startPlayer, which releases the previous player, prepares the new
 * file and seeks. When onPrepared runs, it stores the listener under the path in a static map,
 * reports the duration, submits a PlaybackProgressThread, and starts AudioRouteHelper and
 * playback. Completion, whether from the player, from release(true) or from stop(), removes that
 * map entry and calls onComplete, and removing the entry also ends the progress thread's loop.
 */
package com.pridania.secretchat.chat.helper;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pridania.secretchat.chat.helper.callback.MediaPlayerListener;
import com.pridania.secretchat.chat.helper.callback.RealMediaPlayer;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.ui.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, RealMediaPlayer {

    private static VoicePlayer sInstance;
    private MediaPlayer mediaPlayer;
    private MediaPlayerListener listener;
    private AudioRouteHelper proximityHelper;

    /**
     * Maps each path to its listener; onPrepared fills it and onMediaPlayerComplete empties it.
     */
    private static final ConcurrentHashMap<String, MediaPlayerListener> listeners = new ConcurrentHashMap<String, MediaPlayerListener>();

    private String currentPath;
    private String mTag;
    /**
     * True from startPlayer until the next releasePlayer.
     */
    private boolean loadingMediaPlayer;
    /**
     * Position saved by a release that is not a completion, so that playWithTag can resume the
     * same path; a completion sets it to 0.
     */
    private int mLastPosition;

    private VoicePlayer() {
        this.proximityHelper = AudioRouteHelper.getInstance();
    }

    public static synchronized VoicePlayer getInstance() {
        if (sInstance == null) {
            sInstance = new VoicePlayer();
        }
        return sInstance;
    }

    private void releasePlayer(boolean isComplete) {
        loadingMediaPlayer = false;
        proximityHelper.stop();
        if (isComplete) {
            // Completion is reported for currentPath before the player is released.
            onMediaPlayerComplete(currentPath);
        }
        if (mediaPlayer != null) {
            Log.a("position:" + mediaPlayer.getCurrentPosition()
                    + " , duration:" + mediaPlayer.getDuration());
            // Example: release(false) at 4200 ms stores 4200, and a later playWithTag with the
            // same path passes 4200 as pos.
            mLastPosition = isComplete ? 0 : mediaPlayer
                    .getCurrentPosition();
            Log.a("mLastPosition:" + mLastPosition);
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        // A different path makes startPlayer release the old one as complete, so its listener gets
        // onComplete. The same path restarts at 0 without that callback.
        boolean playNew = !TextUtils.equals(currentPath, path);
        startPlayer(playNew, path, 0);
    }

    public void playAt(String path, int pos) {
        boolean playNew = !TextUtils.equals(currentPath, path);
        startPlayer(playNew, path, pos);
    }

    public void playWithTag(String path, String tag) {
        mTag = tag;
        boolean playNew = !TextUtils.equals(currentPath, path);
        // pos is read before startPlayer calls releasePlayer, so it holds the value from the last
        // release. If the player was already released, releasePlayer(false) leaves that value
        // unchanged.
        startPlayer(playNew, path, playNew ? 0 : mLastPosition);
    }

    public void release(boolean isComplete) {
        releasePlayer(isComplete);
    }

    public void startPlayer(boolean playNew, String path, int pos) {
        try {
            releasePlayer(playNew);
            currentPath = path;
            loadingMediaPlayer = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(currentPath);
            // prepare() is synchronous; the player still posts onPrepared to the listener set
            // below, and the listener and playback start depend on that callback. Any failure here
            // releases the player and reports completion to the listener.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(pos);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);

        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
            // The listener set by setListener is called directly here, not through the map.
            releasePlayer(false);
            if (listener != null) {
                listener.onComplete(path);
            }
        }
    }

    public void stop() {
        release(true);
    }

    /**
     * Passing true sets AudioRouteHelper's flag, which keeps the speaker off on every proximity
     * reading.
     */
    public void setProximityEnabled(boolean suppressed) {
        if (proximityHelper != null) {
            proximityHelper.setSuppressed(suppressed);
        }
    }

    public boolean isPlayingPath(String path) {
        // Compares against the tag from playWithTag, not the path. play and playAt leave an older
        // tag in place.
        return loadingMediaPlayer && TextUtils.equals(mTag, path);
    }

    @Override
    public boolean containsMediaPlayerPath(String path) {
        return listeners.containsKey(path);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public MediaPlayerListener getMediaPlayerListener(String path) {
        return listeners.get(path);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer(true);
    }

    @Override
    public void onMediaPlayerComplete(String path) {
        proximityHelper.stop();
        if (!TextUtils.isEmpty(path)) {
            final MediaPlayerListener listener = listeners.remove(path);
            if (listener != null) {
                listener.onComplete(path);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listeners.put(currentPath, listener);// 保存记录，回调完成状态
            int duration = (mediaPlayer == null) ? 0 : mediaPlayer.getDuration();
            listener.onPrepared(currentPath, duration);
        }
        if (mediaPlayer != null) {
            try {
                // The progress thread is submitted before start(); it reads positions only while
                // isPlaying() is true.
                ThreadPool.getInstance().submit(new PlaybackProgressThread(currentPath, this));
                proximityHelper.start();
                mediaPlayer.start();
            } catch (Exception e) {
                // A failure here counts as completion, so the listener still gets onComplete.
                releasePlayer(true);
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
    }
}
