package netlib.net;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;
import java.util.WeakHashMap;

/** Plays a loaded video file muted and looping in its TextureView, once the view's surface exists. */
final class VideoLoadCallback implements AsyncTaskLoaderImage.VideoCallback {

    // The player and surface playing in each TextureView, released when the view plays another
    // video or its surface is destroyed.
    private static final Map<TextureView, MediaPlayer> players = new WeakHashMap<TextureView, MediaPlayer>();
    private static final Map<TextureView, Surface> surfaces = new WeakHashMap<TextureView, Surface>();

    private final AsyncTaskLoaderImage loader;
    private final TextureView textureView;
    private final Context context;

    VideoLoadCallback(AsyncTaskLoaderImage loader, TextureView textureView, Context context) {
        this.loader = loader;
        this.textureView = textureView;
        this.context = context;
    }

    @Override
    public void onVideoLoaded(String url, final String path) {
        textureView.post(new Runnable() {
            @Override
            public void run() {
                if (textureView.isAvailable()) {
                    play(textureView.getSurfaceTexture(), path);
                }
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        play(surface, path);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        release();
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });
            }
        });
    }

    private void play(SurfaceTexture surface, String path) {
        release();
        MediaPlayer player = new MediaPlayer();
        players.put(textureView, player);
        try {
            player.setDataSource(path);
            surfaces.put(textureView, new Surface(surface));
            player.setSurface(surfaces.get(textureView));
            player.setVolume(0f, 0f);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
        }
    }

    private void release() {
        MediaPlayer player = players.remove(textureView);
        if (player != null) {
            player.release();
        }
        Surface surface = surfaces.remove(textureView);
        if (surface != null) {
            surface.release();
        }
    }
}
