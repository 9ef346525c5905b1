package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one video player of the feeds: the page that shows a video plays it here, and pauses or
 * releases it when the page goes away.
 */
public class VideoPlayManager {

	private static VideoPlayManager instance;
	private MediaPlayer player;

	private VideoPlayManager() {
	}

	public static synchronized VideoPlayManager getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayManager();
		}
		return instance;
	}

	public synchronized void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public synchronized void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
