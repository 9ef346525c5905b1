/*
 * Applies MQTT push broadcasts to the bound text-and-picture send screen. Type 22 either
 * backspaces the content editor or hands an emoji and its id to a background executor task. Type
 * 210 appends image paths to the activity's selected list and refreshes its image adapter. Other
 * types are ignored.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.InputHelper;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.util.ArrayList;

public class SendTextPicActivityMQTTBroadcastReceiver extends BroadcastReceiver {

    /**
     * Activity whose editor, selected paths and adapter every branch reads or changes.
     */
    final SendTextPicActivity activity;

    public SendTextPicActivityMQTTBroadcastReceiver(SendTextPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives -1 when the extra is absent, which reaches default and does nothing.
        int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
        switch (pushType) {
        case 22:
            String emoj = intent.getStringExtra("emoj");
            final String id = intent.getStringExtra("id");
            // This marker string stands for the delete key, so it removes a character instead of
            // sending.
            if (!emoj.equals("[del_btn_nor]")) {
                activity.getApplicationContext();
                ThreadManager.getInstance().getExecutor().execute(new SendTextEmojiTask(this, id, emoj));
            } else {
                InputHelper.backspace(activity.contentEdit);
            }

            break;
        case 210:
            if (intent.getStringArrayListExtra("data") != null) {
                ArrayList<String> paths = intent.getStringArrayListExtra("data");
                // Paths accumulate across broadcasts, and duplicates are kept.
                activity.selectedPaths.addAll(paths);
                new StringBuilder("=========sendtextPic===>").append(new Gson().toJson(activity.selectedPaths));
                DebugLog.trace();
                // Passes the whole accumulated list, not only the paths from this broadcast.
                activity.imageAdapter.setPaths(activity.selectedPaths);
            }
            break;
        default:
            break;
        }//end switch
    }

}
