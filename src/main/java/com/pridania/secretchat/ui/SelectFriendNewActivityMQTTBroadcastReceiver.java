/*
 * Closes the friend picker when an in-app broadcast with push type 156 arrives, returning
 * RESULT_OK with the broadcast's id and type extras. Other push types are ignored, and so is a
 * missing type, which is read as -1.
 */
package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SelectFriendNewActivityMQTTBroadcastReceiver extends BroadcastReceiver
{
  final SelectFriendNewActivity activity;

  public SelectFriendNewActivityMQTTBroadcastReceiver(SelectFriendNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    switch (paramIntent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
    {
    case 156:
    	Intent intent1 = new Intent();
    	String id = paramIntent.getStringExtra("id");
        String type = paramIntent.getStringExtra("type");
        intent1.putExtra("id", id);
        intent1.putExtra("type", type);
    	// setResult must come before finish so the caller receives the id and type.
    	this.activity.setResult(Activity.RESULT_OK,
				intent1);
		this.activity.finish();
    	break;
    
    }
  }
}
