/*
 * Shows the friend activity feed. initView registers a receiver on the mqtt broadcast filter,
 * fills the list from cached database rows and then asks the server for the first page through a
 * Volley request, with further pages driven by the list's load-more listener. onResume and
 * onDestroy broadcast video resume and unregister intents tagged with TAG so playback follows this
 * screen's lifetime.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.ui.adapter.DynamicAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class DynamicActivity extends BaseReciveActivity {
	TopBarTitleView titleBar;
	XListView listView;

	// 适配器
	DynamicAdapter adapter;

	List<DynamicDetailModel> dynamicList = new ArrayList<DynamicDetailModel>();

	boolean canRefresh = true;
	boolean canLoadMore = true;
	
	//广播接收者
	private DynamicActivityMQTTBroadcastReceiver receiver = new DynamicActivityMQTTBroadcastReceiver(this);

	/**
	 * 加载好友动态
	 */
	final void loadDynamicList(String lastId, String uid) {
		// lastId and uid are passed on to DynamicListRequest; the first load sends empty strings
		// for both. The response and error listener classes handle the reply.
		DynamicListRequest dynamicRequest = new DynamicListRequest(this,
				ApiUrls.MONEY+ "/dynamic/userList",
				DynamicDetailRequestModel.class,
				new DynamicListListener(this),
				new DynamicListErrorListener(this), lastId, uid);
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue()
				.add(dynamicRequest);

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_maindynamic);
		//注册广播
		IntentFilter filter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		// On Android 13 and later the flagged overload is used; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}

		titleBar = (TopBarTitleView) findViewById(R.id.dynamic_topbar);
		titleBar.setRightImageResource(R.drawable.icon_creatgroup);
		listView = (XListView) findViewById(R.id.dynamic_listview);

		String uploadUrl = ApiUrls.UPLOADURL_HK + "/dynamicImage/";
		adapter = new DynamicAdapter(this, listView, uploadUrl, TAG);

		titleBar.setTitle(getResources().getString(R.string.friend_dynamic));
		listView.setAdapter(adapter);

		// Only pull-to-load-more is enabled; pull-to-refresh stays off.
		listView.setPullLoadEnabled(true);
		listView.setPullRefreshEnabled(false);

		// Cached rows are shown at once, before the network request in loadDynamicList returns;
		// clientId is passed for both query arguments.
		dynamicList = ContactDao.queryDynamicList(DatabaseManager.getInstance()
				.getDatabase(), clientId, clientId);
		adapter.setData(dynamicList);

		loadDynamicList("", "");

		listView.setListener(new DynamicLoadMoreListener(this));

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		adapter.setOnItemListener(new DynamicItemListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the video player to drop this screen, identified by TAG.
		Intent resumeIntent = new Intent("com.video.play.resume.unregister");
		resumeIntent.putExtra("com.video.play.resume", TAG);
		sendBroadcast(resumeIntent);
		// The adapter is released before the receiver is unregistered.
		if (null != adapter) {
			adapter.release();
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks video playback to resume each time the feed returns to the foreground.
		sendBroadcast(new Intent("com.video.play.resume"));	
	}
	
}
