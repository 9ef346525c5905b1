/*
 * Refreshes the explore feed in the background when certain push types arrive.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.ThreadManager;

public class ExplorFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{
  final ExplorFragment fragment;

  public ExplorFragmentMQTTBroadcastReceiver(ExplorFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Types 245 and 246 queue ExploreRefreshTask on the shared executor; all other types are
    // ignored.
    switch (paramIntent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
    {
    case 245:
    case 246:
    {
      Context context = this.fragment.context;
      ThreadManager.getInstance().getExecutor().execute(new ExploreRefreshTask(this));
      break;
    }
    default:
      break;
    }
  }
}
