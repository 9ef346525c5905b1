/*
 * Download progress listener whose onProgress return value, RUNNING or INTERRUPT, tells the
 * downloader whether to keep going.
 */
package com.pridania.secretchat.framework.helper.media.load.callbacks;

public interface Callback {
    public static final int RUNNING = 0;
    public static final int INTERRUPT = -2;
    public static final int INTERRUPT_SELF = -1;

    int onProgress(String uri, float totalSize, float download);
}
