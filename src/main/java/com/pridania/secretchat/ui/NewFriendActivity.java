/*
 * Shows the incoming friend-request list and lets the user act on its entries. initWidgetActions
 * starts the first load after initView has set the adapter on the list. loadNewFriends sends a
 * request for ApiUrls.PASSPOADURL through the shared Volley queue while a loading dialog is shown.
 * processFriend sends an id to ApiUrls.PROCESSURL in the same way. A receiver registered in
 * initView reloads the list on push type 161, and onDestroy unregisters it and releases the
 * adapter.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.NewFriendItemModel;
import com.pridania.secretchat.service.model.NewFriendListModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.NewFriendAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class NewFriendActivity extends BaseReciveActivity {

	TipDialog helper;
	private TopBarTitleView topBar;
	private ListView listView;
	NewFriendAdapter adapter;
	NewFriendItemModel selectedItem;
	
	List<NewFriendItemModel> newFriends = new ArrayList<NewFriendItemModel>();

	protected void loadNewFriends() {
		// The dialog is shown only when it is not already visible, so a push arriving during the
		// first load does not call show a second time.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		LoadFriendsRequest request = new LoadFriendsRequest(
				NewFriendActivity.this, UrlBuilder.a(NewFriendActivity.this,
						ApiUrls.PASSPOADURL), NewFriendListModel.class,
				new LoadFriendsSuccessListener(this),
				new LoadFriendsErrorListener(this));
		VolleyManager.getIntance(NewFriendActivity.this).getNormalQueue()
				.add(request);
	}

	/**
	 * Only codes 1200 and 1100 act, calling asyncTaskPool.cleanQuen and then LogoutUtil.a with
	 * clientId and sAllActivities; any other code returns with no effect.
	 */
	protected void handleLoginExpired(int errorCode) {
		if (errorCode == 1200
				|| errorCode == 1100) {// 自动登录用户id登录失效
			asyncTaskPool.cleanQuen();
			LogoutUtil.a(NewFriendActivity.this,
					clientId, sAllActivities);
		}
	}

	/**
	 * 通过好友请求
	 */
	protected void processFriend(String id) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// id goes to both the request and the success listener.
		ProcessFriendRequest request = new ProcessFriendRequest(
				NewFriendActivity.this, UrlBuilder.a(NewFriendActivity.this,
						ApiUrls.PROCESSURL), Model.class,
				new ProcessFriendSuccessListener(this, id),
				new ProcessFriendErrorListener(this), id);
		VolleyManager.getIntance(NewFriendActivity.this).getNormalQueue()
				.add(request);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		this.setContentView(R.layout.new_friend_activity);
		// Registered at the start of initView and unregistered in onDestroy; on API 33 and later
		// it is flagged as not exported.
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, filter);
		}
		topBar = (TopBarTitleView) this.findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.top_bar_back_selector);
		topBar.setTitle(this.getResources().getString(R.string.new_friend_title));
		listView = (ListView) this.findViewById(R.id.contact_listview);
		adapter = new NewFriendAdapter(this, TAG);
		listView.setAdapter(adapter);
		helper = new TipDialog(this);
	}

	@Override
	protected void initWidgetActions() {
		// The load starts here, after initView has created the adapter and set it on the list.
		loadNewFriends();
		adapter.a(new NewFriendActionListener(this));
		helper.a(new NewFriendSearchListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mqttReceiver);
		// The null check covers an onDestroy that runs before initView has created the adapter.
		if (adapter != null) {
			adapter.a();
		}
	}

	@Override
	protected void updateView(Object response, int requestCode) {
		super.updateView(response, requestCode);
	}
	/**
	 * Created at construction, so it already exists when initView registers it.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();

	public class MQTTBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing push type reads as -1; only 161 triggers a reload.
			int pushType = intent.getIntExtra(
					"mqtt_broadcast_pridania_push_type_key", -1);
			switch (pushType) {
			case 161:// 重新加载好友请求列表
				NewFriendActivity.this.loadNewFriends();
				break;
			default:
				break;
			}
		}
	}
}
