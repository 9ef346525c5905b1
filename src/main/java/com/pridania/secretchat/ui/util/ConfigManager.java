package com.pridania.secretchat.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.pridania.secretchat.R;

/**
 * The older screens' local notice settings (sound, vibration) and the new-message notification they govern.
 */
public class ConfigManager {

	private static final String PREFS = "ui_local_settings";
	private static final String KEY_SOUND = "notice_sound";
	private static final String KEY_VIBRATE = "notice_vibrate";
	private static final int NOTIFICATION_ID = 1001;

	private static ConfigManager instance;

	private boolean soundEnabled = true;
	private boolean vibrateEnabled = true;

	private ConfigManager(Context context) {
		load(context);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Writes the default settings the first time the app runs. */
	public static void initLocalSettings(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains(KEY_SOUND)) {
			editor.putBoolean(KEY_SOUND, true);
		}
		if (!prefs.contains(KEY_VIBRATE)) {
			editor.putBoolean(KEY_VIBRATE, true);
		}
		editor.apply();
	}

	/** Reads the settings again after a screen changed them. */
	public static void refresh(Context context) {
		getInstance(context).load(context);
	}

	private void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		soundEnabled = prefs.getBoolean(KEY_SOUND, true);
		vibrateEnabled = prefs.getBoolean(KEY_VIBRATE, true);
	}

	public void showNotification(Context context, String title, String content, String nickname,
			String userId, int count, boolean isPhoneNumber, String voicePath) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		String text = TextUtils.isEmpty(content) ? nickname : content;
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setNumber(count)
				.setAutoCancel(true);
		if (soundEnabled && !TextUtils.isEmpty(voicePath)) {
			builder.setSound(Uri.parse(voicePath));
		}
		if (vibrateEnabled) {
			builder.setVibrate(new long[] {0, 200});
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
