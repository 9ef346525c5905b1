// Stand-in for com.ygh.video.library.VideoTextureView (not served by Maven Central).
// A TextureView that plays one video with android.media.MediaPlayer and reports to a MediaPlayerCallback.
package com.ygh.video.library;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        /** Does nothing on each event; callers override what they need. */
        class SimpleMediaPlayerCallback implements MediaPlayerCallback {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        }
    }

    private MediaPlayer mediaPlayer;
    private MediaPlayerCallback callback;
    private String videoPath;
    private Surface surface;
    private boolean startWhenReady;
    private boolean prepared;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        if (videoPath != null && !videoPath.equals(path)) {
            stop();
        }
        videoPath = path;
    }

    public void start() {
        startWhenReady = true;
        if (mediaPlayer == null) {
            open();
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        startWhenReady = false;
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void open() {
        if (videoPath == null) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        prepared = false;
        try {
            mp.setDataSource(videoPath);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    prepared = true;
                    if (callback != null) {
                        callback.onPrepared(player);
                    }
                    if (startWhenReady && mediaPlayer == player && !player.isPlaying()) {
                        player.start();
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (callback != null) {
                        callback.onCompletion(player);
                    }
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    if (callback != null) {
                        callback.onBufferingUpdate(player, percent);
                    }
                }
            });
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                    if (callback != null) {
                        callback.onVideoSizeChanged(player, width, height);
                    }
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            mp.release();
            if (mediaPlayer == mp) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stop();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
