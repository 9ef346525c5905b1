/*
 * Shows the contact list with a header for search, groups and contacts, plus an alphabet side bar,
 * a footer and a title menu. initData registers the MQTT receiver and starts loading stored
 * contacts on the shared executor. bindListeners wires the handlers and queues the group list
 * request over Volley, while pull-to-refresh queues the contact list request. The unread badge is
 * recounted from the database on resume and by the receiver. The receiver, tasks and listeners
 * work through the package-private fields, such as contacts, adapter and unreadCount.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GetUseListModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.adapter.ContactListAdapter;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.MenuPopupWindow;
import com.pridania.secretchat.ui.view.SearchPanel;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.widget.RefreshListener;
import com.pridania.secretchat.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;
import netlib.util.PhoneConnectionUtil;

public final class ContactsFragment extends BaseFragment implements
		RefreshListener {

	TopBarTitleView titleBar;
	private View headerView;
	private View searchEntry;
	private View groupEntry;
	private View contactsEntry;
	private View footerView;
	SearchPanel searchPanel;
	private SideBar sideBar;
	TextView headerText;

	TextView footerText;
	MenuPopupWindow titleMenu;
	
	
	XListView listView;

	ContactListAdapter adapter;
	AppSession dataManager;
	/**
	 * The same list object given to the adapter in onViewCreated; when it is empty, onResume
	 * starts a reload.
	 */
	List<ContactModel> contacts = new ArrayList<ContactModel>();
	TextView unreadBadge;
	TextView loading;
	private ContactsFragmentMQTTBroadcastReceiver receiver = new ContactsFragmentMQTTBroadcastReceiver(this);

	/**
	 * The intended menu state, flipped on every toggleMenu call.
	 */
	boolean menuShown;
	boolean ready;
	/**
	 * Set when a contact request is queued; while it is true, pull-to-refresh queues no other
	 * request.
	 */
	boolean pendingContacts = false;

	int unreadCount = 0;
	private List<ContactModel> pendingList = new ArrayList<ContactModel>();
	Handler handler = new Handler();

	@Override
	protected final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.m_fragment_contacts, container, false);
	}
	
	/**
	 * Registers the receiver, not exported on Android 13 and later, before starting
	 * ContactsLoadTask in the background. onDestroy unregisters it.
	 */
	@Override
	protected final void initData() {
		super.initData();
		dataManager = AppSession.getInstance();
		IntentFilter broadcastFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, broadcastFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, broadcastFilter);
		}
		ready = true;
		ThreadManager.getInstance().getExecutor().execute(new ContactsLoadTask(this));
	}
	
	/**
	 * Status codes 1200 and 1100 clear the request manager's queue; any other code does nothing.
	 */
	protected final void handleStatusCode(int status) {
		if (status == 1200 || status == 1100) {
			requestManager.cleanQuen();
		}
	};

	/**
	 * Header and footer are inflated without a parent and added before the adapter is set. The
	 * side bar uses the adapter as its section indexer, and the badge shows whatever unreadCount
	 * already holds.
	 */
	@Override
	protected final void onViewCreated(View view) {
		searchPanel = new SearchPanel(
				context);
		sideBar = (SideBar) view.findViewById(R.id.side_bar);
		titleBar = (TopBarTitleView) view.findViewById(R.id.title_bar);
		titleBar.setTitle(context.getResources().getString(R.string.contact));
		titleBar.setLeftImage(R.drawable.add);
		titleBar.setRightImage(R.drawable.top_menu_btn);
		listView = (XListView) view.findViewById(R.id.contact_list);
		adapter = new ContactListAdapter(context, owner, 1);
		headerView = LayoutInflater.from(context).inflate(R.layout.m_contact_list_header_layout, null);
		footerView = LayoutInflater.from(context).inflate(R.layout.m_contact_list_footer_layout, null);
		footerText = (TextView) footerView.findViewById(R.id.contact_list_number);
		headerText = (TextView) headerView.findViewById(R.id.contact_list_header);
		sideBar.setListView(listView);
		sideBar.setIndexer(adapter);
		loading = (TextView) headerView.findViewById(R.id.contact_list_loading);
		searchEntry = headerView.findViewById(R.id.entry_search);
		groupEntry = headerView.findViewById(R.id.entry_group);
		contactsEntry = headerView.findViewById(R.id.entry_contacts);
		unreadBadge = (TextView) headerView.findViewById(R.id.unread_badge);
		
		
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		listView.setRefreshListener(this);
		listView.enablePullRefresh();
		listView.disablePullLoad();
		listView.setAdapter(adapter);
		adapter.setContacts(contacts);
		if (unreadCount > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
			unreadBadge.setText(unreadCount + "");
		} else {
			unreadBadge.setVisibility(View.INVISIBLE);
		}
		View menuView = LayoutInflater.from(context).inflate(R.layout.m_popup_menu, null);
		titleMenu = new MenuPopupWindow(menuView);

	}

	/**
	 * Besides wiring the handlers, this queues the group list request, so groups are fetched each
	 * time listeners are bound.
	 */
	@Override
	protected final void bindListeners() {
		contactsEntry.setOnClickListener(new ContactsEntryClickListener(this));

		searchPanel.setListener(new ContactsSearchPanelListener(this));
		requestGroups();

		adapter.setItemListener(new ContactsItemListener(this));

		titleBar.setOnLeftClickListener(new ContactsTitleLeftListener(this));

		titleBar.setOnRightClickListener(new ContactsTitleRightListener(this));

		searchEntry.setOnClickListener(new ContactsSearchClickListener(this));

		groupEntry.setOnClickListener(new ContactsGroupClickListener(this));

		titleBar.setOnClickListener(new ContactsTitleClickListener(this));
		titleMenu.setMenuListener(new ContactsMenuListener(this));

		footerView.setOnClickListener(new ContactsFooterClickListener(this));

	}

	/**
	 * Marks a request as pending before adding it to Volley's normal queue. Responses go to
	 * ContactsListListener or ContactsListErrorListener.
	 */
	public final void requestContacts() {
		pendingContacts = true;
		ContactsListRequest contactsRequest = new ContactsListRequest(
				this, UrlBuilder.getUserListUrl(context),
				GetUseListModel.class, new ContactsListListener(this),
				new ContactsListErrorListener(this));
		VolleyManager.getIntance(context).getNormalQueue()
				.add(contactsRequest);
	}

	protected final void requestGroups() {
		GroupsListRequest groupsRequest = new GroupsListRequest(
				this, UrlBuilder.getGroupListUrl(context),
				GetUseListModel.class, new GroupsListListener(this),
				new GroupsListErrorListener(this));
		VolleyManager.getIntance(context).getNormalQueue()
				.add(groupsRequest);
	}

	/**
	 * menuShown flips whether or not show or hide actually ran. So a menu dismissed some other way
	 * needs two calls to appear again.
	 */
	public final void toggleMenu() {
		if (menuShown) {
			if (titleMenu.isShowing()) {
				titleMenu.hide();
			}
		} else {
			if (!titleMenu.isShowing()) {
				titleMenu.show(context, titleBar);
			}
		}
		menuShown = !menuShown;

	}

	/**
	 * Without a network it shows a toast and stops the refresh indicator. With a network it queues
	 * a request only when none is pending; otherwise it does nothing.
	 */
	@Override
	public final void onRefresh() {
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					getResources().getString(R.string.please_check_your_network),
					Toast.LENGTH_SHORT).show();
			listView.stopRefresh();
		} else if (!pendingContacts) {
			requestContacts();
		}
	}

	/**
	 * Only clears the adapter's cache; the contact list is not reloaded here.
	 */
	public final void notifyDataChanged() {
		if (adapter != null) {
			adapter.clearCache();
		}
	}

	@Override
	public final void onDestroy() {
		if (adapter != null) {
			adapter.clearCache();
		}
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Recounts unread items for userId on each resume. A count of 3 shows "3"; 0 hides the badge
	 * but keeps its space, since INVISIBLE is used. An empty contact list clears ready and starts
	 * a background reload.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		titleBar.refresh();

		unreadCount = ContactDao
				.getUnreadCount(DatabaseManager.getInstance().getConnection(),
						userId);
		if (unreadCount > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
			unreadBadge.setText(unreadCount + "");

		} else {
			unreadBadge.setVisibility(View.INVISIBLE);

		}

		if (adapter != null) {
			if (contacts.size() == 0) {
				ready = false;
				ThreadManager.getInstance().getExecutor()
						.execute(new ContactsReloadTask(this));
			}
		}
	}
}
