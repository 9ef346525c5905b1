/*
 * Receives a finished voice file with its length, plus recording state changes.
 */
package com.pridania.secretchat.im.callbacks;

public interface VoiceRecordCallback {
    void loadVoiceRecord(String path, int time);

    void onLoadStateChange(int state);
}
