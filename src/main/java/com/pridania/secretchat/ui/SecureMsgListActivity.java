/*
 * Shows a list of chat items backed by chatItems and a PublicNumberAdapter, plus a banner fetched
 * over the network. loadData refreshes the list by running PublicNumberLoadTask on the shared
 * executor. It is called on every onResume and whenever the MQTT receiver gets push type 63, 64 or
 * 151. initView also starts ListLoadTask and queues a Volley request for the banner. The tasks,
 * listeners, comparator and handler all receive this activity.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.PublicNumberItemChat;
import com.pridania.secretchat.service.model.SecureBannerModel;
import com.pridania.secretchat.ui.adapter.BannerPagerAdapter;
import com.pridania.secretchat.ui.adapter.PublicNumberAdapter;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.CirclePageIndicator;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import netlib.net.VolleyManager;

public class SecureMsgListActivity extends BaseReciveActivity {

	TopBarTitleView topBar;
	ListView listView;
	PublicNumberAdapter adapter;
	ViewPager bannerPager;
	CirclePageIndicator pageIndicator;
	BannerPagerAdapter bannerAdapter;

	ImageView imageView;
	FrameLayout frameLayout;
	ProgressBar progressBar;
	RelativeLayout emptyLayout;
	ScrollView scrollView;
	String title;
	TipDialog dialog;

	/**
	 * sortItems reorders this list in place.
	 */
	List<PublicNumberItemChat> chatItems = new ArrayList<PublicNumberItemChat>();
	List<String> itemIds = new ArrayList<String>();

	/**
	 * Starts at 0.
	 */
	int pageIndex = 0;
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);
	Handler handler = new Handler();
	/**
	 * handler is a plain Handler bound to the thread that creates the activity; uiHandler is a
	 * ListUiHandler that receives this activity.
	 */
	Handler uiHandler = new ListUiHandler(this);

	/**
	 * Returns at once; the loading itself runs on an executor thread.
	 */
	final void loadData() {
		ThreadManager.getInstance().getExecutor().execute(new PublicNumberLoadTask(this));
	}

	public final void sortItems() {
		// Collections.sort sorts in place and is stable, so items the comparator treats as equal
		// keep their current order.
		Collections.sort(chatItems, new ChatItemComparator(this));
	}

	@Override
	protected void initData() {
		super.initData();
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From API 33 the receiver is registered as not exported, so other apps cannot deliver
		// broadcasts to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_secure_list);
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.left_arrow);
		topBar.setTitle(getResources().getString(R.string.pa_home_publicnumber));

		listView = (ListView) findViewById(R.id.list_view);
		dialog = new TipDialog(this);

		adapter = new PublicNumberAdapter(this, TAG);
		listView.setAdapter(adapter);

		// The task is queued before the remaining views are looked up, so it runs on the executor
		// while layout setup continues here.
		ThreadManager.getInstance().getExecutor().execute(new ListLoadTask(this));

		scrollView = (ScrollView) findViewById(R.id.bander_scrollview);
		bannerPager = (ViewPager) findViewById(R.id.banner_pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);

		frameLayout = (FrameLayout) findViewById(R.id.seg_list);
		imageView = (ImageView) findViewById(R.id.bander_imageview);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		// The indicator starts hidden and the scroll view starts at its top.
		pageIndicator.setVisibility(View.GONE);
		scrollView.smoothScrollTo(0, 0);

		// The response is parsed as SecureBannerModel from the secure banner URL. Both the success
		// listener and the error listener receive this activity.
		BannerRequest request = new BannerRequest(this, UrlBuilder.getSecureBannerUrl(this), SecureBannerModel.class, new BannerSuccessListener(
				this), new BannerErrorListener(this));
		// The request joins the normal queue, and Volley delivers its result to the listeners on
		// the main thread.
		VolleyManager.getIntance(this).getNormalQueue().add(request);

	}

	@Override
	protected void initWidgetActions() {

		topBar.setOnTopBarClickListener(new ListTopBarListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));

		dialog.setListener(new DialogListener(this));

		imageView.setOnClickListener(new BannerClickListener(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(mqttReceiver);
	}

	public static class MQTTBroadcastReceiver extends BroadcastReceiver {

		final SecureMsgListActivity activity;

		public MQTTBroadcastReceiver(SecureMsgListActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type yields -1, which matches no case, so nothing happens.
			int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			switch (type) {
			// The three handled push types all lead to the same full reload.
			case 63:
				activity.loadData();
				break;
			case 64:
				activity.loadData();
				break;
			case 151:
				activity.loadData();
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after the first start, so the list is loaded then as well as on every
		// return to this screen.
		loadData();
	}
}
