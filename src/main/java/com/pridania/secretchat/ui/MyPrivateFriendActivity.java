/*
 * Lists the user's private friends under a search header, with an alphabet side bar beside the
 * list. initData reads the "isNoFriend" flag and, when it is true, starts
 * SelectPrivateFriendActivity on top of this screen. initView builds the adapter, inflates the
 * header and registers a receiver for the MQTT broadcast action. onResume reloads the contact list
 * from the database each time the screen returns. loadContacts rebuilds the list from up to three
 * queries for the current keyword, and addFriend sends a request through the shared Volley queue.
 * onDestroy releases the adapter and unregisters the receiver.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.PrivateFriendListAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import netlib.net.VolleyManager;

public class MyPrivateFriendActivity extends BaseReciveActivity{
	List<ContactModel> contacts = new ArrayList<ContactModel>();
	PrivateFriendListAdapter contactAdapter;
	TipDialog helper;
	View headerView;
	private SideBar sideBar;
	private TopBarTitleView topBar;
	private ListView listView;
	private View emptyView;
	EditText searchInput;
	String keyword;
	ImageFileUtil contactManager;
	/**
	 * Ids of checked contacts; the LinkedHashSet keeps them unique and in insertion order.
	 * initView hands the same set to the adapter, and convertToContacts marks rows whose ids
	 * appear in it.
	 */
	Set<String> selectedIds = new LinkedHashSet<String>();
	private WindowManager windowManager;
	/**
	 * Rows from the most recent loadContacts query; cleared and refilled on every call.
	 */
	private List<SearchUserItemModel> searchResults = new ArrayList<SearchUserItemModel>();

	int lastPosition = -1;
	/**
	 * Set from the "isNoFriend" extra; stays false when the bundle or the extra is absent.
	 */
	boolean noFriend = false;

	/**
	 * Copies id, nickname, pyf and icon from each search result into a new ContactModel and checks
	 * the row when its id is in selectedIds; other rows keep ContactModel's default check state.
	 * An empty input gives an empty list.
	 */
	private   List<ContactModel> convertToContacts(List<SearchUserItemModel> users){
		List<ContactModel> contactModels = new ArrayList<ContactModel>();
		ContactModel contactModel = null;
		for(int i=0;i<users.size();i++){
			contactModel = new ContactModel();
			contactModel.setId(users.get(i).getId());
			contactModel.setNickName(users.get(i).getNickName());
			contactModel.setPyf(users.get(i).getPyf());
			contactModel.setIcon(users.get(i).getIcon());
			if(selectedIds.contains(users.get(i).getId())){
				contactModel.setChick(true);
			}
			contactModels.add(contactModel);
		}
		return contactModels;
	}
	/**
	 * 加载联系人列表
	 */
	protected void loadContacts() {
		// The three queries run in order with the same arguments, and the first that returns any
		// rows wins. For example, if d returns none but e returns two, those two are shown and j
		// never runs. The winning query is run a second time to fill searchResults, so the rows
		// shown come from that second call.
		List<SearchUserItemModel> users1 = ContactDao.d(DatabaseManager.a().b(),clientId,keyword,"1");
		if(users1.size()>0){
			searchResults.clear();
			searchResults.addAll(ContactDao.d(DatabaseManager.a().b(),clientId,keyword,"1"));
			contactAdapter.a(this.convertToContacts(searchResults));
		}else{
			List<SearchUserItemModel> users2 = ContactDao.e(DatabaseManager.a().b(),clientId,keyword,"1");
			if(users2.size()>0){
				searchResults.clear();
				searchResults.addAll(ContactDao.e(DatabaseManager.a().b(),clientId,keyword,"1"));
				contactAdapter.a(this.convertToContacts(searchResults));
			}else{
				List<SearchUserItemModel> users3 = ContactDao.j(DatabaseManager.a().b(),clientId,keyword,"1");
				if(users3.size()>0){
					searchResults.clear();
					searchResults.addAll(ContactDao.j(DatabaseManager.a().b(),clientId,keyword,"1"));
					contactAdapter.a(this.convertToContacts(searchResults));
				}else{
					// No query matched, so an empty list is still passed to the adapter to replace
					// whatever rows were shown before.
					searchResults.clear();
					contactAdapter.a(this.convertToContacts(searchResults));
				}
			}
		}
		
	}
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
	/**
	 * 添加好友
	 */
	public void addFriend(String type, ContactModel model) {
		// The dialog is made non-cancelable, so neither back nor an outside touch dismisses it
		// while the request is in flight.
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// type goes to both the request and the success listener, and model goes only to the
		// success listener.
		AddFriendRequest request = new AddFriendRequest(this,
				UrlBuilder.b(MyPrivateFriendActivity.this),
				Model.class, new AddFriendSuccessListener(this,type,model),
				new AddFriendErrorListener(this), type);
		VolleyManager.getIntance(this.getApplicationContext()).getNormalQueue()
				.add(request);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			noFriend = bundle.getBoolean("isNoFriend", false);
		}
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		contactManager = ImageFileUtil.a();
		
		// The selection screen is started right away, and this activity is not finished, so it
		// stays underneath in the back stack.
		if(noFriend==true){
			Intent intent = new Intent(this,SelectPrivateFriendActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void initView() {
		this.setContentView(R.layout.my_private_friend_activity);
		sideBar = (SideBar)findViewById(R.id.sidebar);
		topBar = (TopBarTitleView) this.findViewById(R.id.top_bar);
		listView = (ListView) this.findViewById(R.id.contact_listview);
		topBar.setTitle(this.getResources().getString(R.string.my_private_friend_title));
		topBar.setLeftImageResource(R.drawable.top_bar_back_selector);
		topBar.setRightText((CharSequence) this.getResources().getString(R.string.new_friend));

		contactAdapter = new PrivateFriendListAdapter(this, TAG);
		helper = new TipDialog(this);
		// The header is inflated without a parent and added before setAdapter, which older Android
		// versions require for header views. It holds the empty view, which starts hidden.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.contact_search_header_layout, null);
		emptyView = headerView.findViewById(R.id.contact_empty_view);
		searchInput = (EditText) this.findViewById(R.id.contact_search_edittext);
		
		emptyView.setVisibility(View.GONE);
		contactAdapter.a(selectedIds);
		listView.addHeaderView(headerView);
		listView.setAdapter(contactAdapter);
		sideBar.setListView(listView);
		sideBar.setIndexer(contactAdapter);

		// Registered here and unregistered in onDestroy; on API 33 and later it is flagged as not
		// exported.
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, filter);
		}
	}

	@Override
	protected void initWidgetActions() {
		topBar.a(new PrivateFriendBackClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		contactAdapter.a(new ContactActionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onDestroy that runs before initView has created the adapter.
		if (contactAdapter != null)
			contactAdapter.a();
		unregisterReceiver(mqttReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so anything stored while another screen was on top shows when
		// the user returns.
		contacts = ContactDao.a(DatabaseManager.a().b(),clientId,false,"1");
		contactAdapter.a(contacts);
	}
	Handler handler = new Handler();

	public class MQTTBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		}
	}
}
