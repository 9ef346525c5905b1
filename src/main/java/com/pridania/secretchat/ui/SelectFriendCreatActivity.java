/*
 * Lets the user pick contacts, then either creates a group from them or hands the picked contacts
 * back to the caller. initData loads the local contact list and reads the launch bundle, and
 * initView relies on the type, id and ids it stores, so it has to run afterwards. Click and text
 * listeners live in separate classes that receive this activity. Server replies come back through
 * updateView, keyed by request action type: 2 is group creation and 0 returns the selection. A
 * successful group creation sends push type 156, and the inner receiver finishes the activity with
 * RESULT_OK when it gets it.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ContactListModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.CreatGroupModel;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.ForwardHelper;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ViewHelper;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadEncryptFileUtil;
import netlib.util.ErrorCodeUtil;

/**
 * Several fields below have package access, so the listener classes built in initWidgetActions can
 * read and change the selection state.
 */
public class SelectFriendCreatActivity extends BaseReciveActivity {
    
	private HorizontalVariableListView selectedList;
    SelectedContactAdapter selectedAdapter;
    private SideBar sideBar;
    private WindowManager windowManager;
    private ImageFileUtil imageUtil;
    private UploadEncryptFileUtil uploadUtil;
    private CryptoUtil cryptoUtil;
    private TopBarTitleView topBar;
    private ListView listView;
    private View actionView;
    private Button confirmButton;
    
    View headerView;
    ContactPickerAdapter contactAdapter;
    EditText searchEdit;
    
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    /**
     * Insertion-ordered and free of duplicates, so toggling the same contact twice keeps a single
     * entry and later lists follow pick order; it is handed to contactAdapter in initView.
     */
    Set<String> selectedIds = new LinkedHashSet<String>();
    int type;
    String id;
    String memberIds = "";
    private String groupId;
    String groupName = "";
    List<String> selectedNames = new ArrayList<String>();
    /**
     * Maps contact id to a ContactModel stored as Object; the readers below cast each value back
     * to ContactModel.
     */
    Map<String, Object> selectedContacts = new HashMap<String, Object>();
    
    private String[] ids;
    private List<ContactModel> contactList = new ArrayList<ContactModel>();
    private List<SearchUserItemModel> searchUsers = new ArrayList<SearchUserItemModel>();
    
    String message;
    /**
     * Stays -1 only when no bundle arrives; Bundle.getInt gives 0 for a missing "zhuanfa" key, so
     * a bundle without it sets 0.
     */
    int forwardType = -1;
    ForwardListModel forwardList = new ForwardListModel();
    int count;
    List<String> files;
    String news;
    ConfirmDialog confirmDialog;
    String token;
    String newGroupId;
    String chatType;
    boolean created;
    String newGroupName;
	int selectCount = 0;
    private String extraValue1 = "";
    private String extraValue2 = "";
    private String extraValue3 = "";
    private String extraValue4 = "";
    private MQTTBroadcastReceiver mqttReceiver;
    int retryCount;
    private Hashtable<String, ForwardModel> forwardModels = null;
    private int tempIndex = 0;
    private int tempLimit = 0;   
    
    /**
     * The receiver is built here so it is non-null for both the register call in initView and the
     * unregister call in onDestroy.
     */
    public SelectFriendCreatActivity(){
        mqttReceiver = new MQTTBroadcastReceiver();
    }
	/**
	 * Copies id, nick name, pyf and icon from each search result into a new ContactModel. It sets
	 * chick to true when the id is already in selectedIds, so earlier picks still show as
	 * selected. Example: selectedIds {"a"} with results a and b gives a marked and b left
	 * unmarked.
	 */
	private List<ContactModel> convertToContacts(List<SearchUserItemModel> searchUsers){
		List<ContactModel> contactList = new ArrayList<ContactModel>();
		for(int i = 0;i<searchUsers.size();i++){
			ContactModel model = new ContactModel();
			model.setId(searchUsers.get(i).getId());
			model.setNickName(searchUsers.get(i).getNickName());
			model.setPyf(searchUsers.get(i).getPyf());
			model.setIcon(searchUsers.get(i).getIcon());
			if(selectedIds.contains(searchUsers.get(i).getId())){
				model.setChick(true);
			}
			contactList.add(model);
		}
		return contactList;
	}
	
	/**
	 * Walks the set in its own order and skips ids that have no entry in selectedContacts, so the
	 * result can be shorter than the set.
	 */
	protected final List<ContactModel> getSelectedContacts(Set<String> strset){
		List<ContactModel> list = new ArrayList<ContactModel>();
		for(String selectedId:strset){
			if(selectedContacts.containsKey(selectedId)){
				ContactModel contact = (ContactModel) selectedContacts.get(selectedId);
				list.add(contact);
			}
		}
		return list;
	}
	/**
	 * Sends the command, the creator's clientId and memberIds exactly as stored (empty by
	 * default). The task is queued with action type 2, which sends the reply to the group-creation
	 * branch of updateView.
	 */
	public final void createGroup() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("command", "createGroup");
		paramMap.put("createrId", clientId);
		paramMap.put("members", memberIds);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequestParams(ApiUrls.PROCESSURL, paramMap, CreatGroupModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);

		asyncTaskPool.execute(asyncTask, 2);
	}	
	
	/**
	 * Rebuilds contactList from the map's values. HashMap order is unspecified, so unlike
	 * getSelectedContacts this does not keep pick order.
	 */
	protected final void refreshContactList(Map<String, Object> selectedContacts){
		contactList.clear();
		for(Object obj:selectedContacts.keySet()){
			String key = obj.toString();
			ContactModel contact = (ContactModel) selectedContacts.get(key);
			contactList.add(contact);
		}
	}
	
	protected final void loadSearchUsers(){
		// Each lookup is tried in turn; the first one with results is shown
		if(ContactDao.findUsers(DatabaseManager.getInstance().getReadableDatabase(), clientId, token,DeviceUtil.getModel()).size()>0){
			// Cleared before each fill so results from an earlier lookup never mix with the new
			// ones.
			searchUsers.clear();
			searchUsers.addAll(ContactDao.findUsers(DatabaseManager.getInstance().getReadableDatabase(), clientId,token,DeviceUtil.getModel()));
			contactAdapter.setContacts(convertToContacts(searchUsers));
    	}else if(ContactDao.findUsersSecondary(DatabaseManager.getInstance().getReadableDatabase(), clientId, token,DeviceUtil.getModel()).size()>0){
    		searchUsers.clear();
    		searchUsers.addAll(ContactDao.findUsersSecondary(DatabaseManager.getInstance().getReadableDatabase(), clientId,token,DeviceUtil.getModel()));
			contactAdapter.setContacts(convertToContacts(searchUsers));	
    	}else if(ContactDao.findUsersTertiary(DatabaseManager.getInstance().getReadableDatabase(), clientId, token, DeviceUtil.getModel()).size()>0){
    		searchUsers.clear();
    		searchUsers.addAll(ContactDao.findUsersTertiary(DatabaseManager.getInstance().getReadableDatabase(), clientId, token, DeviceUtil.getModel()));
    		contactAdapter.setContacts(convertToContacts(searchUsers));	
    	}
	}
	@Override
    protected void initData() {
        super.initData();
        // Loaded before the bundle is read; initView passes this list to the adapter.
        contacts = ContactDao.getContacts(DatabaseManager.getInstance().getReadableDatabase(), clientId,false,DeviceUtil.getModel());
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            type = bundle.getInt("type");
            // Type 3 brings several fixed member ids plus a group id; every other type brings one
            // id, used as the fixed entry when type is 2.
            if (type == 3) {
                ids = bundle.getStringArray("ids");
                groupId = bundle.getString("groupId");
            } else {
                id = bundle.getString("id");
            }
            this.forwardType=bundle.getInt("zhuanfa");
            // The forward type decides which payload is read. For 1 it is a text message, for 2 a
            // ForwardListModel whose list size becomes count, for 3 a news string with count 1,
            // and for 4 a file path list whose size becomes count.
            if(forwardType==1){
            	message = bundle.getString("msg");
            }else if(forwardType==2){
            	forwardList = (ForwardListModel) bundle.getSerializable("msg");
            	count = forwardList.getList().size();
            }else if(forwardType == 3){
            	count = 1;
            	news = bundle.getString("news");
            }else if(forwardType==4){
            	files = (List<String>) bundle.get("file");
            	count = files.size();
            }
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        imageUtil = ImageFileUtil.getInstance();
        cryptoUtil = CryptoUtil.getInstance(this);
        uploadUtil = UploadEncryptFileUtil.getInstance(this);
    }
	
	@Override
    protected void initView() {
        // Numeric layout and resource ids are used as they stand here.
        setContentView(2130968708);
        findViewById(R.id.start_group_views).setVisibility(View.GONE);
        sideBar = (SideBar) findViewById(R.id.select_contact_slidebar);
        selectedList = (HorizontalVariableListView) findViewById(R.id.select_contact_selected_list);
        topBar = (TopBarTitleView) findViewById(R.id.select_contact_top_bar);
        listView = (ListView) findViewById(R.id.select_contact_listview);
        
        topBar.setLeftImageResource(2130837543);
        topBar.setTitle(getResources().getString(2131166257));
        topBar.setRightText(getResources().getString(2131165558));
        
        contactAdapter = new ContactPickerAdapter(this,TAG);
        selectedAdapter = new SelectedContactAdapter(this,TAG);
        confirmButton = (Button) findViewById(R.id.select_contact_confirm_button);
        confirmButton.setVisibility(View.GONE);
        ViewHelper.setupButton(confirmButton, 60);
        
        // The header is inflated with no parent and added to the list below; the search action
        // view comes from this header, while the keyword field comes from the activity layout.
        headerView = LayoutInflater.from(this).inflate(2130968923, null);
        actionView = headerView.findViewById(R.id.search_action_item_layout);
        searchEdit = (EditText) findViewById(R.id.keyword_edit);
        
        // For types 2 and 3 the search action is hidden and the given ids are passed to the
        // adapter as fixed entries.
        if (type == 2) {
        	actionView.setVisibility(View.GONE);
        	contactAdapter.setFixedId(id);
		}else if (type == 3) {
			actionView.setVisibility(View.GONE);
			contactAdapter.setFixedIds(ids);
		}
        contactAdapter.setSelectedIds(selectedIds);
        
        // The header is added before setAdapter is called.
        listView.addHeaderView(headerView);
        listView.setAdapter(contactAdapter);
        selectedList.setAdapter(selectedAdapter);
        sideBar.setListView(listView);
        sideBar.setIndexer(contactAdapter);
        contactAdapter.setContacts(contacts);
        
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app. Older versions use the plain call.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
    }

    @Override
    protected void initWidgetActions() {
    	topBar.setOnTopBarClickListener(new SelectFriendCreatTopBarListener(this));
        contactAdapter.setOnContactClickListener(new SelectFriendCreatContactListener(this));
        actionView.setOnClickListener(new SelectFriendCreatSearchClickListener(this));
        searchEdit.addTextChangedListener(new SelectFriendCreatKeywordWatcher(this));
        selectedAdapter.setOnItemClickListener(new SelectFriendCreatSelectedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactAdapter != null) {
            contactAdapter.release();
        }
        if (selectedAdapter != null) {
       	selectedAdapter.release();
        }
        // Matches the registration in initView; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mqttReceiver);
    }

    @Override
    protected void updateView(Object data, int requestActionType) {
        super.updateView(data, requestActionType);
        // Transport errors only show a toast; every other reply is cast to BaseModel before its
        // code is checked.
        if (data instanceof ErrorModel) {
            // 获取错误信息
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) data).getErrorCode()), Toast.LENGTH_SHORT).show();
        } else {
            // 都是带有code的对象
            BaseModel baseModel = (BaseModel) data;
            // Codes 1200 and 1100 clear the pending task queue and log the user out before any
            // action-specific handling.
            if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
            	asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            } else {
                if (requestActionType == 2) {
                    CreatGroupModel creatGroupModel = (CreatGroupModel) data;
                    if (creatGroupModel.getCode() == 0) {//成功
                    	// On success the picked contacts are saved first, then a group contact
                    	// carrying groupName, the group record and the user-to-group link.
                    	refreshContactList(selectedContacts);
                    	ContactDao.saveContacts(DatabaseManager.getInstance().getWritableDatabase(), contactList, true);
                	    ContactModel contact = new ContactModel();
                	    contact.setId(creatGroupModel.getGroupId());
                        contact.setGroupName(groupName);
                        contact.setTop(false);
                        contact.setNotice(true);
                        contact.setSave(false);
                        contact.setShowName(true);
                        contact.setModel(DeviceUtil.getModel());
                        ContactDao.saveContact(DatabaseManager.getInstance().getWritableDatabase(), contact, clientId, clientId);
                        GroupModel groupModel = new GroupModel();
                        groupModel.setGroupName(groupName);
                        groupModel.setNamed(false);
                        groupModel.setId(creatGroupModel.getGroupId());
                        groupModel.setHaveName(0);
                        ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDatabase(), groupModel);
                	    ContactDao.saveUserContact(DatabaseManager.getInstance().getWritableDatabase(), clientId, contact);
                	    // The new group's id, the "group" chat type and the created flag are kept
                	    // on the activity and passed to ForwardHelper.
                	    this.newGroupId = creatGroupModel.getGroupId();
                        this.chatType = "group";
                        this.created = true;
                        newGroupName = groupName;
                        // Forward type 5 skips forwarding; any other value, including -1 and 0,
                        // goes to ForwardHelper with the group as target.
                        if(forwardType!=5){
                		    ForwardHelper.getInstance(this, clientId).forward(forwardType, created, 
                			chatType, message, news, forwardList, files, newGroupId,newGroupName);
                        }
                        // Uses the same action and push type 156 that MQTTBroadcastReceiver
                        // handles, so when this activity's own receiver gets it, the activity
                        // finishes with RESULT_OK.
                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
                        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 156);
                        intent.putExtra("id", newGroupId);
                        intent.putExtra("type", chatType);
                        sendBroadcast(intent);
                	    
                	}
                } else if (requestActionType == 0) {
                	Model model = (Model) data;
                	if (model.getCode() == 0) {
                		refreshContactList(selectedContacts);
                		Intent intent = new Intent();
                        ContactListModel contactListModel = new ContactListModel();
                        contactListModel.setList(contactList);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", contactListModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
					}
                }
            }
        }
    }

    //mqtt广播
    public class MQTTBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing key gives -1, which falls to the default branch and is ignored.
            int PushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (PushType) {
                case 156:
                	SelectFriendCreatActivity.this.setResult(RESULT_OK);
            		SelectFriendCreatActivity.this.finish();
            		break;
                default:
                    break;
            }
        }
    }
}
