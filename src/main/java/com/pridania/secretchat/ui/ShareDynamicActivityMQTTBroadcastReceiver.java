/*
 * Receives the app's MQTT broadcasts for the share screen and acts only on push type 22, which
 * carries an emoji choice. The delete marker removes one character behind the cursor in the
 * activity's editor, and any other emoji is handed with its id to an EmojiInsertTask on the common
 * thread pool. A missing type key reads as -1 and is ignored.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.InputHelper;
import com.pridania.secretchat.ui.util.ThreadManager;

public class ShareDynamicActivityMQTTBroadcastReceiver extends BroadcastReceiver
{
  final ShareDynamicActivity activity;

  public ShareDynamicActivityMQTTBroadcastReceiver(ShareDynamicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent data)
  {
    switch (data.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
    {
    case 22:
      String emoj = data.getStringExtra("emoj");
      String id = data.getStringExtra("id");
      if (emoj.equals("[del_btn_nor]")){
    	  InputHelper.deleteBackward(this.activity.contentEdit);
      }else{
       this.activity.getApplicationContext();
       ThreadManager threadManager = ThreadManager.getInstance(); 
       threadManager.getCommonPool().execute(new EmojiInsertTask(this, id, emoj));
      }
      break;
    default:
      break;
    }
  }
}
