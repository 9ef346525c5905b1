/*
 * Switches voice playback between loudspeaker and earpiece as proximity readings arrive, and holds
 * a proximity screen-off wake lock. start() registers this object with SensorHelper so that
 * onProximityChanged receives the readings. stop() unregisters it, releases the wake lock if held,
 * and leaves the audio manager with speakerphone on and MODE_NORMAL. getInstance() builds one
 * shared instance lazily, so the flag set by setSuppressed persists across start and stop until it
 * is set again.
 */
package com.pridania.secretchat.chat.helper;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

public final class AudioRouteHelper implements SensorHelper.OnProximityListener {

    private static AudioRouteHelper sInstance;
    private AudioManager audioManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    private SensorHelper sensorHelper;

    /**
     * When true, onProximityChanged ignores the reading and turns the speaker off; only
     * setSuppressed writes it.
     */
    private boolean lock;

    private AudioRouteHelper() {
        MeTalkApplication context = MeTalkApplication.getInstance();
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // A PROXIMITY_SCREEN_OFF_WAKE_LOCK lets the platform turn the screen off while something
        // is near the sensor, for as long as the lock is held.
        wakeLock = powerManager.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "AudioHelper");
    }

    public static synchronized AudioRouteHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRouteHelper();
        }
        return sInstance;
    }

    private void updateWakeLock(boolean value) {
        if (value) {
            if (!wakeLock.isHeld()) {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
            }
        } else {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Both branches set the same mode, MODE_IN_CALL before Lollipop and MODE_IN_COMMUNICATION from
     * Lollipop on. Turning the speaker on also raises the voice-call stream to its maximum with no
     * UI flag. Turning it off routes all audio to the earpiece.
     */
    private void setSpeakerphone(boolean value) {
        audioManager.setSpeakerphoneOn(value);
        if (value) {
            audioManager
                    .setMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            audioManager
                    .setMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setRouting(audioManager.getMode(),
                    AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
        }
    }

    /**
     * The same boolean reading drives both the wake lock and the speaker route, unless the
     * suppress flag or the stored preference overrides it.
     */
    @Override
    public void onProximityChanged(boolean lower) {
        // Suppressed or earpiece mode forced by the user setting: keep the speaker off
        if (lock || SharedPrefsHelper.getValue("ting_tong", false)) {
            setSpeakerphone(false);
            return;
        }
        updateWakeLock(lower);
        setSpeakerphone(lower);
    }

    public void start() {
        sensorHelper = SensorHelper.getInstance();
        sensorHelper.register();
        sensorHelper.setProximityListener(this);
    }

    /**
     * Only stores the flag, so the current route stays as it is until the next proximity reading.
     */
    public void setSuppressed(boolean suppressed) {
        lock = suppressed;
    }

    public void stop() {
        if (sensorHelper != null) {
            sensorHelper.unregister();
            sensorHelper = null;
        }
        // The wake lock is released only if it is held, because stop() can run when nothing was
        // acquired.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
