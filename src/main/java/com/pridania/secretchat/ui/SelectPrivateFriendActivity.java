/*
 * Lists the user's contacts from the local database so friends can be chosen, with a search box, a
 * side-bar index and a set of chosen ids. initData loads the contacts and reads the screen "type"
 * from the extras; "code" is read only for type "2". initView builds the list with a search
 * header, gives the adapter the shared selectedIds set and registers the push receiver.
 * loadContacts replaces the shown contacts with keyword matches, and the two sendRequest overloads
 * queue a single invite or a batch request through Volley behind a loading dialog.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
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
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import netlib.net.VolleyManager;

public class SelectPrivateFriendActivity extends BaseReciveActivity{
	ImageFileUtil imageUtil;
	TopBarTitleView topBar;
	View headerView;
	ContactPickerAdapter adapter;
	private View emptyView;
	List<ContactModel> contacts = new ArrayList<ContactModel>();
	Set<String> selectedIds = new LinkedHashSet<String>();
	private ListView listView;
	EditText searchEdit;
	String keyword;
	private SideBar sideBar;
	private WindowManager windowManager;
	private List<SearchUserItemModel> searchResults = new ArrayList<SearchUserItemModel>();
	int selectedIndex = -1;
	String type = "";
	String code = "";
	private SelectPrivateFriendActivityMQTTBroadcastReceiver receiver = new SelectPrivateFriendActivityMQTTBroadcastReceiver(this);
	Handler handler = new Handler();
	
	/**
	 * Converts search rows to contacts in the same order, marking those whose id is already in
	 * selectedIds; e.g. ids [7, 9] with 9 selected give 7 unmarked and 9 marked, and an empty list
	 * gives an empty list.
	 */
	private List<ContactModel> toContactModels(List<SearchUserItemModel> searchResults){
		List<ContactModel> models = new ArrayList<ContactModel>();
		for (int i = 0; i < searchResults.size(); i++) {
			ContactModel m = new ContactModel();
			m.setId(searchResults.get(i).getId());
			m.setNickName(searchResults.get(i).getNickName());
			m.setPyf(searchResults.get(i).getPyf());
			m.setIcon(searchResults.get(i).getIcon());
			if (selectedIds.contains(searchResults.get(i).getId())) {
				m.setChick(true);
			}
			models.add(m);
		}
		return models;
	}
	
	/**
	 * Searches nickname first, then pinyin, then login name, stopping at the first that finds
	 * anything; each search runs twice, once to test and once to load. If all are empty the list
	 * is emptied.
	 */
	protected final void loadContacts() {
		if(ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0").size()>0){
			searchResults.clear();
			searchResults.addAll(ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0"));
			adapter.setContacts(toContactModels(searchResults));
		}else if(ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0").size()>0){
			searchResults.clear();
			searchResults.addAll(ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0"));
			adapter.setContacts(toContactModels(searchResults));
		}else if(ContactDao.searchByLoginName(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0").size()>0){
			searchResults.clear();
			searchResults.addAll(ContactDao.searchByLoginName(DatabaseManager.getInstance().getDatabase(), clientId, keyword, "0"));
			adapter.setContacts(toContactModels(searchResults));
		}else{
			// With no matches in any field the adapter gets an empty list, so the list shows no
			// contacts.
			searchResults.clear();
			adapter.setContacts(toContactModels(searchResults));
		}
	}
	/**
	 * Shows the loading dialog, if one exists, so that back and outside touches can't dismiss it,
	 * then queues an add-friend request for inviteId; the success listener also receives inviteId.
	 */
	public final void sendRequest(String inviteId){
		if(loadingDialog!=null){
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		AddFriendRequest addFriendRequest = new AddFriendRequest(
				SelectPrivateFriendActivity.this, 
				UrlBuilder.getServerUrl(getApplicationContext()), 
				Model.class, 
				new AddFriendSuccessListener(SelectPrivateFriendActivity.this, inviteId),
				new AddFriendErrorListener(SelectPrivateFriendActivity.this), 
				inviteId);
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(addFriendRequest);
	}
	/**
	 * The selectedIds parameter hides the field of the same name and is the set passed to the
	 * success listener, while fids is what the request itself carries.
	 */
	public final void sendRequest(String fids,Set<String> selectedIds){
		DebugLog.trace();
		if(loadingDialog!=null){
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		BatchRequest addFriendRequest = new BatchRequest(
				SelectPrivateFriendActivity.this, 
				UrlBuilder.getServerUrl(getApplicationContext()), 
				Model.class, 
				new BatchSuccessListener(SelectPrivateFriendActivity.this,selectedIds),
				new BatchErrorListener(SelectPrivateFriendActivity.this), 
				fids);
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(addFriendRequest);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key code is read and discarded, and the event goes to the default handling
		// unchanged.
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void initData() {
		super.initData();
		contacts = ContactDao.queryContacts(DatabaseManager.getInstance().getDatabase(), clientId, false,"0" );
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("type");
			// code is read only for type "2"; for any other type, or with no extras, it stays the
			// empty string.
			if (type.equals("2")) {
				code = extras.getString("code");
			}
		}
		new StringBuilder("======type====>").append(type);
		DebugLog.trace();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		imageUtil = ImageFileUtil.getInstance();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_private_chat_select_contact_list);
		sideBar  = (SideBar)findViewById(R.id.sb_select);
		topBar = (TopBarTitleView)findViewById(R.id.tpv_select_friend);
		listView =(ListView) findViewById(R.id.lv_select_contact_list);
		topBar.setTitle(getResources().getString(R.string.select_private_friend));
		topBar.setLeftImageResource(R.drawable.back_btn_selector);
		// Only type "2" gets the right-hand add text; with no extras type stays "" and the top bar
		// has no right text.
		if (type.equals("2")) {
			topBar.setRightText((CharSequence) getResources().getString(R.string.group_top_bar_add));
		}
		adapter = new ContactPickerAdapter(this, TAG);
		// emptyView lives inside the inflated header and starts hidden, but the search box is
		// looked up in the activity layout, not in the header.
		headerView = LayoutInflater.from(this).inflate(R.layout.list_item_search_bar,	null);
		emptyView = headerView.findViewById(R.id.ll_search_bar);
		searchEdit = (EditText) findViewById(R.id.et_search_contact);
		emptyView.setVisibility(View.GONE);
		
		adapter.setSelectedIds(selectedIds);
		// The header is added before setAdapter; older ListView versions reject addHeaderView
		// after an adapter is set.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// The side bar gets the list to scroll and the adapter as its indexer, so a letter tap can
		// jump to that section.
		sideBar.setListView(listView);
		sideBar.setIndexer(adapter);
		adapter.setContacts(contacts);
		// Unlike the picture screens, this receiver is registered in initView; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void initWidgetActions() {
		topBar.setOnTopBarClickListener(new TopBarClickListener(SelectPrivateFriendActivity.this));
		adapter.setOnContactClickListener(new ContactItemListener(SelectPrivateFriendActivity.this));
		emptyView.setOnClickListener(new EmptyClickListener(SelectPrivateFriendActivity.this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(SelectPrivateFriendActivity.this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter!=null) {
			adapter.release();
		}
		unregisterReceiver(receiver);
	}
}
