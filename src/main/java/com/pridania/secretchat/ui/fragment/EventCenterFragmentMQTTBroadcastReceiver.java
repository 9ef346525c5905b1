/*
 * Turns the app's broadcast push types into actions on the event center fragment.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridania.secretchat.ui.util.LogUtil;

public class EventCenterFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{
  final EventCenterFragment fragment;

  public EventCenterFragmentMQTTBroadcastReceiver(EventCenterFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Types 127, 158 and 2424 turn push off, 200 and 201 turn it on and clear pendingPosition, and
    // 229 changes nothing. All of these then reach syncEvents. Type 228 reloads, 240 frees images,
    // and any other type, including a missing extra, is ignored.
    switch (paramIntent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
    {
    case 127:
    case 158:
    case 2424:
      this.fragment.pushEnabled = false;
      break;
    case 200:
    case 201:
      this.fragment.pushEnabled = true;
      this.fragment.pendingPosition = -1;
      break;
    case 228:
      this.fragment.reloadEvents();
      return;
    case 229:
      break;
    case 240:
      LogUtil.debug("收到 回收图片的广播");
      if (this.fragment.eventAdapter != null)
        this.fragment.eventAdapter.recycleImages();
      return;
    default:
      return;
    }
    EventCenterFragment.syncEvents(this.fragment);
  }
}
