package com.pridania.secretchat.ui.config;

import java.util.List;

/**
 * Process-wide state shared by the older screens and services: which chat is open, whether a
 * picture is being picked (so leaving the app for the picker doesn't lock it), whether the app
 * lock shows or is needed, and the application monitor's switches.
 */
public class AppState {

    /** Id of the chat on screen, "" when none. */
    public static String currentChatId = "";

    /** 0 while the chat screen is in front. */
    public static int state = 0;

    public static boolean pickingPhoto = false;
    /** True while the picture editor waits for the crop screen's answer. */
    public static boolean cropping = false;
    public static boolean isSelectingPicture = false;
    public static boolean isSelecting = false;

    public static boolean needLock = false;
    public static boolean isLockShowing = false;
    public static boolean launchingActivity = false;

    /** Set when the server signed this device out. */
    public static boolean kickedOut = false;

    public static boolean isMonitorApplication = false;
    public static boolean isListen = false;
    public static boolean isDebug = false;

    private static List<String> monitorAppList;

    /** The packages the application monitor watches; null clears the list. */
    public static void setMonitorAppList(List<String> apps) {
        monitorAppList = apps;
    }
}
