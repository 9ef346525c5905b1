/*
 * Singleton wrapper around the proximity sensor that turns each reading into a yes/no "away from
 * face" callback. register() gets the SensorManager and default proximity sensor and attaches a
 * listener. unregister() detaches it and clears all three fields. The OnProximityListener is read
 * on each event, so it can be set before or after registering.
 */
package com.pridania.secretchat.chat.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pridania.secretchat.base.MeTalkApplication;

/**
 * The helper class for Sensor.
 */
public final class SensorHelper {

	// *************************************************
	// Constructors
	private SensorHelper() {
		super();
	}

	// *************************************************
	// Instance
	private static SensorHelper instance;

	/**
	 * Get a singleton {@link SensorHelper}.
	 *
	 * @return The {@link SensorHelper} object.
	 */
	public static synchronized SensorHelper getInstance() {
		// Created lazily under the class lock, so concurrent first calls still share one instance.
		if (instance == null) {
			instance = new SensorHelper();
		}
		return instance;
	}

	// *************************************************
	// Properties
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private SensorEventListener listener;
	private OnProximityListener proximityListener;

	// *************************************************
	// Setter & Getter
	public void setProximityListener(OnProximityListener proximityListener) {
		// Takes effect on the next sensor event; a null listener makes events be dropped.
		this.proximityListener = proximityListener;
	}

	// *************************************************
	// Register & Unregister
	/**
	 * Register the sensor to {@link SensorManager}.
	 */
	public void register() {
		// Each call replaces the stored manager, sensor and listener, so unregister only detaches
		// the listener from the latest register.
		sensorManager = (SensorManager) MeTalkApplication.getInstance()
				.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		listener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float[] values = event.values;
				// A missing listener or an empty values array means the event is ignored.
				if (proximityListener != null && values != null && values.length > 0) {
					// A reading at or above the sensor's maximum range counts as away: with a
					// maximum of 5.0, 5.0 gives true and 0.0 gives false.
					proximityListener.onProximityChanged(values[0] >= proximitySensor.getMaximumRange());
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) { /*No-op*/ }
		};
		// SENSOR_DELAY_NORMAL asks for the slowest standard update rate, which is enough for
		// on/off proximity changes.
		sensorManager.registerListener(listener, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Unregister the sensor from {@link SensorManager}.
	 */
	public void unregister() {
		// Without a prior register the manager is not touched, and the fields are still cleared.
		if (sensorManager != null && listener != null) {
			sensorManager.unregisterListener(listener);
		}
		proximitySensor = null;
		listener = null;
		sensorManager = null;
	}

	// *************************************************
	// OnProximityListener
	public interface OnProximityListener {
		/**
		 * The flag is true when the reading is at or beyond the sensor's maximum range.
		 */
		public void onProximityChanged(boolean isAwayFromFace);
	}
}
