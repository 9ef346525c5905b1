/*
 * Shows one secure channel's stored messages in a pull-to-refresh list, reading them page by page
 * from the local database. initData must run before initView because it sets channelName and
 * messages, which initView puts on screen. initData loads the first page and the total count,
 * derives the page count with a ceiling division by five, marks the channel read, and registers a
 * receiver for the app's MQTT broadcast action. loadMoreMessages appends the next page to the
 * shared messages list. The nested receiver refreshes or reloads that same list, together with the
 * page counters and the count, when pushes arrive.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.ui.adapter.SecureMsgAdapter;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SecureMsgAcitivity extends BaseReciveActivity {

	RecyclerView recyclerView;
	SecureMsgAdapter adapter;
	PtrClassicFrameLayout refreshLayout;

	LinearLayoutManager layoutManager;
	String channelId;
	TopBarTitleView topBar;

	String channelName;
	/**
	 * Pages are kept in the order the DAO returns them, and the adapter is only ever given a
	 * reversed copy, so the first element here is shown as the last row.
	 */
	List<SecureChannelMessage> messages = new ArrayList<SecureChannelMessage>();
	/**
	 * Holds the most recently loaded page; each load replaces it with the list the DAO returns.
	 */
	List<SecureChannelMessage> pageMessages = new ArrayList<SecureChannelMessage>();

	int messageCount = 0;
	int pageCount = 0;
	/**
	 * Page numbers are 1-based; the first page is loaded in initData and after a count change.
	 */
	int currentPage = 1;
	/**
	 * Set by the receiver from the securemsgid extra when push type 151 arrives.
	 */
	String lastSecureMsgId = "";

	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);
	Handler handler = new Handler();
	boolean isLoading = false;


	@Override
	protected void initData() {
		super.initData();
		currentPage = 1;
		Bundle args = getIntent().getExtras();
		if (null != args) {
			channelId = args.getString("channelid");
			channelName = args.getString("channelname");
			messages = ContactDao.getSecureMessages(DatabaseManager.getInstance().getPrimaryDb(), clientId, channelId, currentPage);
			messageCount = ContactDao.getSecureMessageCount(DatabaseManager.getInstance().getPrimaryDb(), clientId, channelId);
			// Ceiling of messageCount / 5: 12 messages gives 12 % 5 = 2, so 12 / 5 + 1 = 3 pages;
			// 10 gives exactly 2; 0 gives 0.
			pageCount = (messageCount % 5 == 0) ? (messageCount / 5) : (messageCount / 5 + 1);
			// The channel is marked read once its messages have been loaded for display.
			ContactDao.markSecureMessagesRead(DatabaseManager.getInstance().getSecondaryDb(), clientId, channelId);
		}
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
		setContentView(R.layout.activity_secure_chat);
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.left_arrow);
		topBar.setTitle(channelName);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		adapter = new SecureMsgAdapter(this, TAG);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Reversing puts the first loaded element at the bottom; scrolling to size - 1 shows that
		// bottom row, so 5 messages scroll to position 4.
		adapter.setData(reverseList(messages));
		layoutManager.scrollToPositionWithOffset(messages.size()-1,0);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.secure_chat_refreshlayout);
		refreshLayout.setPtrHandler(new ChatRefreshHandler(this));
	}

	/**
	 * Builds a new list in reverse order and leaves the input unchanged, so messages keeps the DAO
	 * order; an empty input gives an empty list.
	 */
	static List<SecureChannelMessage> reverseList(List<SecureChannelMessage> list){
		List<SecureChannelMessage> result = new ArrayList<SecureChannelMessage>();
		for (int i=list.size()-1;i>=0;i--  ) {
			result.add(list.get(i));
		}
		return result;
	}

	// loads the next page of messages and scrolls to the last one of that page
	void loadMoreMessages() {
		// The page number is advanced before the check; past the last page it is set back to
		// pageCount. With pageCount 3 and currentPage 3, it becomes 4, is reset to 3, and the view
		// goes to position 0.
		currentPage++;
		int position;
		if (currentPage <= pageCount) {
			pageMessages.clear();
			pageMessages = ContactDao.getSecureMessages(DatabaseManager.getInstance().getSecondaryDb(), clientId, channelId, currentPage);
			// The new page is appended at the end of messages, so after reversal it fills the top
			// rows. Adding 5 older messages makes rows 0 to 4 the new ones, and the view scrolls
			// to row 4.
			position = pageMessages.size() - 1;
			messages.addAll(messages.size(), pageMessages);
			adapter.setData(reverseList(messages));
		} else {
			currentPage = pageCount;
			position = 0;
		}
		layoutManager.scrollToPositionWithOffset(position, 0);
		// Both branches end the pull-to-refresh state here.
		refreshLayout.refreshComplete();
	}

	@Override
	protected void initWidgetActions() {
		topBar.setOnTopBarClickListener(new SecureMsgTopBarClickListener(this));
		adapter.setOnItemActionListener(new MessageAdapterListener(this));

	}

	/**
	 * A static nested class that keeps an explicit reference to the activity, whose fields it
	 * reads and replaces directly.
	 */
	public static class MQTTBroadcastReceiver extends BroadcastReceiver{

		final SecureMsgAcitivity activity;

		public MQTTBroadcastReceiver(SecureMsgAcitivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which matches no case and falls to default.
			int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			switch (type) {
			case 151:
				activity.lastSecureMsgId = intent.getStringExtra("securemsgid");
				// The task is queued on the shared executor. setData below runs at once with
				// messages as they are now and does not wait for the task.
				ThreadManager.getInstance().getExecutor().execute(new ChatRefreshTask(activity));
				activity.adapter.setData(reverseList(activity.messages));
				break;
			case 63:
				// Reloads only when the stored count has changed. It resets to page 1, replaces
				// messages, marks them read, recomputes pageCount with the same ceiling rule and
				// scrolls to the bottom row.
				int mCount = ContactDao.getSecureMessageCount(DatabaseManager.getInstance().getPrimaryDb(), activity.clientId, activity.channelId);
				if(mCount != activity.messageCount){
					activity.messageCount = mCount;
					activity.currentPage = 1;
					activity.messages.clear();
					activity.messages = ContactDao.getSecureMessages(DatabaseManager.getInstance().getPrimaryDb(), activity.clientId, activity.channelId, activity.currentPage);
					ContactDao.markSecureMessagesRead(DatabaseManager.getInstance().getPrimaryDb(), activity.clientId, activity.channelId);
					activity.pageCount = (activity.messageCount % 5 == 0) ? (activity.messageCount / 5) : (activity.messageCount / 5 + 1);
					activity.adapter.setData(reverseList(activity.messages));
					activity.layoutManager.scrollToPositionWithOffset(activity.messages.size()-1,0);
				}

				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != adapter){
			adapter.release();
		}
		// Pairs with the registration made in initData.
		unregisterReceiver(mqttReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
