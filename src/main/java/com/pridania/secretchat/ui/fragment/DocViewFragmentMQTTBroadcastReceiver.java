/*
 * Turns the app's MQTT push broadcasts into changes on the document list: a rescan, a switch of
 * upload mode that also clears every check, or a change to the suspended flag.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class DocViewFragmentMQTTBroadcastReceiver extends BroadcastReceiver {
    final DocViewFragment fragment;

    public DocViewFragmentMQTTBroadcastReceiver(DocViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the type extra read as -1 and fall to the default case, which does
        // nothing.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (pushType) {
            case 125:
                // 125 rescans off this thread, as the first load does; back on it, the task resets
                // checks before handing both to the adapter so their sizes match.
                new Thread(new LoadFilesTask(fragment, new Handler())).start();
                break;
            // Codes 135 and 136 both clear every check first, so updateChecked gets lists sized to
            // the current groups; they differ only in the uploadMode they set and in the flag
            // passed, false for 135 and true for 136.
            case 135:
                fragment.uploadMode = true;
                fragment.resetChildChecked();
                fragment.adapter.updateChecked(fragment.childChecked, false);
                break;
            case 136:
                fragment.uploadMode = false;
                fragment.resetChildChecked();
                fragment.adapter.updateChecked(fragment.childChecked, true);
                break;
            case 130:
                fragment.markSuspended();
                break;
            case 131:
                fragment.suspended = false;
                break;
            default:
                break;
        }
    }
}
