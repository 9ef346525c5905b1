package netlib.net;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/** Plays a loaded video file muted and looping in its TextureView, once the view's surface exists. */
final class VideoLoadCallback implements AsyncTaskLoaderImage.VideoCallback {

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
                    return;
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
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(new Surface(surface));
            player.setVolume(0f, 0f);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
        }
    }
}
