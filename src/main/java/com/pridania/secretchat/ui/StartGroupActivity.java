/*
 * Lets the user pick contacts and then either create a new group, add members to an existing one,
 * or hand the picks back to the caller. initData loads local contacts and reads the mode from the
 * intent: type 3 brings the existing member ids and group id, and other types bring a single id.
 * initView passes those preset ids and the shared selectedIds set to the picker adapter; the
 * listeners from initWidgetActions change the selection, the selected-member string and the search
 * text. createGroup runs as task flag 2 and addMembers as flag 0. updateView finishes both: the
 * first stores the group and opens its chat, the second returns the picked contacts as the
 * activity result.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ContactListModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.CreatGroupModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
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

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class StartGroupActivity extends BaseReciveActivity{
    private TopBarTitleView topBar;
    private ListView listView;
    private HorizontalVariableListView selectedList;
    View footerView;
    private View selectedView;
    private Button submitButton;
    private SideBar sideBar;
    String id;
    private String groupId;
    private WindowManager windowManager;
    private String[] memberIds;
    ContactPickerAdapter contactAdapter;
    SelectedContactAdapter selectedAdapter;
    EditText searchEdit;
    String searchText;
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    /**
     * A LinkedHashSet keeps ids unique and in the order they were picked; toContactModels reads it
     * to mark search results as checked.
     */
    Set<String> selectedIds = new LinkedHashSet<String>();
    int type;
    /**
     * Sent as "members" by createGroup and as "newMemberId" by addMembers, so the listeners must
     * fill it before either request runs.
     */
    String selectedMembers = "";
    int selectLimit;
    String groupName = "";
    List<String> pendingNames = new ArrayList<String>();
    /**
     * Holds picked contacts keyed by id; its values are cast to ContactModel in getContactsByIds
     * and collectSelected.
     */
    Map<String, Object> contactMap = new HashMap<String, Object>();
    List<ContactModel> selectedContacts = new ArrayList<ContactModel>();
    private List<SearchUserItemModel> searchResults = new ArrayList<SearchUserItemModel>();


    @Override
    protected void initData() {
        super.initData();
        // Loaded for clientId with the device model; initView later gives this list to the
        // adapter.
        contacts =  ContactDao.loadContacts(DatabaseManager.getInstance().getReadableDatabase(), clientId, false, DeviceUtil.getDeviceModel());
        Bundle bundle = getIntent().getExtras();
        // Without extras, type stays 0, so initView neither hides the selected view nor sets
        // preset ids.
        if (bundle != null){
            type = bundle.getInt("type");
            // Type 3 adds to an existing group, so it needs that group's current member ids and
            // its id for addMembers.
            if (type == 3){
                memberIds = bundle.getStringArray("ids");
                groupId = bundle.getString("groupId");
            }else{
                id = bundle.getString("id");
            }
        }
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void initView() {
        setContentView(2130968708);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        selectedList = (HorizontalVariableListView)findViewById(R.id.horizontal_selected_list);
        topBar = (TopBarTitleView) findViewById(R.id.topbar);
        listView = (ListView) findViewById(R.id.contact_list);
        topBar.setLeftImageResource(2130837543);
        topBar.setTitle(getResources().getString(2131166334));
        contactAdapter = new ContactPickerAdapter(this, TAG);
        selectedAdapter = new SelectedContactAdapter(this, TAG);
        submitButton = (Button) findViewById(R.id.save_btn);
        ViewHelper.setHeight(submitButton, 60);
        footerView = LayoutInflater.from(this).inflate(2130968923, null);
        selectedView = footerView.findViewById(R.id.selected_view);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Types 2 and 3 hide the selected-members view and pass the preset id or ids to the
        // adapter; other types leave both untouched.
        if (type == 2){
            selectedView.setVisibility(View.GONE);
            contactAdapter.setFixedId(id);
        }else if (type == 3){
            selectedView.setVisibility(View.GONE);
            contactAdapter.setFixedIds(memberIds);
        }
        // The adapter receives the same selectedIds set the activity reads in toContactModels.
        contactAdapter.setSelectedIds(selectedIds);
        // The inflated view is added as a header before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(footerView);
        listView.setAdapter(contactAdapter);
        selectedList.setAdapter(selectedAdapter);
        // The side bar scrolls this list and uses the adapter as its index.
        sideBar.setListView(listView);
        sideBar.setIndexer(contactAdapter);
        contactAdapter.setContacts(contacts);
    }

    @Override
    protected void initWidgetActions() {
        submitButton.setOnClickListener(new GroupSubmitClickListener(this));
        contactAdapter.setOnContactClickListener(new ContactSelectionListener(this));
        selectedView.setOnClickListener(new SelectedViewClickListener(this));
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
        selectedAdapter.setOnItemClickListener(new SelectedContactRemoveListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter is released only if initView created it.
        if(contactAdapter != null){
            contactAdapter.release();
        }
        if(selectedAdapter != null){
            selectedAdapter.release();
        }
    }

    @Override
    protected void updateView(Object data, int taskFlag) {
        super.updateView(data, taskFlag);
        // Server errors show a converted message toast; every other reply is treated as a
        // BaseModel.
        if (data instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) data;
            Toast.makeText(
                    this,
                    ErrorCodeUtil.convertErrorCode(this,
                            errorModel.getErrorCode()), Toast.LENGTH_SHORT)
                    .show();
        } else {
            BaseModel model = (BaseModel) data;
            // Codes 1200 and 1100 clear all queued tasks and log the user out across all
            // activities.
            if(model.getCode() == 1200 || model.getCode() == 1100){
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            }else{
                // Flag 2 is the createGroup reply; on code 0 the picks and the new group are
                // stored locally before the chat opens.
                if (taskFlag == 2){
                    CreatGroupModel creatGroupModel = (CreatGroupModel) data;
                    if (creatGroupModel.getCode() == 0){
                        // Rebuilds selectedContacts from contactMap so the saved list matches the
                        // current picks.
                        collectSelected(contactMap);
                        ContactDao.saveContactList(DatabaseManager.getInstance().getWritableDatabase(), selectedContacts,true);

                        // The new group's contact row is not pinned, has notifications on, is not
                        // saved, shows names and is tagged with the device model.
                        ContactModel contactModel = new ContactModel();
                        contactModel.setId(creatGroupModel.getGroupId());
                        contactModel.setGroupName(groupName);
                        contactModel.setTop(false);
                        contactModel.setNotice(true);
                        contactModel.setSave(false);
                        contactModel.setShowName(true);
                        contactModel.setModel(DeviceUtil.getDeviceModel());
                        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(),contactModel,clientId,clientId);
                        // The group record reuses the server's group id and the current groupName,
                        // and is marked as not named.
                        GroupModel groupModel = new GroupModel();
                        groupModel.setGroupName(groupName);
                        groupModel.setNamed(false);
                        groupModel.setId(creatGroupModel.getGroupId());
                        groupModel.setHaveName(0);
                        ContactDao.saveContactForUser(DatabaseManager.getInstance().getWritableDatabase(), clientId, contactModel);
                        ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDatabase(), groupModel);
                        Intent intent = new Intent(this, ChattingActivity.class);
                        // CLEAR_TOP reuses an existing chat screen in the task and closes screens
                        // above it; this picker then finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("id", creatGroupModel.getGroupId());
                        intent.putExtra("nickName",groupName);
                        intent.putExtra("type", "group");
                        startActivity(intent);
                        finish();

                    }
                }else if (taskFlag == 0){
                    // Flag 0 is the addMembers reply; on code 0 the picks go back to the caller
                    // under "data" with RESULT_OK.
                    if(((Model) data).getCode() == 0){
                        collectSelected(contactMap);
                        Intent intent = new Intent();
                        ContactListModel contactListModel = new ContactListModel();
                        contactListModel.setList(selectedContacts);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",contactListModel);
                        intent.putExtras(bundle);
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Copies id, nickname, pyf and icon from each search hit; a hit whose id is already in
     * selectedIds is marked checked, so picks survive a new search.
     */
    private List<ContactModel> toContactModels(List<SearchUserItemModel> list){
        List<ContactModel> list_ = new ArrayList<ContactModel>();
        for (int i = 0; i < list.size(); i++){
            ContactModel contactModel = new ContactModel();
            contactModel.setId(list.get(i).getId());
            contactModel.setNickName(list.get(i).getNickName());
            contactModel.setPyf(list.get(i).getPyf());
            contactModel.setIcon(list.get(i).getIcon());
            if (selectedIds.contains(list.get(i).getId())){
                contactModel.setChick(true);
            }
            list_.add(contactModel);
        }
        return list_;
    }

    /**
     * The reply is parsed as a plain Model and run as flag 0, which updateView turns into the
     * activity result.
     */
    protected final void addMembers() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("command", "addNewMembers");
        map.put("newMemberId", selectedMembers);
        map.put("userId", clientId);
        map.put("groupId", groupId);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.buildRequest(
                ApiUrls.PROCESSURL,
                map, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG,
                dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask, 0);
    }

    /**
     * The reply must be a CreatGroupModel, since updateView casts to it for flag 2 to read the new
     * group id.
     */
    public final void createGroup() {
        HashMap<String,String>map = new HashMap<String, String>();
        map.put("command", "createGroup");
        map.put("createrId",clientId);
        map.put("members", selectedMembers);
        map.put("type", DeviceUtil.getDeviceModel());
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.buildRequest(
                ApiUrls.PROCESSURL,
                map, CreatGroupModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG,
                dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask, 2);
    }

    /**
     * Walks the ids in set order and skips any not in contactMap, so ids {a, b} with only b mapped
     * give [b].
     */
    protected final List<ContactModel> getContactsByIds(Set<String> ids) {
        List<ContactModel> contacts = new ArrayList<ContactModel>();
        for (String id : ids) {
            if (contactMap.containsKey(id))
                contacts.add((ContactModel) contactMap.get(id));
        }
        return contacts;
    }

    /**
     * Clears the shared selectedContacts list first; the order then follows the given map's key
     * iteration, which a HashMap does not fix.
     */
    protected final void collectSelected(Map<String, Object> selected) {
        selectedContacts.clear();
        for (Object c : selected.keySet()) {
            String id = c.toString();
            ContactModel contactModel = (ContactModel) selected.get(id);
            selectedContacts.add(contactModel);
        }

    }

    /**
     * Tries nickname, then phone, then pinyin matches for searchText and shows the first non-empty
     * result set; each matching search runs twice, once to test and once to fill, and if none
     * match the adapter gets an empty list.
     */
    protected final void refreshSearchResults() {
        if (ContactDao.searchByNickName(DatabaseManager.getInstance()
                .getReadableDatabase(), clientId, searchText, DeviceUtil.getDeviceModel()).size() > 0) {
            searchResults.clear();
            searchResults.addAll(ContactDao.searchByNickName(
                    DatabaseManager.getInstance().getReadableDatabase(),
                    clientId, searchText, DeviceUtil.getDeviceModel()));
            contactAdapter.setContacts(toContactModels(searchResults));
        } else if (ContactDao.searchByPhone(DatabaseManager.getInstance()
                .getReadableDatabase(), clientId, searchText, DeviceUtil.getDeviceModel()).size() > 0) {
            searchResults.clear();
            searchResults.addAll(ContactDao.searchByPhone(
                    DatabaseManager.getInstance().getReadableDatabase(),
                    clientId, searchText, DeviceUtil.getDeviceModel()));
            contactAdapter.setContacts(toContactModels(searchResults));
        } else if (ContactDao.searchByPinyin(DatabaseManager.getInstance()
                .getReadableDatabase(), clientId, searchText, DeviceUtil.getDeviceModel()).size() > 0) {
            searchResults.clear();
            searchResults.addAll(ContactDao.searchByPinyin(
                    DatabaseManager.getInstance().getReadableDatabase(),
                    clientId, searchText, DeviceUtil.getDeviceModel()));
            contactAdapter.setContacts(toContactModels(searchResults));
        } else {
            searchResults.clear();
            contactAdapter.setContacts(toContactModels(searchResults));
        }
    }
}
