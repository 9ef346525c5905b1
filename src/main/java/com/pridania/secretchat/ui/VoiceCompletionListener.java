package com.pridania.secretchat.ui;

import android.media.MediaPlayer;

/**
 * The sound played to the end: the player is let go.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

	private final VoiceSelectActivity activity;

	VoiceCompletionListener(VoiceSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopPlayback();
	}
}
