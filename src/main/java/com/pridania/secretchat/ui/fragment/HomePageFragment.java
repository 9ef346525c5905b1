/*
 * Hosts the home screen's child fragments in one container and switches between them by integer
 * index, which also serves as the fragment tag. It keeps the top-bar badge, red dot and unread
 * icon up to date. onViewCreated registers a broadcast receiver and opens tab 13. Every showTab
 * call then broadcasts push type 225. The receiver is unregistered in onDestroy.
 */
package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.BaseApplication;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;

public final class HomePageFragment extends BaseFragment
{
  TextView homeTab;
  TextView exploreTab;
  int currentIndex;
  String currentTag;
  FragmentManager fragmentManager;
  BaseFragment currentFragment;
  private FrameLayout contentContainer;
  ImageView bgIcon;
  RelativeLayout topBar;
  ImageView exploreIcon;
  ImageView unreadIcon;
  ImageView badgeView;
  ImageView redDot;
  private HomePageFragmentMQTTBroadcastReceiver mqttReceiver = new HomePageFragmentMQTTBroadcastReceiver(this);

  /**
   * There are three cases. With no current tag, or the same tag, a new fragment replaces the
   * container, so selecting the current tab again rebuilds it. A tag already in the child manager
   * is shown while the current fragment is hidden. Otherwise a new fragment is added beside the
   * hidden current one. For example, the first call showTab(13) replaces the container under tag
   * "13". If FragmentFactory returns null, nothing changes.
   */
  private void showTab(int paramInt)
  {
    String str = String.valueOf(paramInt);

    this.currentIndex = paramInt;
    FragmentManager localFragmentManager = getChildFragmentManager();
    FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
    BaseFragment localBaseFragment;
    if ((this.currentTag == null) || (this.currentTag.equals(str)))
    {
      localBaseFragment = FragmentFactory.create(Integer.valueOf(paramInt));
      if (localBaseFragment != null)
      {
        localFragmentTransaction.replace(R.id.old_home_content, localBaseFragment, str);

        localFragmentTransaction.addToBackStack(str);
        // commitAllowingStateLoss lets the switch go ahead after state has been saved, but then
        // the change may be lost if the state is restored.
        localFragmentTransaction.commitAllowingStateLoss();
        this.currentFragment = localBaseFragment;
        this.currentTag = str;
      }
    }
    else if (localFragmentManager.findFragmentByTag(str) != null)
    {
      localBaseFragment = (BaseFragment)localFragmentManager.findFragmentByTag(str);
      localFragmentTransaction.hide(this.currentFragment).show(localBaseFragment).commitAllowingStateLoss();
      this.currentFragment = localBaseFragment;
      this.currentTag = str;
    }
    else
    {
      localBaseFragment = FragmentFactory.create(Integer.valueOf(paramInt));
      if (localBaseFragment != null)
      {
        localFragmentTransaction.addToBackStack(str);

        localFragmentTransaction.hide(this.currentFragment).add(R.id.old_home_content, localBaseFragment, str).commitAllowingStateLoss();
        this.currentFragment = localBaseFragment;
        this.currentTag = str;
      }
    }

    // Sent after every call, even when no fragment changed.
    Intent localIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
    localIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 225);
    this.context.sendBroadcast(localIntent);
  }

  static void switchTab(HomePageFragment fragment, int paramInt)
  {
    fragment.showTab(paramInt);
  }

  @Override
  protected final void bindListeners()
  {
    this.homeTab.setOnClickListener(new HomeTabListener(this));
    this.exploreTab.setOnClickListener(new ExploreTabListener(this));
    this.bgIcon.setOnClickListener(new BgIconListener(this));
    this.exploreIcon.setOnClickListener(new ExploreIconListener(this));
  }

  @Override
  protected final View inflateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.old_home_page_fragment, paramViewGroup, false);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    this.context.unregisterReceiver(this.mqttReceiver);
  }

  /**
   * Only shows the badge; nothing here hides it again.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    if (DeviceUtil.shouldShowBadge(this.context, DeviceUtil.getType()))
      this.badgeView.setVisibility(View.VISIBLE);
  }

  @Override
  protected final void onViewCreated(View paramView)
  {
    this.homeTab = ((TextView)paramView.findViewById(R.id.old_home_tab));

    this.exploreTab = ((TextView)paramView.findViewById(R.id.old_home_explore_tab));

    this.contentContainer = ((FrameLayout)paramView.findViewById(R.id.old_home_content));

    this.bgIcon = ((ImageView)paramView.findViewById(R.id.old_home_bg_icon));

    this.topBar = ((RelativeLayout)paramView.findViewById(R.id.old_home_top_bar));

    // Device type "1" gets the dark background.
    if (DeviceUtil.getType().equals("1"))
      this.bgIcon.setBackgroundResource(R.drawable.old_home_bg_dark);

    this.badgeView = ((ImageView)paramView.findViewById(R.id.old_home_badge));

    this.exploreIcon = ((ImageView)paramView.findViewById(R.id.old_home_explore_icon));

    this.unreadIcon = ((ImageView)paramView.findViewById(R.id.old_home_unread_icon));
    this.redDot = ((ImageView)paramView.findViewById(R.id.old_home_red_dot));

    // Holds the activity's manager, while showTab works through the child manager.
    this.fragmentManager = getActivity().getSupportFragmentManager();

    this.homeTab.setSelected(true);
    this.exploreTab.setSelected(false);

    IntentFilter localIntentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter);
    }

    showTab(13);
  }

  /**
   * Returns true only when the current child is a DynamicFragment. In that case the unread icon is
   * hidden and the red dot follows shouldShowBadge. Otherwise the red dot is hidden and the unread
   * icon may be shown. If redDot is still null, no view is touched and the method returns false.
   */
  public final boolean updateRedDots()
  {
    boolean bool = false;

    if ((this.currentFragment instanceof DynamicFragment))
    {
      this.unreadIcon.setVisibility(View.GONE);
      if (DeviceUtil.shouldShowBadge(this.context, DeviceUtil.getType()))
      {
        this.redDot.setVisibility(View.VISIBLE);
      }
      else
      {
        this.redDot.setVisibility(View.GONE);
      }
      bool = true;
    }
    else if (this.redDot != null)
    {
      this.redDot.setVisibility(View.GONE);
      if ((this.unreadIcon != null) && (DeviceUtil.shouldShowUnread(BaseApplication.getInstance(), DeviceUtil.getType())))
        this.unreadIcon.setVisibility(View.VISIBLE);
    }
    return bool;
  }
}
