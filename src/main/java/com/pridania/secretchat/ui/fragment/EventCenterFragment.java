/*
 * Shows a pull-to-refresh, paged list of events, plus a header card that details the first entry
 * of a list passed to showEvents. Pull gestures on the XListView reach onRefresh and onLoadMore.
 * These build a timestamp cursor from recentEvents and send a Volley request through
 * requestEvents. The idle flag stops a second request until markIdle resets it. The package-level
 * static helpers give other classes in this package access to private steps such as
 * finishListLoading. A broadcast receiver is registered in initialize and unregistered in
 * onDestroy; it adjusts pushEnabled and pendingPosition and starts syncs or reloads.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import com.pridania.secretchat.R;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.service.model.EventALL;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.EventListAdapter;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public final  class EventCenterFragment extends BaseFragment
implements LoadMoreListener

{
  XListView listView;
  EventListAdapter eventAdapter;
  TipDialog eventMonitor;
  private TextView titleView;
  private TextView nicknameView;
  private TextView timeZoneView;
  private TextView startTimeView;
  private TextView addressView;
  private TextView titleText;
  private TextView endTimeView;
  private TextView actionButton;
  private ImageView backIcon;
  private ImageView closeButton;
  private AvatarImageView avatarView;
  private LinearLayout emptyLayout;
  RelativeLayout eventLayout;
  private LinearLayout backgroundLayout;
  /**
   * Holds this fragment and is created with it. It is registered in initialize and unregistered in
   * onDestroy, so both must run exactly once per instance.
   */
  private EventCenterFragmentMQTTBroadcastReceiver mqttReceiver = new EventCenterFragmentMQTTBroadcastReceiver(this);
  /**
   * The list header shows this value when a refresh finishes, and the value is then reset to now.
   * The header therefore always shows the time of the previous refresh.
   */
  long lastRefreshTime = System.currentTimeMillis();
  /**
   * Rebuilt by filterEventsByType to hold only entries whose type equals DeviceUtil.getType().
   */
  List<EventModel> typeEvents = new ArrayList<>();
  /**
   * Its first and last entries give the cursors for refresh and load-more. When it is null or
   * empty, both use the current time instead.
   */
  List<EventModel> recentEvents = new ArrayList<>();
  List<EventModel> eventList;
  /**
   * False while an event request is in flight. requestEvents clears it and markIdle sets it again,
   * so a pull made meanwhile only stops its spinner.
   */
  boolean idle = true;
  /**
   * -1 means no position; the receiver resets it to -1 on push types 200 and 201.
   */
  int pendingPosition = -1;
  boolean pushEnabled = true;
  long lastRequestTime = System.currentTimeMillis();
  String tagName;
  EventModel currentEvent;
  // Message ids used by the handler
  private final int MSG_0 = 0;
  private final int MSG_1 = 1;
  private final int MSG_2 = 2;
  private final int MSG_3 = 3;
  private final int MSG_4 = 4;
  private final int MSG_5 = 5;
  /**
   * onDestroy removes messages with ids 0 to 5 so that no queued message reaches this fragment
   * after it is destroyed.
   */
  Handler handler = new EventCenterHandler(this);

  /**
   * A value of 0 means a refresh finished: the spinner stops and the header shows the previous
   * refresh time. Any other value only ends load-more.
   */
  private void finishListLoading(int paramInt) {
    if (paramInt == 0) {
      this.listView.stopRefresh();
      this.listView.setHeaderText(DateUtil.formatRefreshTime(this.lastRefreshTime));
      this.lastRefreshTime = System.currentTimeMillis();
    } else {
      this.listView.stopLoadMore();
    }
  }

  static void onLoadFinished(EventCenterFragment fragment, int paramInt) {
    fragment.finishListLoading(paramInt);
  }

  /**
   * Sends a user-status request for the event to the shared normal queue and gives the same queue
   * to both listeners. The tag lets Volley cancel these requests as a group.
   */
  static void requestUserStatus(EventCenterFragment fragment, String paramString, EventModel paramEventModel) {
    RequestQueue localRequestQueue = VolleyManager.getIntance(fragment.context).getNormalQueue();
    GsonRequest<Model> localGsonRequest = new EventUserStatusRequest(fragment, UrlBuilder.getEventUrl(fragment.context), Model.class,
      new UserStatusSuccessListener(fragment, paramString, paramEventModel, localRequestQueue), new UserStatusErrorListener(fragment, localRequestQueue), paramEventModel, paramString);
    localGsonRequest.setTag("event_user_status");
    localRequestQueue.add(localGsonRequest);
  }

  /**
   * Hands the list to the adapter. The list scrolls only when paramBoolean is true; for example,
   * with 10 data rows a position of -1 calls setSelection(10).
   */
  static void showEventList(EventCenterFragment fragment, List paramList, int paramInt, boolean paramBoolean) {
    fragment.listView.setVisibility(View.VISIBLE);
    fragment.eventAdapter.setData(paramList);
    if (paramBoolean) {
      // -1 selects the end of the list
      if (paramInt == -1) {
        fragment.listView.setSelection(fragment.eventAdapter.getDataCount());
      } else {
        fragment.listView.setSelection(paramInt);
      }
    }
  }

  static boolean markIdle(EventCenterFragment fragment) {
    fragment.idle = true;
    return true;
  }

  /**
   * Runs SyncEventTask on the shared executor instead of the calling thread.
   */
  static void syncEvents(EventCenterFragment fragment) {
    ThreadManager.getInstance().getExecutor().execute(new SyncEventTask(fragment));
  }

  /**
   * paramString1 is the timestamp cursor, paramInt is 0 for refresh or 1 for load-more, and
   * paramString2 is the mode label passed to both listeners. idle is cleared before the request is
   * queued, so a second pull cannot start another request.
   */
  private void requestEvents(String paramString1, int paramInt, String paramString2)
  {
    RequestQueue localRequestQueue = VolleyManager.getIntance(this.context).getNormalQueue();

    this.idle = false;
    GsonRequest<EventALL> localGsonRequest = new EventCommentRequest(this,

      UrlBuilder.getEventUrl(this.context), EventALL.class, new EventSuccessListener(this, paramString2, localRequestQueue), new EventErrorListener(this, paramString2, localRequestQueue), 10, paramString1, paramInt);

    localGsonRequest.setTag("android_event_comment_mynew");
    localRequestQueue.add(localGsonRequest);
  }

  @Override
  protected final void bindListeners()
  {
    this.closeButton.setOnClickListener(new IconClickListener(this));
    this.actionButton.setOnClickListener(new ActionClickListener(this));
    this.eventAdapter.setItemClickListener(new ItemClickListener(this));
    this.eventMonitor.setListener(new ListScrollListener(this));
  }

  /**
   * Keeps input order. An empty input leaves typeEvents empty, and a null list throws before
   * anything is added.
   */
  public final void filterEventsByType(List<EventModel> paramList)
  {
    this.typeEvents.clear();
    int i = 0;
    while (i < paramList.size())
    {
      if (DeviceUtil.getType().equals(paramList.get(i).getType())) {
        this.typeEvents.add(paramList.get(i));
      }
      i += 1;
    }
  }

  /**
   * When idle, the cursor is the last entry's start time plus one, so "1000" becomes "1001". A
   * start time that is not a number throws NumberFormatException. When busy, only the load-more
   * spinner stops.
   */
  @Override
  public final void onLoadMore()
  {
    if (this.idle)
    {
      if ((this.recentEvents != null) && (this.recentEvents.size() > 0))
      {
        requestEvents(String.valueOf(Long.parseLong(this.recentEvents.get(this.recentEvents.size() - 1).getTime_beijing_start()) + 1L), 1, "more");
        return;
      }

      requestEvents("" + new Date().getTime(), 1, "more");
      return;
    }

    this.listView.stopLoadMore();
  }

  /**
   * When idle, the cursor is the first entry's start time minus one, so "5000" becomes "4999".
   * When busy, finishListLoading(0) stops the spinner and also moves the header time forward.
   */
  @Override
  public final void onRefresh()
  {
    if (this.idle)
    {
      if ((this.recentEvents != null) && (this.recentEvents.size() > 0))
      {
        requestEvents(String.valueOf(Long.parseLong(this.recentEvents.get(0).getTime_beijing_start()) - 1L), 0, "refresh");
        return;
      }

      requestEvents("" + new Date().getTime(), 0, "refresh");
      return;
    }

    finishListLoading(0);
  }

  @Override
  protected final View inflateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(2130968802, paramViewGroup, false);
  }

  /**
   * Unregisters the receiver, frees the adapter's images and clears the handler queue, so
   * broadcasts and messages no longer touch this fragment.
   */
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    this.context.unregisterReceiver(this.mqttReceiver);
    if (this.eventAdapter != null)
      this.eventAdapter.recycleImages();

    this.handler.removeMessages(this.MSG_0);
    this.handler.removeMessages(this.MSG_1);
    this.handler.removeMessages(this.MSG_2);
    this.handler.removeMessages(this.MSG_3);
    this.handler.removeMessages(this.MSG_4);
    this.handler.removeMessages(this.MSG_5);
  }

  /**
   * Events are reloaded on every resume, not just the first.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    LogUtil.debug("eventcenter===onresume");
    reloadEvents();
  }

  /**
   * From API 33 (TIRAMISU) on, a context-registered receiver must declare whether it is exported.
   * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. bindListeners uses
   * eventMonitor, so it relies on this method running first.
   */
  @Override
  final void initialize()
  {
    super.initialize();

    IntentFilter localIntentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter);
    }
    this.eventMonitor = new TipDialog(this.context);
  }

  /**
   * Looks up the views and attaches the adapter with this fragment as the list's LoadMoreListener.
   * It hides the event card until showEvents decides otherwise, then starts LoadEventTask in the
   * background.
   */
  @Override
  protected final void onViewCreated(View paramView)
  {
    this.backIcon = ((ImageView)paramView.findViewById(2131428366));
    this.titleText = ((TextView)paramView.findViewById(2131428367));
    this.listView = ((XListView)paramView.findViewById(2131427677));
    this.eventAdapter = new EventListAdapter(this.context, "TAG", this.userId);
    this.listView.setAdapter(this.eventAdapter);
    this.listView.setPullLoadEnabled(true);
    this.listView.setPullRefreshEnabled(true);
    this.listView.setListener(this);
    this.emptyLayout = ((LinearLayout)paramView.findViewById(2131428365));
    this.listView.setEmptyView(this.listView);
    this.eventLayout = ((RelativeLayout)paramView.findViewById(2131428368));
    this.avatarView = ((AvatarImageView)paramView.findViewById(2131428371));
    this.nicknameView = ((TextView)paramView.findViewById(2131428372));
    this.titleView = ((TextView)paramView.findViewById(2131428373));
    this.addressView = ((TextView)paramView.findViewById(2131428374));
    this.timeZoneView = ((TextView)paramView.findViewById(2131428375));
    this.startTimeView = ((TextView)paramView.findViewById(2131428376));
    this.endTimeView = ((TextView)paramView.findViewById(2131428377));
    this.actionButton = ((TextView)paramView.findViewById(2131428378));
    this.closeButton = ((ImageView)paramView.findViewById(2131428369));
    this.eventLayout.setVisibility(View.GONE);
    this.backgroundLayout = ((LinearLayout)paramView.findViewById(2131428370));
    this.eventLayout.setOnClickListener(new EventLayoutClickListener(this));
    this.closeButton.setOnClickListener(new CloseButtonClickListener(this));
    ThreadManager.getInstance().getExecutor().execute(new LoadEventTask(this));
  }

  /**
   * Called from onResume and by the receiver for push type 228; ResetEventTask runs on the shared
   * executor.
   */
  public final void reloadEvents()
  {
    ThreadManager.getInstance().getExecutor().execute(new ResetEventTask(this));
  }

  public static void reserved()
  {
  }

  /**
   * The list size picks the card background: one drawable for 1 entry, another for 2, and a third
   * for 3 or more. The details always come from entry 0, so 5 events give the third background
   * with the first event's data. A null or empty list hides the card before entry 0 is read.
   */
  public final void showEvents(List<EventModel> paramList) {
    if (paramList != null) {
      if (paramList.size() == 1)
      {
        this.eventLayout.setVisibility(View.VISIBLE);

        this.backgroundLayout.setBackgroundResource(2130838959);
      } else if (paramList.size() == 2)
      {
        this.eventLayout.setVisibility(View.VISIBLE);

        this.backgroundLayout.setBackgroundResource(2130838960);
      } else {
        if (paramList.size() == 0) {
          this.eventLayout.setVisibility(View.GONE);
          return;
        }
        this.eventLayout.setVisibility(View.VISIBLE);

        this.backgroundLayout.setBackgroundResource(2130838961);
      }
      ImageView localAvatarView = this.avatarView;
      String icon = paramList.get(0).getIcon();
      // The avatar view is tagged with the icon URL, and the same URL is passed as both key and
      // source of the async load.
      localAvatarView.setTag(icon);
      AsyncTaskLoaderImage.getInstance(this.context).loadAsync(icon, icon, new AvatarLoadCallback(this, localAvatarView));
      this.nicknameView.setText(paramList.get(0).getNickname());
      this.titleView.setText(paramList.get(0).getTitle());
      this.addressView.setText(paramList.get(0).getAddress());

      this.timeZoneView.setText(paramList.get(0).getTimeZoon() + this.context.getResources().getString(2131166384));

      // Start and end times are stored as numeric strings; a value that is not a number throws
      // NumberFormatException here.
      this.startTimeView.setText(this.context.getResources().getString(2131166337) + " : " + DateUtil.formatDateTime(Long.parseLong(paramList.get(0).getTime_start())));

      this.endTimeView.setText(this.context.getResources().getString(2131165661) + " : " + DateUtil.formatDateTime(Long.parseLong(paramList.get(0).getEnd_time())));

    }
    else
    {
      this.eventLayout.setVisibility(View.GONE);
    }
  }

}
