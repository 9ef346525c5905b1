/*
 * A contact picker screen. initData loads the contact list from the local database, and initView
 * binds that list to a list view with a side-bar index and sets up a horizontal list for picked
 * contacts. initWidgetActions then attaches handler objects, each of which receives this activity.
 * Picked ids live in one insertion-ordered set that the picker adapter also holds, so rows can
 * render as checked. refreshSearchResults runs a nickname search, then a remark search, then a
 * pinyin search, and shows results from the first one that returns rows.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;
import com.pridania.secretchat.ui.util.ContactQueryHelper;
import com.pridania.secretchat.ui.util.ViewHelper;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择好友List数据选择
 */
public class DynamicSelectFriendActivity extends BaseReciveActivity {
	private HorizontalVariableListView selectedListView;
	private ListView contactListView;
	private SideBar sideBar;
	private TopBarTitleView topBar;
	private Button confirmButton;
	EditText searchEdit;
	ContactPickerAdapter contactAdapter;
	SelectedContactAdapter selectedAdapter;
	List<ContactModel> contacts = new ArrayList<>(); // 通信录
	/**
	 * Keeps picks in the order they were made and drops duplicates. The same instance is handed to
	 * contactAdapter in initView, so both see the same selection.
	 */
	Set<String> selectedIds = new LinkedHashSet<>(); // 选中的id
	String textBuffer = "";
	String filterText = "";
	List<String> historyNames = new ArrayList<>();
	/**
	 * Values are stored as Object, but selectedContacts casts each one to ContactModel, so only
	 * ContactModel values may be put here.
	 */
	Map<String, Object> contactsById = new HashMap<>(); // [id,contact]
	private LinearLayout emptyView;
	private List<ContactModel> filteredContacts = new ArrayList<>();
	
	int pageIndex;
	int listIndex;
	String nameText;
	/**
	 * Starts at -1 and is not changed in this class.
	 */
	int selectedPosition = -1;
	private ForwardListModel forwardList = new ForwardListModel();
	
	/**
	 * Walks ids in the set's iteration order and silently skips ids that have no entry in
	 * contactsById, so the result can be shorter than the set. Example: for ids {a, b, c} with
	 * only a and c mapped, the result is [a, c].
	 */
	protected final List<ContactModel> selectedContacts(Set<String> ids) {
		List<ContactModel> retval = new ArrayList<ContactModel>();
		for (String id : ids) {
			if (contactsById.containsKey(id)) {
				retval.add((ContactModel) contactsById.get(id));
			}
		}
		return retval;
	}
    private List<SearchUserItemModel> searchUsers = new ArrayList<SearchUserItemModel>();
	/**
	 * Only the first of the three searches that returns rows is used. For example, if no nickname
	 * matches but a remark does, the remark results are shown and the pinyin search never runs.
	 * Each chosen search runs twice, once to test the size and once to fill the list. When all
	 * three are empty, the adapter gets an empty list. searchQuery is passed through as it stands.
	 */
	protected final void refreshSearchResults() {
        if(ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()).size() > 0){
            searchUsers.clear();
            searchUsers.addAll(ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()));
            contactAdapter.setContacts(toContactModels(searchUsers));
        }else if(ContactDao.searchByRemark(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()).size() > 0){
            searchUsers.clear();
            searchUsers.addAll(ContactDao.searchByRemark(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()));
            contactAdapter.setContacts(toContactModels(searchUsers));
        }else if(ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()).size() > 0){
            searchUsers.clear();
            searchUsers.addAll(ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(),this.clientId,searchQuery,ContactQueryHelper.getQueryOption()));
            contactAdapter.setContacts(toContactModels(searchUsers));
        }else{
            searchUsers.clear();
            contactAdapter.setContacts(toContactModels(searchUsers));
        }
    }
	/**
	 * Query text read by refreshSearchResults; it is not set in this class.
	 */
	String searchQuery;

	/**
	 * Copies only id, nickname, pyf and icon into fresh models. A result whose id is already in
	 * selectedIds gets setChick(true), so a contact picked earlier stays checked in search
	 * results.
	 */
	private List<ContactModel> toContactModels(List<SearchUserItemModel> searchUsers) {
        List<ContactModel> list = new ArrayList<ContactModel>();
        for (int i = 0; i < searchUsers.size(); i++) {
            ContactModel m = new ContactModel();
            m.setId(searchUsers.get(i).getId());
            m.setNickName(searchUsers.get(i).getNickName());
            m.setPyf(searchUsers.get(i).getPyf());
            m.setIcon(searchUsers.get(i).getIcon());
            if (selectedIds.contains(searchUsers.get(i).getId())) {
                m.setChick(true);
            }
            list.add(m);
        }
        return list;
    }
    
	/**
	 * Replaces the contents of filteredContacts with the map's values, in the map's key iteration
	 * order. That order therefore depends on the map type the caller passes. A value that is not a
	 * ContactModel throws ClassCastException.
	 */
	protected final void fillFilteredContacts(Map<String, Object> filterResult) {
		filteredContacts.clear();
		Iterator<?> result = filterResult.keySet().iterator();
		while (result.hasNext()) {
			String key = result.next().toString();
			filteredContacts.add((ContactModel) filterResult.get(key));
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Replaces the initial empty list with the database result. initView later hands whatever
		// list contacts holds at that time to the adapter.
		contacts = ContactDao.queryContacts(DatabaseManager.getInstance().getDatabase(), this.clientId, false, ContactQueryHelper.getQueryOption());
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_group_update);
		
		sideBar = (SideBar) findViewById(R.id.slidebar);
		selectedListView = (HorizontalVariableListView) findViewById(R.id.list_view_selected);
		topBar = (TopBarTitleView) findViewById(R.id.title_geo);
		contactListView = (ListView) findViewById(R.id.contact_list_view);
		emptyView = (LinearLayout) findViewById(R.id.emptyLayout);
		// The empty-state layout starts hidden.
		emptyView.setVisibility(View.GONE);
		
		topBar.setLeftImageResource(R.drawable.back_icon_selector);
		topBar.setTitle(getResources().getString(R.string.create_session));
		topBar.setRightText((CharSequence) getResources().getString(R.string.confirm_btn));
		
		contactAdapter = new ContactPickerAdapter(this,TAG);
		selectedAdapter = new SelectedContactAdapter(this,TAG);
		confirmButton = (Button) findViewById(R.id.button_confirm);
		// The separate confirm button starts hidden; the top bar's right text is set to the
		// confirm label instead.
		confirmButton.setVisibility(View.GONE);
		ViewHelper.adjust(confirmButton, 60);
		
		searchEdit = (EditText) findViewById(R.id.edit_text_search);
		
		// The shared selection set is given to the adapter before the adapter is attached to the
		// list.
		contactAdapter.setSelectedIds(selectedIds);
		contactListView.setAdapter(contactAdapter);
		selectedListView.setAdapter(selectedAdapter);
		
		// The side bar scrolls contactListView and uses contactAdapter as its section indexer.
		sideBar.setListView(contactListView);
		sideBar.setIndexer(contactAdapter);
		contactAdapter.setContacts(contacts);
		
	}
	
	@Override
	protected void initWidgetActions() {
		topBar.setOnTopBarClickListener(new DynamicSelectFriendTitleClickListener(this));
		contactAdapter.setOnContactClickListener(new DynamicSelectFriendContactListener(this));
		searchEdit.addTextChangedListener(new DynamicSelectFriendSearchWatcher(this));
		selectedAdapter.setOnItemClickListener(new DynamicSelectFriendSelectedListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapters are only created in initView, so these checks cover a destroy that happens
		// before they exist.
		if(contactAdapter != null){
			contactAdapter.release();
		}
		if(selectedAdapter != null){
			selectedAdapter.release();
		}
	}
}
