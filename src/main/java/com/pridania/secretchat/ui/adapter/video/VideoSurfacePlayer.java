package com.pridania.secretchat.ui.adapter.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video file on a TextureView's surface, looping, muted, from the moment the surface is
 * ready; lets go of the player when the surface goes.
 */
public class VideoSurfacePlayer implements TextureView.SurfaceTextureListener {

	private final String path;
	private MediaPlayer player;

	public VideoSurfacePlayer(String path) {
		this.path = path;
	}

	/** Plays on textureView now if its surface is ready, else once it is. */
	public void attach(TextureView textureView) {
		textureView.setSurfaceTextureListener(this);
		if (textureView.isAvailable()) {
			onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
		}
	}

	public String getPath() {
		return path;
	}

	public boolean isPlaying() {
		return player != null;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setSurface(new Surface(surface));
			player.setLooping(true);
			player.setVolume(0f, 0f);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			release();
		}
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

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
