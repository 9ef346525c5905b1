/*
 * Updates the home page's top-bar graphics and badge in response to the app's broadcast push
 * types.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.util.DeviceUtil;

public class HomePageFragmentMQTTBroadcastReceiver extends BroadcastReceiver
{
  final HomePageFragment fragment;

  public HomePageFragmentMQTTBroadcastReceiver(HomePageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Type 200 picks the backgrounds for bgIcon and topBar according to whether the device type is
    // "0". Type 220 can only show the badge, never hide it. All other types are ignored.
    switch (paramIntent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1))
    {
    case 200:
    {
      Context context = this.fragment.context;
      if (DeviceUtil.getType().equals("0"))
      {
        this.fragment.bgIcon.setBackgroundResource(2130838739);
        this.fragment.topBar.setBackgroundResource(2130839368);
        break;
      }
      this.fragment.bgIcon.setBackgroundResource(2130839094);
      this.fragment.topBar.setBackgroundResource(2130839369);
      break;
    }
    case 220:
    {
      Context context = this.fragment.context;
      Context appContext = this.fragment.context;
      if (DeviceUtil.shouldShowBadge(context, DeviceUtil.getType()))
      {
        this.fragment.badgeView.setVisibility(View.VISIBLE);
      }
      break;
    }
    default:
      break;
    }
  }
}
