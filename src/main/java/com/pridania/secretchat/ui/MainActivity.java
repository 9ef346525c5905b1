/*
 * Hosts the main tabbed screen. It swaps fragments in one container by an integer tab type,
 * restyles five bottom buttons to match, keeps a red dot in step with stored notice state, and
 * starts the startup network and background loads. The tab type flows through currentIndex into
 * switchFragment and selectTab; both read and update the shared fields selectedTab,
 * currentFragment and currentFragmentTag. Results come back through Volley listener classes bound
 * to this activity, and through updateView for async-task requests. A broadcast action is both
 * received by mqttReceiver and sent from here, and location fixes feed a phone-action request.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.CheckMsgReceive;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DynamicListRequestModel;
import com.pridania.secretchat.service.model.EventALL;
import com.pridania.secretchat.service.model.GetUseListModel;
import com.pridania.secretchat.service.model.GroupTableModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.NewRecoverDateModel;
import com.pridania.secretchat.service.model.SecureChannel;
import com.pridania.secretchat.service.model.SecureChannelAdModel;
import com.pridania.secretchat.service.model.SecureMessage;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.ContactsFragment;
import com.pridania.secretchat.ui.fragment.ExplorFragment;
import com.pridania.secretchat.ui.fragment.FragmentUtil;
import com.pridania.secretchat.ui.fragment.HomePageFragment;
import com.pridania.secretchat.ui.fragment.MessageListFragment;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FragmentFactory;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PhoneNumberHelper;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;

/**
 * Main screen activity. It implements the location listener so the location proxy can call back
 * into onLocationChanged with a fix.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseReciveActivity implements AMapLocationListener
{
   /**
    * Tab type last styled by selectTab. switchFragment reads it before selectTab updates it, so
    * during a switch it still holds the previous tab.
    */
   private int selectedTab;
    /**
     * Location proxy created in initData. onResume uses it to request a fix when the stored
     * timestamp is more than thirty minutes old.
     */
    LocationManagerProxy locationManager;
    ScaleAnimation scaleAnimation;

    /**
     * Wall-clock millis of the latest onResume, compared against the stored "position" timestamp.
     */
    long lastResumeTime;
    /**
     * Fragment now shown in the container. switchFragment hides it when another tab is shown, and
     * onKeyDown and onResume dispatch to it by type.
     */
    BaseFragment currentFragment;
    /**
     * String form of the tab type that produced currentFragment. It doubles as the fragment
     * manager tag. It is null until the first switchFragment, which forces the replace path.
     */
    String currentFragmentTag;
    Button firstTab;
    Button secondTab;
    Button thirdTab;
    Button fourthTab;
    Button fifthTab;
    TextView badgeText;
    TextView hintText;
    /**
     * Dialog shown when the recover-date reply reports no safe info. Its listener is set in
     * initWidgetActions.
     */
    TipDialog safeInfoDialog;
    private String clipPath;
    private boolean isClipped = false;

    /**
     * Text colours for unselected tabs under the default skin. Under skin "1" the unselected tabs
     * use selectedTabColors instead.
     */
    ColorStateList normalTabColors;
    private ColorStateList selectedTabColors;
    AppSession appSession;

    /**
     * Tab type to show. It starts at 14 on a fresh launch, and initView overwrites it from saved
     * state on recreation.
     */
    int currentIndex = 14;
    
    /**
     * Dot whose visibility updateNoticeDot computes. In selectTab, tapping tab 14 again while the
     * dot is visible hides it.
     */
    ImageView redDot;
    ImageView notifyDot;
    /**
     * Receives the broadcast action registered in initData. It must be unregistered in onDestroy,
     * which pairs with that registration.
     */
    private MainActivityMQTTBroadcastReceiver mqttReceiver = new MainActivityMQTTBroadcastReceiver(this);

     List<String> tagList = new ArrayList<String>();

    /**
     * Three-stage bounce played on a selected tab. Its stages are added in initView, so selectTab
     * must not animate before initView has run.
     */
    private AnimationSet tabAnimation = new AnimationSet(true);
    long createTime = System.currentTimeMillis();
    List<ContactModel> contactList = new ArrayList<ContactModel>();
    /**
     * Handler bound to this activity through MainHandler.
     */
    Handler handler = new MainHandler(this);
    String pendingText = "";
    /**
     * Skin id from DeviceUtil, refreshed in initView and onResume. "1" selects the _skin drawable
     * set in selectTab; any other value uses the default set.
     */
    private String skinType = "0";

    /**
     * Saves a fixed contact with id "mipindao", named from the secure_channel_name string, into
     * the local contact table for this clientId. It then queues two requests, one for the channel
     * data and one for its ad, each answered by listener classes bound to the activity. The method
     * is static and takes the activity explicitly, so helper classes can call it.
     */
    static void addSecureChannelContact(MainActivity activity)
    {
        ContactModel model = new ContactModel();
        model.setId("mipindao");
        model.setIcon("");
        model.setNickName(activity.getResources().getString(R.string.secure_channel_name));
        model.setUserIcon("");
        model.setRemark(activity.getResources().getString(R.string.secure_channel_name));
        model.setModel("0");
        // The contact is written before either request is queued, so it exists locally even if
        // both requests fail.
        ContactDao.saveContact(DatabaseManager.getInstance().getWriteDb(), activity.clientId, model);
        SecureChannelRequest channelRequest = new SecureChannelRequest(activity, UrlBuilder.getChannelUrl(activity),
                SecureChannel.class, new SecureChannelSuccessListener(activity), new SecureChannelErrorListener(activity));
        VolleyManager.getIntance(activity).getNormalQueue().add(channelRequest);
        AdRequest adRequest = new AdRequest(activity, UrlBuilder.getChannelAdUrl(activity),
                SecureChannelAdModel.class, new SecureChannelAdSuccessListener(activity),
                new SecureChannelAdErrorListener(activity));
        VolleyManager.getIntance(activity).getNormalQueue().add(adRequest);
    }

    /**
     * Queues a check-message request on the channel URL carrying content. The reply is handled by
     * CheckMsgSuccessListener or CheckMsgErrorListener.
     */
    static void checkMessageReceive(MainActivity activity, String content)
    {
        CheckMsgRequest checkRequest = new CheckMsgRequest(activity, UrlBuilder.getChannelUrl(activity),
                CheckMsgReceive.class, new CheckMsgSuccessListener(activity), new CheckMsgErrorListener(activity), content);
        VolleyManager.getIntance(activity).getNormalQueue().add(checkRequest);
    }

    /**
     * Queues an events request for the given page and content against the channel URL. The
     * trailing 2 is passed through to EventRequest as it stands.
     */
    static void requestEvents(MainActivity activity, String content, int page)
    {
        EventRequest eventRequest = new EventRequest(activity, UrlBuilder.getChannelUrl(activity), EventALL.class,
                new EventSuccessListener(activity), new EventErrorListener(activity), page, content, 2);
        VolleyManager.getIntance(activity).getNormalQueue().add(eventRequest);
    }

    /**
     * Queues a request for secure messages on the channel URL, handled by the paired success and
     * error listeners.
     */
    static void requestSecureMessages(MainActivity activity)
    {
        SecureMessageRequest messageRequest = new SecureMessageRequest(activity, UrlBuilder.getChannelUrl(activity),
                SecureMessage.class, new SecureMessageSuccessListener(activity),
                new SecureMessageErrorListener(activity));
        VolleyManager.getIntance(activity).getNormalQueue().add(messageRequest);
    }

    /**
     * Opens the security-question screen with the boolean extra "isMainAcitivity" set, so that
     * screen can tell it was started from here.
     */
    static void startSetSecurityQuestion(MainActivity activity)
    {
        Intent intent = new Intent(activity, SetSecurityQuestionActivity.class);
        intent.putExtra("isMainAcitivity", true);
        activity.startActivity(intent);
    }

    /**
     * Shows the fragment for tab type `type` and then runs per-tab hooks keyed on the tab being
     * left. A previously added fragment is only hidden, so its state survives when the user
     * returns to it. The caller must call selectTab separately to restyle the buttons.
     */
    final void switchFragment(int type)
    {
        // The tab type as a string is the fragment tag. For example, type 14 is stored and found
        // under "14".
        String tag = String.valueOf(type);
        // The outgoing tab and fragment are captured before currentIndex changes, because the
        // hooks below act on what was left, not on what was opened.
        int oIndex = currentIndex;
        BaseFragment lastFragment = currentFragment;
        currentIndex = type;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fm.beginTransaction();

        // First call (no tag yet) or re-selecting the same tab: a fresh fragment replaces whatever
        // is in the container.
        if (currentFragmentTag == null || currentFragmentTag.equals(tag))
        {
            // FragmentFactory may return null for a type it does not know. In that case nothing is
            // committed and currentFragment keeps its old value, although currentIndex has already
            // changed.
            BaseFragment newFragment = FragmentFactory.create(type);
            if (newFragment != null)
            {
                ft.replace(R.id.fragment_container, newFragment, tag);// 替换FrameLayout
                ft.addToBackStack(tag);
                // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState,
                // where commit would throw. The transaction may then be dropped if the activity is
                // restored.
                ft.commitAllowingStateLoss();
                currentFragment = newFragment;
                currentFragmentTag = tag;
            }
        }
        else
        {

            // Tab already added earlier: hide the current fragment and show the stored one instead
            // of rebuilding it.
            if (fm.findFragmentByTag(tag) != null)
            {
                BaseFragment newFragment = (BaseFragment) fm.findFragmentByTag(tag);
                ft.hide(currentFragment).show(newFragment).commitAllowingStateLoss();
                currentFragment = newFragment;
                currentFragmentTag = tag;
            }
            else
            {
                // Tab not added yet: create it and add it beside the hidden current one, so both
                // stay in the manager for later hide/show switches.
                BaseFragment newFragment = FragmentFactory.create(type);
                if (newFragment != null)
                {
                    ft.addToBackStack(tag);
                    ft.hide(currentFragment).add(R.id.fragment_container, newFragment, tag).commitAllowingStateLoss();
                    currentFragment = newFragment;
                    currentFragmentTag = tag;
                }
            }
        }

        // selectedTab still holds the previously styled tab here. For example, going from 14 to 0
        // and from 0 to 14 both refresh the dot with type 2.
        if(selectedTab == 14 || type == 14){
        	updateNoticeDot(2);
        }
        // The hooks below run on the tab being left. For example, leaving tab 1 while a
        // ContactsFragment was showing tells it its data changed.
        if(oIndex == 3){
        	FragmentUtil.reset();
        }
        if(oIndex == 1 && lastFragment instanceof ContactsFragment){
         	((ContactsFragment)lastFragment).notifyDataChanged();
        }
        if(oIndex == 15 && lastFragment instanceof ExplorFragment){
        	((ExplorFragment)lastFragment).reloadExplore();
        }
        if(oIndex == 0 && lastFragment instanceof MessageListFragment){
        	((MessageListFragment)lastFragment).refreshAdapter();
        }
        
        // Leaving tab 14 sends the app's broadcast with push type 240, which mqttReceiver also
        // listens for.
        if (oIndex == 14)
        {
            Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
            i.putExtra("mqtt_broadcast_pridania_push_type_key", 240);
            sendBroadcast(i);
        }
    }

    /**
     * Runs RefreshNotifyTask on the shared executor, so its work happens off the main thread.
     */
    protected final void refreshNotifications()
    {
        ThreadManager.getInstance().getExecutor().execute(new RefreshNotifyTask(this));
    }

    /**
     * Sets redDot's visibility from skin-scoped flags in DeviceUtil and the notice records in the
     * local database. On HomePageFragment the fragment also decides through updateRedDots whether
     * anything is new. type 1 forces the dot on when another fragment is showing.
     */
    public final void updateNoticeDot(int type)
    {
        // 刷新红点
        if (currentFragment instanceof HomePageFragment)
        {
            // On the home fragment the message red-dot flag is not consulted; only the home flag
            // or a notice record can lead to a visible dot.
            if (DeviceUtil.hasHomeRedDot(this, DeviceUtil.getSkinType())
                    || ContactDao.hasNoticeRecord(
                    DatabaseManager.getInstance().getReadDb(), clientId, DeviceUtil.getSkinType()))
            {
                // updateRedDots runs only when there is something to show. When it returns true,
                // the dot appears only if the home flag is set; a notice record alone leaves it
                // gone.
                boolean isHaveNew = ((HomePageFragment) currentFragment).updateRedDots();
                if (isHaveNew)
                {
                    if (DeviceUtil.hasHomeRedDot(this, DeviceUtil.getSkinType()))
                    {
                        redDot.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        redDot.setVisibility(View.GONE);
                    }
                }
                else
                {
                    redDot.setVisibility(View.GONE);

                }
            }
            else
            {
                redDot.setVisibility(View.GONE);
            }
        }
        else
        {
            // Off the home fragment, type 1 shows the dot without reading any stored state.
            if (type == 1)
            {
                redDot.setVisibility(View.VISIBLE);
            }
            else if (DeviceUtil.hasHomeRedDot(this, DeviceUtil.getSkinType())
                    || DeviceUtil.hasMessageRedDot(this, DeviceUtil.getSkinType())
                    || ContactDao.hasNoticeRecord(
                    DatabaseManager.getInstance().getReadDb(), clientId, DeviceUtil.getSkinType()))
            {
                redDot.setVisibility(View.VISIBLE);
            }
            else
            {

                // Off the home fragment the dot is made INVISIBLE rather than GONE, so it keeps
                // its layout space. The home branch uses GONE.
                redDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The relative compound-drawable setter used throughout needs API 17, which the annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected final void selectTab(int toType, boolean isAnimation)
    {
        switch (toType)
        {
            case 0:
                // Stopping the other buttons' animations keeps a bounce from a previous tab from
                // running on after the switch.
                fifthTab.clearAnimation();
                secondTab.clearAnimation();
                fourthTab.clearAnimation();
                thirdTab.clearAnimation();
                if (isAnimation)
                {
                    firstTab.startAnimation(tabAnimation);
                }

                // Each branch picks the default or the _skin drawable set. In the skin branch the
                // unselected tabs take selectedTabColors instead of normalTabColors.
                if (!skinType.equals("1"))
                {
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_selected), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal), null, null);
                    firstTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                    secondTab.setTextColor(normalTabColors);
                    thirdTab.setTextColor(normalTabColors);
                    fourthTab.setTextColor(normalTabColors);
                    fifthTab.setTextColor(normalTabColors);
                }
                else
                {
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_selected_skin), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal_skin), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal_skin), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal_skin), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal_skin), null, null);
                    firstTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected_skin));
                    secondTab.setTextColor(selectedTabColors);
                    thirdTab.setTextColor(selectedTabColors);
                    fourthTab.setTextColor(selectedTabColors);
                    fifthTab.setTextColor(selectedTabColors);
                }

                // The selected button is made unclickable, so tapping the active tab does nothing
                // for these types.
                firstTab.setClickable(false);
                secondTab.setClickable(true);
                thirdTab.setClickable(true);
                fourthTab.setClickable(true);
                fifthTab.setClickable(true);
                break;

            case 1:
                fifthTab.clearAnimation();
                fourthTab.clearAnimation();
                thirdTab.clearAnimation();
                firstTab.clearAnimation();
                if (isAnimation)
                {
                    secondTab.startAnimation(tabAnimation);
                }

                if (!skinType.equals("1"))
                {
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_selected), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal), null, null);
                    secondTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                    firstTab.setTextColor(normalTabColors);
                    thirdTab.setTextColor(normalTabColors);
                    fourthTab.setTextColor(normalTabColors);
                    fifthTab.setTextColor(normalTabColors);
                }
                else
                {
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_selected_skin), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal_skin), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal_skin), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal_skin), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal_skin), null, null);
                    secondTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected_skin));
                    firstTab.setTextColor(selectedTabColors);
                    thirdTab.setTextColor(selectedTabColors);
                    fourthTab.setTextColor(selectedTabColors);
                    fifthTab.setTextColor(selectedTabColors);
                }
                secondTab.setClickable(false);

                firstTab.setClickable(true);
                thirdTab.setClickable(true);
                fourthTab.setClickable(true);
                fifthTab.setClickable(true);
                break;
            case 3:
                fifthTab.clearAnimation();
                secondTab.clearAnimation();
                fourthTab.clearAnimation();
                firstTab.clearAnimation();
                if (isAnimation)
                {
                    thirdTab.startAnimation(tabAnimation);
                }
                if (!skinType.equals("1"))
                {
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_selected), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal), null, null);
                    thirdTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                    firstTab.setTextColor(normalTabColors);
                    secondTab.setTextColor(normalTabColors);
                    fourthTab.setTextColor(normalTabColors);
                    fifthTab.setTextColor(normalTabColors);
                }
                else
                {
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_selected_skin), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal_skin), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal_skin), null, null);
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_normal_skin), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal_skin), null, null);
                    thirdTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected_skin));
                    firstTab.setTextColor(selectedTabColors);
                    secondTab.setTextColor(selectedTabColors);
                    fourthTab.setTextColor(selectedTabColors);
                    fifthTab.setTextColor(selectedTabColors);
                }

                thirdTab.setClickable(false);
                firstTab.setClickable(true);
                secondTab.setClickable(true);
                fourthTab.setClickable(true);
                fifthTab.setClickable(true);
                break;
            case 14:
                // Tab 14 restyles only when it is not already selected. Re-selecting it instead
                // clears a visible red dot and broadcasts push type 224 with type 0.
                if (selectedTab != toType)
                {
                    thirdTab.clearAnimation();
                    secondTab.clearAnimation();
                    fourthTab.clearAnimation();
                    firstTab.clearAnimation();
                    if (isAnimation)
                    {
                        fifthTab.startAnimation(tabAnimation);
                    }

                    if (!skinType.equals("1"))
                    {
                        fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_fifth_selected), null, null);
                        firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_first_normal), null, null);
                        secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_second_normal), null, null);
                        thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_third_normal), null, null);
                        fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_fourth_normal), null, null);
                        fifthTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                        firstTab.setTextColor(normalTabColors);
                        secondTab.setTextColor(normalTabColors);
                        fourthTab.setTextColor(normalTabColors);
                        thirdTab.setTextColor(normalTabColors);
                    }
                    else
                    {
                        fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_fifth_selected_skin), null, null);
                        firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_first_normal_skin), null, null);
                        secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_second_normal_skin), null, null);
                        thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_third_normal_skin), null, null);
                        fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.main_tab_fourth_normal_skin), null, null);
                        fifthTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected_skin));
                        firstTab.setTextColor(selectedTabColors);
                        secondTab.setTextColor(selectedTabColors);
                        fourthTab.setTextColor(selectedTabColors);
                        thirdTab.setTextColor(selectedTabColors);
                    }

                    // Unlike the other cases, the fifth button stays clickable when selected, so
                    // the re-select branch below can be reached.
                    fifthTab.setClickable(true);

                    firstTab.setClickable(true);
                    secondTab.setClickable(true);
                    thirdTab.setClickable(true);
                    fourthTab.setClickable(true);
                    break;
                }
                else
                {
                    if (redDot.getVisibility() == View.VISIBLE)
                    {
                        DebugLog.print();
                        redDot.setVisibility(View.GONE);
                        Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
                        i.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
                        i.putExtra("type", 0);
                        sendBroadcast(i);
                    }
                }
                break;
            case 15:
                fifthTab.clearAnimation();
                secondTab.clearAnimation();
                thirdTab.clearAnimation();
                firstTab.clearAnimation();
                if (isAnimation)
                {
                    fourthTab.startAnimation(tabAnimation);
                }

                if (!skinType.equals("1"))
                {
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_selected), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal), null, null);
                    fourthTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                    firstTab.setTextColor(normalTabColors);
                    thirdTab.setTextColor(normalTabColors);
                    secondTab.setTextColor(normalTabColors);
                    fifthTab.setTextColor(normalTabColors);
                }
                else
                {
                    fourthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fourth_selected_skin), null, null);
                    firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_first_normal_skin), null, null);
                    secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_second_normal_skin), null, null);
                    thirdTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_third_normal_skin), null, null);
                    fifthTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.main_tab_fifth_normal_skin), null, null);
                    fourthTab.setTextColor(getResources().getColor(R.color.main_tab_text_selected_skin));
                    firstTab.setTextColor(selectedTabColors);
                    thirdTab.setTextColor(selectedTabColors);
                    secondTab.setTextColor(selectedTabColors);
                    fifthTab.setTextColor(selectedTabColors);
                }

                fourthTab.setClickable(false);

                firstTab.setClickable(true);
                secondTab.setClickable(true);
                thirdTab.setClickable(true);
                fifthTab.setClickable(true);
                break;
            default:
                break;
        }
        // selectedTab is updated after styling, so switchFragment's check on it during the next
        // switch sees this tab.
        selectedTab = toType;
        // FragmentFactory.recycle is called after every selection, whichever branch ran.
        FragmentFactory.recycle();
    }

    protected final void fetchUnreadCount()
    {
        // Runs FetchUnreadTask on the shared executor to load the total unread count off the main
        // thread.
        LogUtil.debug("获取用户总共未读信息条数======>");
        ThreadManager.getInstance().getExecutor().execute(new FetchUnreadTask(this));
    }


    /**
     * Sends a setOnline command marking clientId online, through the inherited async-task pool.
     * The inherited jsonHelper and asyncTask fields are overwritten on each call, so calls share
     * that state.
     */
    protected final void setOnlineStatus()
    {
    	// The inherited isShowDialog flag is turned off for this request.
    	isShowDialog=(false);
        HashMap<String, String> setOnline = new HashMap<String, String>();
        setOnline.put("command", "setOnline");
        setOnline.put("userId", clientId);
        // isOnline is sent as the string "true", because the parameter map holds only strings.
        setOnline.put("isOnline", "true");
        jsonHelper = new JsonRequestHelper(MainActivity.this);
        jsonHelper.setRequestParams(ApiUrls.PROCESSURL, setOnline, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // 13 is the code this request is queued with. updateView has no case for it, so only the
        // logout codes and errors affect this reply.
        asyncTaskPool.execute(asyncTask, 13);
    }

    /**
     * Asks the passport endpoint for this user's recover date and safe-info status. The reply is
     * parsed into NewRecoverDateModel.
     */
    protected final void fetchRecoverDate()
    {
    	isShowDialog=(false);
        HashMap<String, String> getPath = new HashMap<String, String>();
        getPath.put("command", "getNewRecoverDate");
        getPath.put("userId", clientId);
        jsonHelper = new JsonRequestHelper(MainActivity.this);
        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, getPath, NewRecoverDateModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Queued with code 4 on the https-first path. The case 4 branch of updateView casts the
        // result to NewRecoverDateModel.
        asyncTaskPool.executeHttpsFirst(asyncTask, 4);
    }
    /**
     * Queues the group table request, whose result goes to GroupTableSuccessListener or
     * GroupTableErrorListener.
     */
    protected final void fetchGroupList()
    {
        GroupTableRequest getGroupList = new GroupTableRequest(this, UrlBuilder.getGroupListUrl(this),
                GroupTableModel.class, new GroupTableSuccessListener(this), new GroupTableErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(getGroupList);
    }
    
    
	
	/**
	 * Queues the user list request, whose result goes to the UserList listener pair bound to this
	 * activity.
	 */
	public final void fetchUserList() {
		UserListRequest getuserList = new UserListRequest(this,
				UrlBuilder.getUserListUrl(this), GetUseListModel.class,
				new UserListSuccessListener(this), new UserListErrorListener(
						this));
		VolleyManager.getIntance(this).getNormalQueue().add(getuserList);
	}
    
	
	
    @Override
    protected void initData() {
    	super.initData();
        appSession = AppSession.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mqtt_broadcast_pridania_intent_filter");
        // On API 33 and later the receiver is registered not exported, so other apps cannot
        // deliver this action to it. Broadcasts sent from this app still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, filter);
        }

        //高德初始化
        locationManager = LocationManagerProxy.getInstance(this);
        // GPS is turned off on the proxy; the fixes requested in onResume use the "lbs" provider.
        locationManager.setGpsEnable(false);

    }
	@Override
	protected void initView() {
		setContentView(R.layout.main_activity);

        firstTab = (Button) findViewById(R.id.tab_one);
        secondTab = (Button) findViewById(R.id.tab_two);
        thirdTab = (Button) findViewById(R.id.tab_three);
        fourthTab = (Button) findViewById(R.id.tab_four);
        fifthTab = (Button) findViewById(R.id.tab_five);
        badgeText = (TextView) findViewById(R.id.message_num);
        badgeText.setVisibility(View.GONE);
        notifyDot = (ImageView) findViewById(R.id.notify_dot);
        notifyDot.setVisibility(View.GONE);
        hintText = (TextView) findViewById(R.id.textview);
        redDot = (ImageView) findViewById(R.id.img_red_dot);

		safeInfoDialog = new TipDialog(this);
		// On recreation the saved tab type replaces the default 14. clipPath and isClipped are
		// restored only when a "path" string was saved.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("currentIndex");
			if (savedInstanceState.getString("path") != null) {
				clipPath = savedInstanceState.getString("path");
				isClipped = savedInstanceState.getBoolean("isClip");
			}
		}

		// 底部标签的缩放动画
		scaleAnimation = new ScaleAnimation(0f, 1.1f, 0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// The bounce runs in three stages around the view centre. It grows from 0 to 1.1 over
		// 0–300 ms, shrinks to 0.9 over 300–500 ms, and settles to 1.0 over 500–600 ms.
		scaleAnimation.setDuration(300);

		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 0.9f, 1.1f,
				0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation2.setDuration(200);
		scaleAnimation2.setStartOffset(300);

		ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation3.setDuration(100);
		scaleAnimation3.setStartOffset(500);

		// The set is built with shareInterpolator true, so all three stages use the set's
		// interpolator.
		tabAnimation.addAnimation(scaleAnimation);
		tabAnimation.addAnimation(scaleAnimation2);
		tabAnimation.addAnimation(scaleAnimation3);
		normalTabColors = getResources().getColorStateList(
				R.color.main_tab_text_normal_colors);
		selectedTabColors = getResources().getColorStateList(
				R.color.main_tab_text_selected_colors);
		skinType = DeviceUtil.getSkinType();
		SharedPreferences s = getSharedPreferences(
				AppUtil.getPackageName(this) + "PasswordProtectedUtil",
				4); // multi-process; world-readable (1) is refused since Android N
		// When the "loginPwd" flag is set and a non-empty login password is stored for loginName,
		// the password screen is opened with type 6 on top of this activity.
		if (s.getBoolean("loginPwd", false)) {
			String pwd = ContactDao.getLoginPassword(DatabaseManager.getInstance()
					.getReadDb(), loginName);
			if (pwd != null && !"".equals(pwd)) {
				Intent intentToStartSafePasswordActivity = new Intent(
						MainActivity.this, StartSafePasswordActivity.class);
				intentToStartSafePasswordActivity.putExtra("type", 6);
				startActivity(intentToStartSafePasswordActivity);
			}
		}
		
		// The explore list is requested on every initView, whether or not the state is being
		// restored.
		DynamicListRequest explorerListRequest = new DynamicListRequest(
				this, ApiUrls.MONEY + "/dynamicCollection/get", DynamicListRequestModel.class,
				new DynamicListSuccessListener(this),
				new DynamicListErrorListener(this));
		VolleyManager.getIntance(this).getNormalQueue().add(explorerListRequest);
		
	}


	@Override
	protected void initWidgetActions() {
		// Each button gets the listener class shown; the class names do not follow the button
		// order.
		fifthTab.setOnClickListener( new TabOneClickListener(MainActivity.this));
		firstTab.setOnClickListener(new TabTwoClickListener(MainActivity.this));
		secondTab.setOnClickListener( new TabThreeClickListener(MainActivity.this));
		thirdTab.setOnClickListener( new TabFourClickListener(MainActivity.this));
		fourthTab.setOnClickListener(new TabFiveClickListener(MainActivity.this));
		safeInfoDialog.setListener(new RecoverDialogCallback( MainActivity.this));
		
		
		// The recover-date and online requests are sent only on a fresh launch, not when the
		// activity is recreated from saved state.
		if (savedInstanceState == null) {
	        fetchRecoverDate();
	        setOnlineStatus();
		}

            FragmentManager fm = getSupportFragmentManager();
            int backStackEntryCount = fm.getBackStackEntryCount();

            // Fragments restored by the system after recreation are popped and any fragment left
            // in the container is removed. switchFragment then starts from an empty container with
            // currentFragmentTag still null.
            for (int i = 0; i < backStackEntryCount; ++i) {
                fm.popBackStack(fm.getBackStackEntryAt(i).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
            if (fm.findFragmentById(R.id.fragment_container) != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fm.findFragmentById(R.id.fragment_container));
                ft.commit();
            }
            // Shows the fragment first, then styles the buttons without animation. switchFragment
            // reads selectedTab before selectTab sets it.
            switchFragment(currentIndex);
            if (currentFragment instanceof MessageListFragment) {
            	// When the start tab is the message list, the unread count is fetched here and
            	// again below.
            	fetchUnreadCount();
            }
        selectTab(currentIndex, false);

        // The loaders run on the shared executor, off the main thread, and in no guaranteed order
        // relative to each other.
        ThreadManager.getInstance().getExecutor().execute(new LoadHomeDataTask(
                MainActivity.this));
        ThreadManager.getInstance().getExecutor().execute(new LoadMessageTask(
                MainActivity.this));
        ThreadManager.getInstance().getExecutor().execute(new LoadDynamicTask(
                MainActivity.this));
        ThreadManager.getInstance().getExecutor().execute(new LoadSettingsTask(
                MainActivity.this));
        fetchUnreadCount();
        ThreadManager.getInstance().getExecutor().execute(new LoadFriendsTask(
                MainActivity.this));
        
	}

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with RESULT_OK finishes this activity; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 6) {
            finish();
        }
    }

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initData. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(mqttReceiver);
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 激活系统Home
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            // Returning true consumes Back, so the superclass never finishes the activity.
            return true;
        }
        else if(keyCode==KeyEvent.KEYCODE_MENU){
            if(currentFragment instanceof MessageListFragment){
                ((MessageListFragment)currentFragment).toggleMenu();
            }
            if(currentFragment instanceof ContactsFragment){
                ((ContactsFragment)currentFragment).toggleMenu();
            }
            
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }


    @Override
	public void onLocationChanged(AMapLocation location) {
		if(null!=location&&location.getAMapException().getErrorCode()==0){
	        Double latitude=location.getLatitude();
	        Double longitude=location.getLongitude();
            PhoneActionRequest phoneActionRequest = new PhoneActionRequest(this, getSharedPreferences(AppUtil.getPackageName(this) + "url", Context.MODE_PRIVATE).getString(
                        "customerUrl1", ApiUrls.CUSTOMER + "/phoneaction?"), Model.class, new PhoneActionSuccessListener(MainActivity.this), new PhoneActionErrorListener(
                        MainActivity.this), latitude, longitude);
            VolleyManager.getIntance(this).getNormalQueue().add(phoneActionRequest);
		}
	}
	@Override
    protected void onResume()
    {
        super.onResume();
        skinType = DeviceUtil.getSkinType();
        // The skin is re-read first, so selectTab picks the right drawable set after a skin change
        // made elsewhere.
        selectTab(currentIndex, false);
        if (currentFragment instanceof MessageListFragment)
        {
            ((MessageListFragment) currentFragment).loadMessages();
        }
        refreshNotifications();

        lastResumeTime = System.currentTimeMillis();

        SharedPreferences s = getSharedPreferences(
                AppUtil.getPackageName(this) + "PasswordProtectedUtil",
                4);
        // 1800000 ms is thirty minutes. If "position" was never stored it reads 0, so the
        // difference is the full current time and a fix is always requested.
        if( (lastResumeTime - s.getLong("position", 0L) ) > 1800000){
            locationManager.requestLocationData("lbs", -1, 15, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

	@Override
	protected void updateView(Object model, int requestCode) {
		super.updateView(model, requestCode);
		if (model instanceof ErrorModel) {
			String id = ((ErrorModel) model).getErrorCode();
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, id),
					Toast.LENGTH_SHORT).show();
		} else {
            // A reply that is neither an ErrorModel nor a BaseModel would throw ClassCastException
            // here.
            BaseModel baseModel = (BaseModel) model;
            if (baseModel.getCode() != 1200 && baseModel.getCode() != 1100) {
                switch (requestCode) {
                    case 4:
                        // Case 4 is the recover-date request queued in fetchRecoverDate, so its
                        // model is a NewRecoverDateModel.
                        NewRecoverDateModel m = (NewRecoverDateModel) model;
                        if (m.getCode() == 0) {
                            // An isHaveSafeInfo of 0 stores false and shows a non-cancelable tip,
                            // so the user must answer it through RecoverDialogCallback. Any other
                            // value stores true.
                            if (m.getIsHaveSafeInfo() == 0) {
                                AccountUtil.setHasSafeInfo(MainActivity.this, false);
                                safeInfoDialog.setCancelable(false);
                                safeInfoDialog.showTip(getResources().getString(R.string.safe_info_title), getResources()
                                        .getString(R.string.safe_info_message), true, false);
                            } else {
                                AccountUtil.setHasSafeInfo(MainActivity.this, true);
                            }

                            // The recover date is saved whenever the code is 0, whichever
                            // safe-info branch ran.
                            PhoneNumberHelper.saveRecoverDate(m.getDate(), MainActivity.this);
                        }
                        break;


                }
            }
            else {
                // The pending task queue is cleared before logout, so no queued request runs for
                // the logged-out user.
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            }
        }

	}
}
