package com.pridania.secretchat.ui.util;

/**
 * A trace point without a message, printed as DebugLog.log() prints it.
 */
public class DebugLogger {

    public static void log() {
        DebugLog.log();
    }
}
