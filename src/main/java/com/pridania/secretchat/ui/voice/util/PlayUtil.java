/*
 * Holds mutable static volume defaults (50 normal, 20 minimum) and an empty callback type for
 * playback state.
 */
package com.pridania.secretchat.ui.voice.util;

import android.annotation.SuppressLint;
import android.media.AudioManager;

@SuppressLint("HandlerLeak")
public class PlayUtil {

    private static AudioManager audioManager = null;
    public static int defaultVolume = 50;
    public static int minVolume = 20;

    public interface PlayStateListener{

    }
}
