/*
 * Activity events forwarded to the chat view: results, touches and back presses.
 */
package com.pridania.secretchat.im.callbacks;

import android.content.Intent;
import android.view.View;

/** 与Activity状态保持同步 */
public interface ChattingStatusCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onTouch(View root);

    boolean onBackPressed();
}
