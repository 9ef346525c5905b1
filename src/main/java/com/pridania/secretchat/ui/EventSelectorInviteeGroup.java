/*
 * Lets the user tick contacts as invitees and hands the ticked contacts back to the screen that
 * opened it. initData loads the full contact list and reads the launch extras. initView reads what
 * initData set, so it must run after it, and preselects contacts by event type: type 1 ticks the
 * ids listed in friendid, type 2 ticks every contact not in that list, and type 3 pins the passed
 * ids as fixed. After that, the adapter's callback keeps selectedUserIds and selectedContacts in
 * step with the ticks, search text swaps the shown list for database matches, and confirm returns
 * selectedContacts with RESULT_OK.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.ViewHelper;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventSelectorInviteeGroup extends BaseReciveActivity {

    /**
     * Full contact list from the database; it is shown again whenever the search box becomes
     * blank.
     */
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    private ListView listView;
	TopBarTitleView topBar;
    ContactPickerAdapter inviteeAdapter;
	
    private Button confirmButton;
    
    private HorizontalVariableListView selectedList;
    
    private SideBar sideBar;
    
    int eventType;
    /**
     * Ordered set, so ids keep the order they were added and duplicates collapse; once the adapter
     * reports a change, this field points at the adapter's set instead.
     */
    Set<String> selectedUserIds = new LinkedHashSet<String>();
    private String searchText = "";
    private String keyword = "";
    String filterText;
    private List<String> pendingIds = new ArrayList<String>();
    private Map<String, Object> attributes = new HashMap<String, Object>();
    /**
     * Read from the "ids" extra only for event type 3; these ids are given to the adapter as fixed
     * and are always counted as picked.
     */
    String[] selectedIds;
    /**
     * The list sent back on confirm: taken from "dataList" for type 3, appended to in initView for
     * types 1 and 2, and replaced wholesale on each adapter callback.
     */
    List<ContactModel> selectedContacts = new ArrayList<ContactModel>();
	EditText searchEdit;
	private List<SearchUserItemModel> searchResults = new ArrayList<SearchUserItemModel>();
	/**
	 * Comma-separated ids from the "friendid" extra; it stays empty when the extra is absent and
	 * is returned unchanged on confirm.
	 */
	String friendId = "";
	
	/**
	 * 搜索结果数据转换成联系人数据
	 */
	private List<ContactModel> toContactModels(List<SearchUserItemModel> searchUsers) {
		// Copies each search hit into a new ContactModel so the adapter can show it like a normal
		// contact.
		List<ContactModel> contactModels = new ArrayList<ContactModel>();
		for (int i = 0; i < searchUsers.size(); i++) {
			ContactModel contactModel = new ContactModel();
			contactModel.setId(searchUsers.get(i).getId());
			contactModel.setNickName(searchUsers.get(i).getNickName());
			contactModel.setPyf(searchUsers.get(i).getPyf());
			contactModel.setIcon(searchUsers.get(i).getIcon());
			contactModel.setRemark(searchUsers.get(i).getRemark());
			// Hits that are already picked are marked, so a search keeps showing the current
			// ticks.
			if (selectedUserIds.contains(searchUsers.get(i).getId())) {
				contactModel.setChick(true);
			}
			contactModels.add(contactModel);
		}
		return contactModels;
	}

	// 依次尝试各查询，取第一个有结果的
	protected final void loadSearchResults() {
		// Cleared first so the hits of an earlier query are not mixed with this one.
		searchResults.clear();
		// The queries are tried in order (nickname, remark, pinyin, phone) and the first one with
		// any hit wins; a winning query runs twice, once for the size test and once to fill the
		// list. If all four are empty, searchResults stays empty.
		if (ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()).size()>0) {
			searchResults.addAll(ContactDao.searchByNickName(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()));
			inviteeAdapter.setContacts(toContactModels(searchResults));
		}else if (ContactDao.searchByRemark(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()).size()>0) {
			searchResults.addAll(ContactDao.searchByRemark(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()));
			inviteeAdapter.setContacts(toContactModels(searchResults));
		}else if (ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()).size()>0) {
			searchResults.addAll(ContactDao.searchByPinyin(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()));
			inviteeAdapter.setContacts(toContactModels(searchResults));
		}else if (ContactDao.searchByPhone(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()).size()>0) {
			searchResults.addAll(ContactDao.searchByPhone(DatabaseManager.getInstance().getDatabase(),clientId,filterText,DeviceUtil.getDbToken()));
			inviteeAdapter.setContacts(toContactModels(searchResults));
		}
	}
	
    @Override
	protected void initData() {
    	super.initData();
		// 获取联系人数据
		contacts = ContactDao.getContacts(DatabaseManager.getInstance().getDatabase(),clientId, false,DeviceUtil.getDbToken());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when the key is missing, and 0 matches none of the preselection
			// branches in initView.
			eventType = bundle.getInt("event_type");
			if (bundle.getString("friendid") != null) {
				friendId = bundle.getString("friendid");
			}
			// Type 3 needs "dataList" to be present; the passed list then replaces
			// selectedContacts as the starting picks.
			if (eventType==3 && bundle.get("dataList")!=null) {
				selectedIds = bundle.getStringArray("ids");
				selectedContacts = (List<ContactModel>)bundle.get("dataList");
			}
		}
	}
	
    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_inviteecontact2);
        sideBar = (SideBar)findViewById(R.id.sidrbar);
        selectedList = (HorizontalVariableListView)findViewById(R.id.selectedlist);
        topBar = (TopBarTitleView)findViewById(R.id.topbar);
        topBar.setLeftImageResource(R.drawable.arrow_left);
        topBar.setTitle(getResources().getString(R.string.inviteegroups));
        topBar.setRightText((CharSequence) getResources().getString(R.string.confirm));
        topBar.setRightTextEnable(false);
        listView = (ListView)findViewById(R.id.listview);
        inviteeAdapter = new ContactPickerAdapter(this,TAG);
        // Non-null only for type 3, so only that type has fixed members.
        if (selectedIds!=null) {
			inviteeAdapter.setFixedIds(selectedIds);
			// the fixed members stay among the picked ones handed back
			selectedUserIds.addAll(java.util.Arrays.asList(selectedIds));
		}
        confirmButton = (Button)findViewById(R.id.btn_rightbutton);
        ViewHelper.adjust(confirmButton,60);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        listView.setAdapter(inviteeAdapter);
        selectedList.setVisibility(View.GONE);
        findViewById(R.id.horizontal_line).setVisibility(View.GONE);
        //设置侧边按键监听
		sideBar.setListView(listView);
		sideBar.setIndexer(inviteeAdapter);
		// Splits the id list on commas: "a,b" gives ["a","b"].
		String[] arr = friendId.split(",");
		new StringBuilder("arr[]===========").append(arr);DebugLog.log();
        // Type 1 ticks each listed id; an id with no matching contact still goes into
        // selectedUserIds but adds nothing to selectedContacts.
        if (eventType == 1) {
        	for (int i = 0; i < arr.length; i++) {
        		selectedUserIds.add(arr[i]);
        		for (int j = 0; j < contacts.size(); j++) {
        			if (contacts.get(j).getId().equals(arr[i])) {
						selectedContacts.add(contacts.get(j));
					}
				}
			}
		} else if (eventType == 2 &&!"".equals(friendId)) {
			Set<String> contactIds = new LinkedHashSet<String>();
			for (int i = 0; i < contacts.size(); i++) {
				String id = contacts.get(i).getId();
				contactIds.add(id);
			}
			for (int j = 0; j < arr.length; j++) {
				if (contactIds.contains(arr[j])) {
					contactIds.remove(arr[j]);
				}
			}
			selectedUserIds.addAll(contactIds);
			// Here selectedUserIds holds only the complement, so contacts are added in
			// contact-list order.
			for (String string : selectedUserIds) {
				for (int i = 0; i < contacts.size(); i++) {
					if (contacts.get(i).getId().equals(string)) {
						selectedContacts.add(contacts.get(i));
					}
				}
			}
		}
        // Confirm starts enabled when a friend list was passed in; otherwise it waits for a friend
        // to be ticked.
        if (!"".equals(friendId)) {
			topBar.setRightTextEnable(true);
		}
        // The adapter gets the preselected ids first and then the full list it shows.
        inviteeAdapter.setSelectedIds(selectedUserIds);
        inviteeAdapter.setContacts(contacts);
    }
    
    
    /**
     * 监听器
     */
    @Override
    protected void initWidgetActions() {
        // 返回
        topBar.setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	// The keyboard is hidden before the screen closes.
            	KeyboardUtil.hideKeyboard(EventSelectorInviteeGroup.this);
            	finish();
            }
        });
        topBar.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回邀请联系人界面
				KeyboardUtil.hideKeyboard(EventSelectorInviteeGroup.this);
				Bundle bundle = new Bundle();
				// Copied into an ArrayList so the bundle holds a serializable list whatever kind
				// of list selectedContacts is.
				bundle.putSerializable("dataList", new ArrayList<ContactModel>(selectedContacts));
				bundle.putString("friendid", friendId);
				// The result is the launching intent with these extras added or replaced.
				setResult(RESULT_OK,getIntent().putExtras(bundle));
				finish();
			}
		});
        
        inviteeAdapter.setOnSelectIdsChangedCallback(new ContactPickerAdapter.OnSelectIdsChangedCallback(){

            @Override
            public void onSelectIdsChanged(Set<String> selectedIds, List<ContactModel> selectedContacts) {
                // The fields are refreshed from the adapter because confirm sends this activity's
                // selectedContacts, not the adapter's.
                selectedUserIds = selectedIds;
                EventSelectorInviteeGroup.this.selectedContacts.clear();
                EventSelectorInviteeGroup.this.selectedContacts.addAll(selectedContacts);
                // Confirm can be tapped while a friend is ticked.
                topBar.setRightTextEnable(!selectedIds.isEmpty());
            }
            
        });
        
        
        searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence text, int arg1, int arg2,
					int arg3) {
				// Stored in a field because loadSearchResults reads the query from filterText.
				filterText = text.toString();
				// A blank or whitespace-only query puts the full contact list back in place of the
				// last search results.
				if ("".equals(filterText.trim())) {
					selectedList.setVisibility(View.GONE);
					findViewById(R.id.horizontal_line).setVisibility(View.GONE);
					inviteeAdapter.setContacts(contacts);
					inviteeAdapter.notifyDataSetChanged();
				}else {
					selectedList.setVisibility(View.GONE);
					findViewById(R.id.horizontal_line).setVisibility(View.GONE);
					loadSearchResults();
					// When a query matched, loadSearchResults has already set these same results.
					// When none matched, this sets an empty list, so the screen shows no rows
					// rather than the previous ones.
					inviteeAdapter.setContacts(toContactModels(searchResults));
					inviteeAdapter.notifyDataSetChanged();
				}
			}
        	
		});
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy that comes before initView has built the adapter.
        if (inviteeAdapter != null) {
            inviteeAdapter.release();
        }
    }

    
}
