/*
 * Shows an explore feed in a pull-to-refresh list loaded from the /explore/getList endpoint. The
 * loaded flag starts false and is cleared each time requestExplore sends a request, so refresh and
 * load-more only stop their spinners until loaded is set true again. Only an "initdata" request
 * gets past the flag. The receiver is registered in inflateView and unregistered in onDestroyView,
 * which keeps each registration paired with one view.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.Explore;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.ui.adapter.ExploreAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public final class ExplorFragment extends BaseFragment
  implements LoadMoreListener
{
  private TopBarTitleView titleBar;
  private XListView listView;
  ExploreAdapter adapter;
  /**
   * Its last entry supplies the id, date and find type used as the load-more cursor.
   */
  List<ExploreModel> exploreList = new ArrayList<>();
  private ExplorFragmentMQTTBroadcastReceiver mqttReceiver = new ExplorFragmentMQTTBroadcastReceiver(this);
  // Message ids used by the handler
  private final int MSG_0 = 0;
  private final int MSG_1 = 1;
  private final int MSG_2 = 2;
  private final int MSG_3 = 3;
  Handler handler = new ExploreHandler(this);
  /**
   * True when a new refresh or load-more request may be sent.
   */
  boolean loaded = false;
  long lastRefreshTime = System.currentTimeMillis();

  /**
   * A value of 0 ends a refresh and moves the header time forward; any other value ends load-more.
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

  static void onLoadFinished(ExplorFragment fragment, int paramInt) {
    fragment.finishListLoading(paramInt);
  }

  /**
   * The arguments are the id cursor, a direction string ("0" for refresh, "1" for more), the date
   * cursor, a mode label and a find type. The mode label also goes to both listeners. A null mode
   * label throws on the equals check.
   */
  final void requestExplore(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    if ((this.loaded) || (paramString4.equals("initdata"))) {
      this.loaded = false;
      RequestQueue localRequestQueue = VolleyManager.getIntance(this.context).getNormalQueue();

      GsonRequest<Explore> localGsonRequest = new ExploreRequest(this, ApiUrls.MONEY + "/explore/getList", Explore.class, new ExploreSuccessListener(this, paramString4, localRequestQueue), new ExploreErrorListener(this, paramString4, localRequestQueue), paramString1, paramString2, paramString3, paramString5);

      localGsonRequest.setTag("event_user_status");
      localRequestQueue.add(localGsonRequest);
    }
  }

  @Override
  protected final void bindListeners()
  {
    this.titleBar.setOnLeftClickListener(new TitleBackListener(this));
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    ShareSDK.stopSDK();
  }

  /**
   * Pages from the last entry in the list. An empty list, or a request still in flight, only stops
   * the spinner.
   */
  @Override
  public final void onLoadMore()
  {
    if (this.loaded)
    {
      if ((this.exploreList != null) && (this.exploreList.size() > 0))
      {
        requestExplore(this.exploreList.get(this.exploreList.size() - 1).getExploreId(), "1", this.exploreList.get(this.exploreList.size() - 1).getDate(), "onload", this.exploreList.get(this.exploreList.size() - 1).getFindType());
      }
      else
      {
        finishListLoading(1);
      }
    }
    else
      finishListLoading(1);
  }

  /**
   * A refresh sends empty cursors with direction "0".
   */
  @Override
  public final void onRefresh()
  {
    if (this.loaded)
    {
      requestExplore("", "0", "", "onrefresh", "");
    }
    else {
      // Passes 0, which stops the refresh spinner.
      finishListLoading(0);
    }

  }

  @Override
  protected final View inflateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Registered on every inflate and unregistered in onDestroyView.
    IntentFilter localIntentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      this.context.registerReceiver(this.mqttReceiver, localIntentFilter);
    }
    return paramLayoutInflater.inflate(2130968806, paramViewGroup, false);
  }

  @Override
  public final void onDestroyView()
  {
    this.context.unregisterReceiver(this.mqttReceiver);
    super.onDestroyView();
  }

  /**
   * Only frees the adapter's images; it fetches nothing.
   */
  public final void reloadExplore()
  {
    LogUtil.debug("huishou  tan suo");
    if (this.adapter != null)
      this.adapter.recycleImages();
  }

  @Override
  protected final void onViewCreated(View paramView)
  {
    this.titleBar = ((TopBarTitleView)paramView.findViewById(2131427532));

    this.titleBar.setLeftImage(2130838917);

    this.titleBar.setTitle(getResources().getString(2131165636));

    this.listView = ((XListView)paramView.findViewById(2131428397));

    // A transparent selector means tapped rows show no highlight.
    this.listView.setSelector(new ColorDrawable(0));

    this.listView.setPullLoadEnabled(true);

    this.listView.setPullRefreshEnabled(true);

    this.listView.setListener(this);

    this.adapter = new ExploreAdapter(this.context, this.activity);

    this.listView.setAdapter(this.adapter);

    ThreadManager.getInstance().getExecutor().execute(new ExploreBroadcastTask(this));
  }
}
