/*
 * Lets the user pick people to invite from four tabs (recent chats, groupType 2 groups, groupType
 * 1 groups and friends) and returns them as a map from user id to FriendInfoModel. loadContacts
 * reads the rows through ChatDatabaseDao, and initAdapters hands them to four adapters that all
 * share the one selectedMap. A list passed in as "addtotallist" seeds both selectedMap and
 * totalSelectedMap. Pressing the title bar expands every selected chat or group into its members,
 * merges them into totalSelectedMap and returns that map as "addinvitelist" with RESULT_OK.
 * initAdapters must run before updateAdapterSelection, because that method dereferences all four
 * adapters.
 */
package com.pridania.secretchat.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.event.adapter.ContactSelectAdapter;
import com.pridania.secretchat.event.adapter.GroupSelectAdapter;
import com.pridania.secretchat.event.adapter.GroupListAdapter;
import com.pridania.secretchat.event.adapter.MultipleContactsAdapter;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetalkSeleContactActivity extends MeTalkScreenLockActivity {

    /**
     * These views are looked up with findViewById in initView rather than bound. recentChatLayout,
     * twoConnectionLayout, groupChatLayout and contactLayout act as the four tab buttons, and
     * contactListLayout is the container that the contacts tab shows.
     */
    TopView titleView;
    RelativeLayout recentChatLayout;
    RelativeLayout twoConnectionLayout;
    RelativeLayout groupChatLayout;
    RelativeLayout contactLayout;
    RelativeLayout contactListLayout;

    /**
     * Bound by MetalkSeleContactActivity_ViewBinding, with one list per tab. Each tab click makes
     * its own list (or contactListLayout, for contacts) visible and hides the other three.
     */
    @BindView(R.id.listView_chat)
    ListView listView_chat;
    @BindView(R.id.listView_bis)
    ListView listView_bis;
    @BindView(R.id.listView_group)
    ListView listView_group;
    @BindView(R.id.listView_contact)
    ListView listView_contact;

    /**
     * Created once in initAdapters and reused afterwards, since each one is only built while its
     * field is still null.
     */
    ContactSelectAdapter chatAdapter;
    GroupSelectAdapter twoConnectionAdapter;
    GroupListAdapter groupAdapter;
    MultipleContactsAdapter contactAdapter;

    /**
     * Row data for the lists, replaced on every loadContacts call. The item click handlers look
     * rows up by clicked position, so each list must keep the same order as the adapter showing
     * it.
     */
    List<ChattingUserModel> chatList = new ArrayList<>();
    List<GroupListBean> twoConnectionGroups = new ArrayList<>();
    List<GroupListBean> groupChatList = new ArrayList<>();
    List<FriendInfoModel> contactList = new ArrayList<>();

    /**
     * Current selection shared by reference with all four adapters. A key is a friend userId, a
     * chat id or a groupId, and the value is the matching FriendInfoModel, ChattingUserModel or
     * GroupListBean that the confirm handler later expands.
     */
    Map<String, Object> selectedMap = new HashMap<>();

    /**
     * Users passed in by the caller. Each one is copied into both maps in initData.
     */
    List<FriendInfoModel> initialContactList = new ArrayList<>();

    /**
     * Set to 1 for recent chats, 2 for groupType 2 groups, 3 for groupType 1 groups and 4 for
     * friends, matching the tab last clicked.
     */
    private int currentTab;

    @BindView(R.id.multiple_contacts_sidebar)
    MeTalkSideBar mSideBar;
    /**
     * Maps each side bar letter to the first contact, in sorted order, whose recomputed first
     * letter it is. "↑" maps to null.
     */
    private Map<String, FriendInfoModel> sideBarIndex = new HashMap<>();

    /**
     * The result being built, keyed by userId. Entries that come from the incoming list sit here
     * from the start, and the chat and contact click handlers refuse to deselect them. The confirm
     * handler adds new users only when their userId is absent, so an existing entry is never
     * overwritten.
     */
    Map<String, FriendInfoModel> totalSelectedMap = new HashMap<>();


    /**
     * Reloads all four lists from the read database, sorts the friends and rebuilds the side bar
     * index from them. Row fields are replaced, but adapters that already exist are not given the
     * new lists here.
     */
    public void loadContacts() {

        // load all contacts
        contactList = ChatDatabaseDao.getNormalFriends(UserDatabaseManager.getInstance().getReadDatabase(), myUserId);
            // Preselects the current user whenever they appear among their own friends, unless
            // already selected.
            for (FriendInfoModel friendInfoModel : contactList) {
                if (TextUtils.equals(friendInfoModel.userId,myUserId) && !selectedMap.containsKey(friendInfoModel.userId)) {
                    selectedMap.put(friendInfoModel.userId, friendInfoModel);
                }
            }

        // pricyModel is turned into a string for the chatting-users query. The group queries below
        // concatenate it into the SQL text, while clientId is left as a ? placeholder passed
        // alongside myUserId.
        chatList = ChatDatabaseDao.getChattingUsers(UserDatabaseManager.getInstance().getReadDatabase(), "" + pricyModel);
        LogUtil.e("-------chatlist====>" + new Gson().toJson(chatList));
        String sql = "select * from groupTable where clientId = ? and type = " + pricyModel + " and groupType = 2 order by createDate DESC";
        twoConnectionGroups = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, sql);
        String nullOrEmptyGroupsSql = "select * from groupTable where clientId = ? and type = " + pricyModel + " and groupType = 1 order by createDate DESC";
        groupChatList = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, nullOrEmptyGroupsSql);

        LogUtil.e("===mContactsBeans==>" + new Gson().toJson(contactList));
        // Sorts on the pyFirst values the models carry as loaded, because the loop below only
        // recomputes pyFirst after sorting. "#" entries go last, empty entries go first, and all
        // others order by their first character.
        Collections.sort(contactList, new Comparator<FriendInfoModel>() {
            public int compare(FriendInfoModel lhs, FriendInfoModel rhs) {
                int result = -1;
                if ("#".equals(rhs.getPyFirst())) {
                    result = "#".equals(lhs.getPyFirst()) ? 0 : -1;
                } else if ("#".equals(lhs.getPyFirst())) {
                    result = 1;
                } else if (android.text.TextUtils.isEmpty(lhs.getPyFirst())) {
                    result = android.text.TextUtils.isEmpty(rhs.getPyFirst()) ? 0 : -1;
                } else if (android.text.TextUtils.isEmpty(rhs.getPyFirst())) {
                    result = 1;
                } else {
                    // Character difference gives the order. For example, "A" against "C" gives 65
                    // - 67 = -2, so "A" comes first.
                    result = lhs.getPyFirst().charAt(0) - rhs.getPyFirst().charAt(0);
                }
                return result;
            }
        });
        // Index letters follow the order in which each letter is first met in the sorted list, and
        // "↑" always leads them.
        List<String> indexLetters = new ArrayList<>();
        if (sideBarIndex == null) {
            sideBarIndex = new HashMap<>();
        } else {
            sideBarIndex.clear();
        }
        // "↑" has no target contact, so choosing it later finds no scroll position.
        sideBarIndex.put("↑", null);
        indexLetters.add("↑");

        // Overwrites pyFirst with the first character PinyinUtil derives from the nickname. Only
        // the first contact per letter becomes that letter's scroll target.
        for (FriendInfoModel bean : contactList) {
            String upperCaseName = PinyinUtil.getInstance().getFirstChar(bean.getNickName());
            bean.setPyFirst(upperCaseName);
            if (!indexLetters.contains(upperCaseName)) {
                indexLetters.add(upperCaseName);
                sideBarIndex.put(upperCaseName, bean);
            }

        }

        /*加载侧边栏索引*/
        mSideBar.setIndexItems(indexLetters.toArray(new String[indexLetters.size()]));

    }

    /**
     * Loads the data, then binds each list to a new adapter that shares selectedMap. The null
     * checks mean that a second call reloads the fields but leaves the existing adapters and their
     * data as they were.
     */
    public void initAdapters() {

        loadContacts();

        if (chatAdapter == null) {
            chatAdapter = new ContactSelectAdapter(this, selectedMap);
            listView_chat.setAdapter(chatAdapter);
            chatAdapter.setContacts(chatList);
        }
        if (twoConnectionAdapter == null) {
            twoConnectionAdapter = new GroupSelectAdapter(this, selectedMap);
            listView_bis.setAdapter(twoConnectionAdapter);
            twoConnectionAdapter.setGroups(twoConnectionGroups);
        }
        if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter(this, selectedMap);
            listView_group.setAdapter(groupAdapter);
            groupAdapter.setGroups(groupChatList);
        }
        if (contactAdapter == null) {
            contactAdapter = new MultipleContactsAdapter(this, selectedMap);
            listView_contact.setAdapter(contactAdapter);
            contactAdapter.setFriends(contactList);
        }
    }

    /**
     * Hands the same selectedMap back to every adapter after a change, so a selection made in one
     * tab also shows in the others. It throws if initAdapters has not yet run.
     */
    public void updateAdapterSelection() {
        chatAdapter.setSelectedIds(selectedMap);
        twoConnectionAdapter.setSelectedIds(selectedMap);
        groupAdapter.setSelectedIds(selectedMap);
        contactAdapter.setSelectedIds(selectedMap);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no extras the selection starts empty. Otherwise every incoming user is entered in
        // both maps under its userId, which both preselects and locks it.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            initialContactList = (List<FriendInfoModel>) bundle.getSerializable("addtotallist");
            for (int i = 0; i < initialContactList.size(); i++) {
                totalSelectedMap.put(initialContactList.get(i).userId, initialContactList.get(i));
                selectedMap.put(initialContactList.get(i).userId, initialContactList.get(i));
            }
            LogUtil.e("====selectcontact======>" + initialContactList.size());
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_select_contact);

        titleView = (TopView)findViewById(R.id.titleView);
        recentChatLayout = (RelativeLayout)findViewById(R.id.rl_recent_chat);
        twoConnectionLayout = (RelativeLayout)findViewById(R.id.rl_two_connection);
        groupChatLayout = (RelativeLayout)findViewById(R.id.rl_group_chat);
        contactLayout = (RelativeLayout)findViewById(R.id.rl_contact);
        contactListLayout = (RelativeLayout)findViewById(R.id.rl_contact_layout);


        titleView.setMiddleContent(getString(R.string.recent_chat));
        titleView.setLeftImage(R.drawable.metalk_title_back_select);
        titleView.setRightContent(getString(R.string.confirm));
        currentTab = 1;
        initAdapters();
        recentChatLayout.setSelected(true);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // Each tab click stores its tab number, shows only its own list, marks only its own tab
        // button as selected and retitles the top bar.
        recentChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 1;
                listView_chat.setVisibility(View.VISIBLE);
                listView_bis.setVisibility(View.GONE);
                listView_group.setVisibility(View.GONE);
                contactListLayout.setVisibility(View.GONE);
                contactLayout.setSelected(false);
                recentChatLayout.setSelected(true);
                twoConnectionLayout.setSelected(false);
                groupChatLayout.setSelected(false);
                titleView.setMiddleContent(getResources().getString(R.string.recent_chat));
            }
        });
        twoConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                listView_chat.setVisibility(View.GONE);
                listView_bis.setVisibility(View.VISIBLE);
                listView_group.setVisibility(View.GONE);
                contactListLayout.setVisibility(View.GONE);
                contactLayout.setSelected(false);
                recentChatLayout.setSelected(false);
                twoConnectionLayout.setSelected(true);
                groupChatLayout.setSelected(false);
                titleView.setMiddleContent(getString(R.string.nd_tier_contact_chat));
            }
        });
        groupChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 3;
                listView_chat.setVisibility(View.GONE);
                listView_bis.setVisibility(View.GONE);
                listView_group.setVisibility(View.VISIBLE);
                contactListLayout.setVisibility(View.GONE);
                contactLayout.setSelected(false);
                recentChatLayout.setSelected(false);
                twoConnectionLayout.setSelected(false);
                groupChatLayout.setSelected(true);
                titleView.setMiddleContent(getResources().getString(R.string.group_chat));
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 4;
                listView_chat.setVisibility(View.GONE);
                listView_bis.setVisibility(View.GONE);
                listView_group.setVisibility(View.GONE);
                contactListLayout.setVisibility(View.VISIBLE);
                contactLayout.setSelected(true);
                recentChatLayout.setSelected(false);
                twoConnectionLayout.setSelected(false);
                groupChatLayout.setSelected(false);
                titleView.setMiddleContent(getResources().getString(R.string.friends));
            }
        });


        // Toggles a recent chat, using the row's selected_view state as the current state and chat
        // id as the key.
        listView_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View diff_view_for_chat = view.findViewById(R.id.multiple_contacts_selected_view);
                if (diff_view_for_chat.isSelected()) {
                    // A chat whose id is in totalSelectedMap stays selected, so users who came in
                    // with the incoming list cannot be dropped here.
                    if (!totalSelectedMap.containsKey(chatList.get(position).id)) {
                        diff_view_for_chat.setSelected(false);
                        selectedMap.remove(chatList.get(position).id);
                    }
                } else {
                    diff_view_for_chat.setSelected(true);
                    if (!selectedMap.containsKey(chatList.get(position).id)) {
                        selectedMap.put(chatList.get(position).id,chatList.get(position));
                    }
                }
                updateAdapterSelection();
            }
        });
        // Toggles a groupType 2 group by groupId. Deselecting has no totalSelectedMap check, since
        // that map is keyed by user ids.
        listView_bis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View diff_view_for_bis = view.findViewById(R.id.multiple_contacts_selected_view);
                if (diff_view_for_bis.isSelected()) {
                    diff_view_for_bis.setSelected(false);
                    selectedMap.remove(twoConnectionGroups.get(position).groupId);
                } else {
                    diff_view_for_bis.setSelected(true);
                    if (!selectedMap.containsKey(twoConnectionGroups.get(position).groupId)) {
                        selectedMap.put(twoConnectionGroups.get(position).groupId,twoConnectionGroups.get(position));
                    }
                }
            }
        });
        // Same toggle for groupType 1 groups, followed by refreshing every adapter's selection.
        listView_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View diff_view_for_group = view.findViewById(R.id.multiple_contacts_selected_view);
                if (diff_view_for_group.isSelected()) {
                    diff_view_for_group.setSelected(false);
                    selectedMap.remove(groupChatList.get(position).groupId);
                } else {
                    diff_view_for_group.setSelected(true);
                    if (!selectedMap.containsKey(groupChatList.get(position).groupId)) {
                        selectedMap.put(groupChatList.get(position).groupId,groupChatList.get(position));
                    }
                }
                updateAdapterSelection();
            }
        });
        // Toggles a friend by userId. As in the chat list, users already in totalSelectedMap
        // cannot be deselected.
        listView_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View diff_view_for_contact = view.findViewById(R.id.multiple_contacts_selected_view);
                LogUtil.e("====cb-->" + diff_view_for_contact.isSelected());
                if (diff_view_for_contact.isSelected()) {
                    LogUtil.e("====cb-->111" + contactList.get(position).getUserId() + "===>" + contactList.get(position).getUserId() + "===>" + new Gson().toJson(totalSelectedMap));
                    if (!totalSelectedMap.containsKey(contactList.get(position).getUserId())) {
                        LogUtil.e("====cb-->22");
                        diff_view_for_contact.setSelected(false);
                        selectedMap.remove(contactList.get(position).userId);
                    }
                } else {
                    diff_view_for_contact.setSelected(true);
                    if (!selectedMap.containsKey(contactList.get(position).userId)) {
                        selectedMap.put(contactList.get(position).userId,contactList.get(position));
                    }
                }
                updateAdapterSelection();
            }
        });
        // The handler does not inspect v, so it runs the same way for every click TopView reports.
        titleView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View v) {
                // With nothing preloaded and nothing selected, the click does nothing and the
                // screen stays open.
                if (totalSelectedMap.isEmpty() && selectedMap.isEmpty()) {
                    return;
                } else {

                    LogUtil.e("======currentDelect====>" + new Gson().toJson(selectedMap));
                    LogUtil.e("======totallist====>" + new Gson().toJson(totalSelectedMap));

                    // expand every selected entry into individual users
                    Iterator iterator = selectedMap.keySet().iterator();
                    while (iterator.hasNext()) {

                        Object key = iterator.next();
                        if (selectedMap.get(key) instanceof FriendInfoModel) {
                            FriendInfoModel model = (FriendInfoModel) selectedMap.get(key);
                            if (!totalSelectedMap.containsKey(model.userId)) {
                                totalSelectedMap.put(model.userId, model);
                            }
                        } else if (selectedMap.get(key) instanceof GroupListBean) {

                            // A selected group contributes every member, copied into a new
                            // FriendInfoModel with nickName, icon, userId and duty.
                            GroupListBean model = (GroupListBean) selectedMap.get(key);
                            for (int i = 0; i < model.members.size(); i++) {

                                if (!totalSelectedMap.containsKey(model.members.get(i).userId)) {
                                    FriendInfoModel fm = new FriendInfoModel();
                                    fm.nickName = model.members.get(i).nickName;
                                    fm.icon = model.members.get(i).icon;
                                    fm.userId = model.members.get(i).userId;
                                    fm.duty = model.members.get(i).duty;
                                    totalSelectedMap.put(fm.userId, fm);
                                }
                            }
                        }else if (selectedMap.get(key) instanceof ChattingUserModel) {
                            ChattingUserModel chattingUserModel = (ChattingUserModel) selectedMap.get(key);
                            // chatType "100" is a one-to-one chat, and the chat id is used as the
                            // userId. duty is set to an empty string because ChattingUserModel
                            // supplies none.
                            if(TextUtils.equals(chattingUserModel.chatType,"100")){
                                FriendInfoModel friendInfoModel = new FriendInfoModel();
                                friendInfoModel.nickName = chattingUserModel.nickName;
                                friendInfoModel.icon = chattingUserModel.icon;
                                friendInfoModel.userId = chattingUserModel.id;
                                friendInfoModel.duty = "";
                                if(!totalSelectedMap.containsKey(friendInfoModel.userId)){
                                    totalSelectedMap.put(friendInfoModel.userId,friendInfoModel);
                                }
                            }else if(TextUtils.equals(chattingUserModel.chatType,"102")){
                                for(int i=0;i<twoConnectionGroups.size();i++){

                                    if(chattingUserModel.id.equals(twoConnectionGroups.get(i).groupId)){

                                        GroupListBean group = twoConnectionGroups.get(i);
                                        for(int j=0;j<group.members.size();j++){

                                            if(!totalSelectedMap.containsKey(group.members.get(j).userId)){
                                                FriendInfoModel fm = new FriendInfoModel();
                                                fm.nickName = group.members.get(j).nickName;
                                                fm.icon = group.members.get(j).icon;
                                                fm.userId = group.members.get(j).userId;
                                                fm.duty = group.members.get(j).duty;
                                                totalSelectedMap.put(fm.userId, fm);
                                            }
                                        }
                                        break;
                                    }
                                }

                            }else if(TextUtils.equals(chattingUserModel.chatType,"101")){

                                for(int i=0;i<groupChatList.size();i++){

                                    if(chattingUserModel.id.equals(groupChatList.get(i).groupId)){

                                        GroupListBean group = groupChatList.get(i);
                                        for(int j=0;j<group.members.size();j++){

                                            if(!totalSelectedMap.containsKey(group.members.get(j).userId)){
                                                FriendInfoModel fm = new FriendInfoModel();
                                                fm.nickName = group.members.get(j).nickName;
                                                fm.icon = group.members.get(j).icon;
                                                fm.userId = group.members.get(j).userId;
                                                fm.duty = group.members.get(j).duty;
                                                totalSelectedMap.put(fm.userId, fm);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    // The HashMap is passed as a Serializable extra under "addinvitelist" before
                    // the activity finishes with RESULT_OK.
                    bundle.putSerializable("addinvitelist", (Serializable) totalSelectedMap);
                    it.putExtras(bundle);
                    setResult(RESULT_OK, it);
                    finish();
                    updateAdapterSelection();
                }

            }
        });
        /*侧边栏监听事件*/
        mSideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

            // Remembers the last letter handled so that repeated events for the same letter do not
            // scroll again.
            private String selectedIndex;

            @Override
            public void onSelectIndexItem(String index) {
                if (!TextUtils.equals(selectedIndex, index)) {
                    selectedIndex = index;
                    // Finds the target contact's position in the list. For "↑" the target is null,
                    // so indexOf gives -1 unless the list holds a null entry, and no scroll
                    // happens.
                    int position = contactList.indexOf(sideBarIndex.get(selectedIndex));
                    if (position >= 0) {
                        // Scrolls the letter's first contact to the top of the list over 200 ms.
                        listView_contact.smoothScrollToPositionFromTop(position, 0, 200);
                    }
                }
                updateAdapterSelection();
            }
        });
    }
    /**
     * Only passes the result on to the superclass, with no handling of its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
