package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.fragment.ExplorFragment;
import com.pridania.secretchat.ui.fragment.HomePageFragment;
import com.pridania.secretchat.ui.fragment.MessageListFragment;

public class MainActivityMQTTBroadcastReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    public MainActivityMQTTBroadcastReceiver(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);

        switch(type)
        {
            case 24:
                ChatModel chatModel = (ChatModel)intent.getExtras().getSerializable("data");
                // 在线更改添加好友为消息列表提示
                if (chatModel.getType().equals("addFriend"))
                {
                    Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
                    i.putExtra("mqtt_broadcast_pridania_push_type_key", 41);
                    i.putExtra("isAdd", true);
                    activity.sendBroadcast(i);
                }
                else
                {
                    if (chatModel.getCode() == 0)
                    {
                        if (activity.currentFragment instanceof MessageListFragment)
                        {
                            ((MessageListFragment) activity.currentFragment).loadMessages();
                        }
                        activity.fetchUnreadCount();

                    }

                }
                break;
                
            case 28:
                activity.fetchUnreadCount();
                break;
            case 29:
            case 48:
                if (activity.currentFragment instanceof MessageListFragment)
                {
                    ((MessageListFragment) activity.currentFragment).loadMessages();
                }
                activity.fetchUnreadCount();
                break;
            case 32:
          	  activity.clientId = ContactDao.getCurrentUser(DatabaseManager.getInstance().getReadDb()).getId();
                activity.firstTab.setBackgroundResource(2130838884);
                activity.secondTab.setBackgroundResource(2130838872);
                activity.thirdTab.setBackgroundResource(2130838886);
                activity.fourthTab.setBackgroundResource(2130838877);
                activity.fifthTab.setBackgroundResource(2130838879);
                activity.firstTab.setTextColor(activity.getResources().getColor(2131230819));
                activity.secondTab.setTextColor(activity.normalTabColors);
                activity.thirdTab.setTextColor(activity.normalTabColors);
                activity.fourthTab.setTextColor(activity.normalTabColors);
                activity.fifthTab.setTextColor(activity.normalTabColors);
                activity.firstTab.setClickable(false);
                activity.secondTab.setClickable(true);
                activity.thirdTab.setClickable(true);
                activity.fifthTab.setClickable(true);
                activity.fourthTab.setClickable(true);
  				activity.fetchRecoverDate();
  				activity.switchFragment(0);
  				activity.selectTab(activity.currentIndex, false);
  				activity.setOnlineStatus();
                break;
            case 33:
                activity.fetchUnreadCount();
                activity.refreshNotifications();
                break;
            case 34:
                if (activity.currentFragment instanceof MessageListFragment)
                    ((MessageListFragment) activity.currentFragment).loadMessages();
                break;
            case 70:
                activity.refreshNotifications();
                break;
            case 154:
                activity.fetchUnreadCount();
                break;
            case 161:
                activity.refreshNotifications();
                break;
            case 200:
                if (!activity.currentFragmentTag.equals("0"))
                {
                    activity.switchFragment(0);
                    if (activity.currentFragment instanceof MessageListFragment)
                    {
                        ((MessageListFragment) activity.currentFragment).loadMessages();
                        activity.fetchUnreadCount();
                    }
                }
                activity.selectTab(0, false);
                break;
            case 220:
                if (!(activity.currentFragment instanceof HomePageFragment))
                {
                    activity.redDot.setVisibility(View.VISIBLE);
                }
                break;
            case 223:
                activity.updateNoticeDot(1);
                break;
            case 225:
                activity.updateNoticeDot(2);
                break;
            case 228:
                activity.updateNoticeDot(1);
                break;
            case 245:
                if (activity.currentFragment instanceof ExplorFragment)
                {
                    activity.notifyDot.setVisibility(View.GONE);
                }
                else
                {
                    activity.notifyDot.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
