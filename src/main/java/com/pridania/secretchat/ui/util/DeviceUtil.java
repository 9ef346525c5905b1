package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older screens' device and account state: the privacy model the contacts and events are kept
 * under ("0" normal, "1" private), the lock and background flags, the red-dot flags per model.
 * Written from how its callers use each member; kept in one preferences file.
 */
public class DeviceUtil {

	private static final String PREFS = "ui_device_state";

	/** The privacy model shown now; the contact and event tables are read under it. */
	private static String model = "0";
	private static String accountId = "";
	private static String gesturePassword = "";
	private static boolean generalEnabled;
	private static boolean keysAvailable;
	private static boolean bypassMode;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setModel(String newModel) {
		model = newModel == null ? "0" : newModel;
	}

	public static String getModel() {
		return model;
	}

	public static String getCurrentModel() {
		return model;
	}

	public static String getDeviceModel() {
		return model;
	}

	public static String getDbToken() {
		return model;
	}

	public static String getDeviceType() {
		return model;
	}

	public static String getDeviceId() {
		return model;
	}

	public static String getType() {
		return model;
	}

	public static String getSkinType() {
		return model;
	}

	public static String getMode() {
		return model;
	}

	public static String getPrivacyMode() {
		return model;
	}

	public static String getBackgroundMode() {
		return model;
	}

	/** The account the message list is kept for. */
	public static String a() {
		return accountId;
	}

	public static void setAccountId(String id) {
		accountId = id == null ? "" : id;
	}

	public static String getGesturePassword() {
		return gesturePassword;
	}

	public static void setGesturePassword(String password) {
		gesturePassword = password == null ? "" : password;
	}

	public static void setGeneralEnabled(boolean enabled) {
		generalEnabled = enabled;
	}

	public static void setGeneralFlag(boolean enabled) {
		generalEnabled = enabled;
	}

	public static boolean isGeneralEnabled() {
		return generalEnabled;
	}

	public static void setKeysAvailable(boolean available) {
		keysAvailable = available;
	}

	public static boolean isKeysAvailable() {
		return keysAvailable;
	}

	public static void setBypassMode(boolean bypass) {
		bypassMode = bypass;
	}

	public static boolean isBypassMode() {
		return bypassMode;
	}

	/** True while the privacy model can't be switched (the screen lock is on). */
	public static boolean isModeLocked(Context context) {
		return prefs(context).getBoolean("locked", false);
	}

	public static void setLocked(Context context, boolean locked) {
		prefs(context).edit().putBoolean("locked", locked).commit();
	}

	public static boolean isLockEnabled(Context context) {
		return prefs(context).getBoolean("lockEnabled", false);
	}

	public static void setLockEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("lockEnabled", enabled).commit();
	}

	public static String getLockDate(Context context) {
		return prefs(context).getString("lockDate", "");
	}

	public static void setLockDate(Context context, String date) {
		prefs(context).edit().putString("lockDate", date).commit();
	}

	public static void setLastLockDate(Context context, String date) {
		prefs(context).edit().putString("lastLockDate", date).commit();
	}

	public static boolean isInBackground(Context context) {
		return prefs(context).getBoolean("background", false);
	}

	public static void setInBackground(Context context, boolean background) {
		prefs(context).edit().putBoolean("background", background).commit();
	}

	public static void setScreenshotDisabled(Context context, boolean disabled) {
		prefs(context).edit().putBoolean("screenshotDisabled", disabled).commit();
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		prefs(context).edit().putBoolean("loggedIn", loggedIn).commit();
	}

	public static void setLoginStatus(Context context, String status) {
		prefs(context).edit().putString("loginStatus", status).commit();
	}

	public static void saveLoginState(Context context, String state) {
		setLoginStatus(context, state);
	}

	public static void saveStatus(Context context, String status) {
		prefs(context).edit().putString("status", status).commit();
	}

	public static void updateState(Context context, String status) {
		saveStatus(context, status);
	}

	/** Marks whether the app was started fresh (false) or is running. */
	public static void setStatus(Context context, boolean running) {
		prefs(context).edit().putBoolean("running", running).commit();
	}

	public static void saveDeviceIdState(Context context, String state) {
		prefs(context).edit().putString("deviceIdState", state).commit();
	}

	/** "1" when the account was moved to another device, "2" when it was locked. */
	public static void setAccountState(Context context, String state) {
		prefs(context).edit().putString("accountState", state).commit();
	}

	public static void setAccountStateDate(Context context, String date) {
		prefs(context).edit().putString("accountStateDate", date).commit();
	}

	public static String getRegionCode(Context context) {
		return prefs(context).getString("regionCode", "86");
	}

	/** "0" small to "3" largest; "1" when never set. */
	public static String getTextSize(Context context) {
		return prefs(context).getString("textSize", "1");
	}

	public static void setDynamicFlag(Context context, boolean flag, String model) {
		prefs(context).edit().putBoolean("dynamic_" + model, flag).commit();
	}

	public static void setNoticeFlag(Context context, boolean flag, String model) {
		prefs(context).edit().putBoolean("notice_" + model, flag).commit();
	}

	/** Sets the dynamic and notice flags of model, or of every model with "all". */
	public static void saveFlag(Context context, boolean flag, String model) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if ("all".equals(model)) {
			for (String key : prefs(context).getAll().keySet()) {
				if (key.startsWith("dynamic_") || key.startsWith("notice_")) {
					editor.putBoolean(key, flag);
				}
			}
		} else {
			editor.putBoolean("dynamic_" + model, flag).putBoolean("notice_" + model, flag);
		}
		editor.commit();
	}

	/** A new moment came for model. */
	public static boolean shouldShowBadge(Context context, String model) {
		return prefs(context).getBoolean("dynamic_" + model, false);
	}

	/** A notice came for model. */
	public static boolean shouldShowUnread(Context context, String model) {
		return prefs(context).getBoolean("notice_" + model, false);
	}

	public static boolean hasMessageRedDot(Context context, String model) {
		return shouldShowUnread(context, model);
	}

	public static boolean hasHomeRedDot(Context context, String model) {
		return shouldShowBadge(context, model) || shouldShowUnread(context, model);
	}
}
