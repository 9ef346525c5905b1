/*
 * Lets the user pick contacts from the stored friend list for an action chosen by the "type"
 * extra, from privacy and visibility flags to group membership, invite recall and message
 * forwarding. initData reads the extras, initView and initWidgetActions build the screen for that
 * action, and onResume loads and sorts the list on a pool thread before posting INIT_ADAPTER to
 * the handler. Picks collect in the parallel selectedIds and selectedNames lists. The title button
 * joins them for a server call whose success handler writes the local database and usually posts
 * CREATE_GROUP to close. Forwarding readdresses messages, uploads local files, then sends them
 * over the socket.
 */
package com.pridania.secretchat.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.CreateGroupRespBean;
import com.pridania.secretchat.beans.contact.news.resp.DropMembersRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.GroupIconUtil;
import com.pridania.secretchat.common.adapter.SelectFriendAdapter;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.activity.MetalkGroupListActivity;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.framework.service.ChatType;
import com.pridania.secretchat.framework.service.Crypto;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.ui.util.Log;

import io.socket.client.Ack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;

/**
 * initView and initWidgetActions both branch on actionType, so initData must have filled it first.
 * initWidgetActions also relies on the headView, adapter, sideBar and topView that initView
 * creates, and onResume relies on userId and the adapter already being in place.
 */
public class SelectFriendActivity extends MeTalkScreenLockActivity {

    /**
     * Message codes for handler: INIT_ADAPTER pushes a freshly loaded list into the adapter and
     * UPDATE_PSW ends the privacy flow. CREATE_GROUP only finishes the screen, so every flow that
     * just needs to close after a background database write posts it, not only group creation.
     */
    private static final int INIT_ADAPTER = 0x01;
    private static final int UPDATE_PSW = 0x02;
    private static final int CREATE_GROUP = 3;

    ListView listView;
    SelectFriendAdapter adapter;
    MeTalkSideBar sideBar;
    MetalkSearchView searchView;
    /**
     * Only inflated for createGroup and createGroupAndForwardMsg; in every other mode it stays
     * null, and initWidgetActions touches it only in those two modes.
     */
    View headView;// 群列表头view

    String userId;
    String actionType;
    /**
     * Hashed with StringHandler.md5 before updateGesturePassword sends it and stores it in
     * preferences; initData overwrites this default with the "psw" extra whenever a bundle is
     * present.
     */
    String password = "";//聊天密码
    /**
     * Read from the "pricyModel" preference on each resume. It goes into the model filter of the
     * group-related queries and is passed to createGroup and getFriendInfo. The UPDATE_PSW step
     * writes "1" to that same key.
     */
    String privacyModel;
    String groupId = "";
    String invitedId;
    String creator;
    String memberId;
    String memberName;
    TopView topView;
    /**
     * Messages handed in through the "baseMsgBeans" extra. forwardMessages rewrites their headers
     * in place, and the createGroupAndForwardMsg header click passes the same list on to the group
     * list screen.
     */
    private List<BaseMsgBean> forwardMsgs;

    /**
     * Set from the "is_add" extra and later replaced by pushReceiver when a member-verify
     * broadcast names this groupId.
     */
    int isAdd;
    boolean isCreator;

    /**
     * Maps each index letter to the friendList position of its first entry, with "↑" mapped to 0.
     * The side-bar listener reads it, and onResume rebuilds it after sorting.
     */
    Map<String, Integer> indexPositions = new HashMap<String, Integer>();
    /**
     * Letters shown on the side bar in first-seen order of the sorted list, with "↑" first; kept
     * in step with indexPositions.
     */
    final ArrayList<String> indexItems = new ArrayList<>();

    /**
     * selectedIds and selectedNames grow and shrink together through the adapter callbacks, so
     * entry i of one pairs with entry i of the other when group invite text is built.
     */
    List<String> selectedIds = new ArrayList<>();
    List<String> selectedNames = new ArrayList<>();

    private MyAlertDialog alertDialog;

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper;
     * background tasks post codes here to touch views, start activities or finish.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INIT_ADAPTER:
                    // Runs through the handler because onResume replaces friendList on a pool
                    // thread. The side bar shows only when at least one friend loaded, with the
                    // letters gathered in indexItems.
                    adapter.setFriends(friendList);
                    if(friendList.size() > 0){
                        sideBar.setVisibility(View.VISIBLE);
                        sideBar.setIndexItems(indexItems.toArray(new String[indexItems.size()]));
                    }else{
                        sideBar.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_PSW:
                    // Sets the privacy mode preference to "1" and raises the "mainActivityIndex"
                    // flag. FLAG_ACTIVITY_CLEAR_TOP then removes activities above an existing main
                    // screen in the task, and this picker finishes too.
                    SharedPrefsHelper.putValue("pricyModel", "1");
                    SharedPrefsHelper.putValue("mainActivityIndex", true);
                    Intent intent2 = new Intent(SelectFriendActivity.this,MetalkMainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    finish();
                    break;
                case CREATE_GROUP:
                    finish();
                    break;
            }
        }
    };

    /**
     * searchResults is refilled on every search change and shown instead of friendList while
     * search is open. friendList holds the full loaded list. groupMembers is only loaded in
     * addGroupMember mode, to pre-mark current members.
     */
    List<FriendInfoModel> searchResults = new ArrayList<>();
    List<FriendInfoModel> friendList = new ArrayList<>();
    List<MemberBean> groupMembers = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // The current user's id. It is the clientId in every friend query and the owner passed to
        // each database write and most server calls.
        userId = SharedPrefsHelper.getValue("userId","");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The "type" extra picks the mode for the whole screen. A missing or unknown type
            // leaves the title without a right button, loads nothing from the database in
            // onResume, and makes the title button do nothing.
            actionType = bundle.getString("type");
            password = bundle.getString("psw");
            invitedId = bundle.getString("invitedId");
            groupId = bundle.getString("groupId");
            creator = bundle.getString("creater");
            memberId = bundle.getString("memberId");
            memberName = bundle.getString("memberName");
            // 批量转发消息
            this.forwardMsgs =  (List<BaseMsgBean>)getIntent().getSerializableExtra("baseMsgBeans");
            // Bundle.getInt gives 0 when "is_add" is absent, so isAdd starts at 0 unless the
            // caller sets it.
            isAdd = bundle.getInt("is_add");
            isCreator = bundle.getBoolean("isCreater");
            // A list passed in through "data" seeds friendList. onResume keeps it only for types
            // that load nothing themselves, such as recallGroupMember, and replaces it in every
            // other listed mode.
            friendList = (List<FriendInfoModel>) getIntent().getSerializableExtra("data");
            // Logs the forwarded messages as JSON; Gson writes "null" when the extra was absent.
            LogUtil.e("selectFriend >>>> " + new Gson().toJson(forwardMsgs));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, since the ids live in
        // activity_select_friend.
        setContentView(R.layout.activity_select_friend);
        topView = (TopView)findViewById(R.id.top_view);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.select_friend));

        listView = (ListView)findViewById(R.id.listView);
        sideBar = (MeTalkSideBar)findViewById(R.id.multiple_contacts_sidebar);
        // The search view is added as the first list header, so list positions count it before any
        // friend rows. Headers are added here, before setAdapter runs further down.
        searchView = new MetalkSearchView(this);
        listView.addHeaderView(searchView);

        // Both group-creation modes add a second header that leads to the group list screen; its
        // click target differs per mode and is set in initWidgetActions.
        if("createGroup".equals(actionType)){
            headView = LayoutInflater.from(mContext).inflate(R.layout.select_group_head_view,null);
            listView.addHeaderView(headView);
        }else if("createGroupAndForwardMsg".equals(actionType)){
            headView = LayoutInflater.from(mContext).inflate(R.layout.select_group_head_view,null);
            listView.addHeaderView(headView);
        }

        // The receiver listens on the same action string that this screen's own RECEIVEMSG
        // broadcasts use; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
        // From Android 13 an export flag is passed, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(pushReceiver, filter);
        }

        // The adapter is given the mode so it can render rows for it; selection changes come back
        // through the AdapterListener set in initWidgetActions.
        adapter = new SelectFriendAdapter(this, actionType);
        listView.setAdapter(adapter);

        // One shared dialog for the contact-card confirmation; the single-forward confirmation
        // builds its own instance.
        alertDialog = new MyAlertDialog(this, R.style.my_dialog);

        // setPrivacy starts with a Skip label that updateRightButton swaps to Confirm once anyone
        // is picked. Other modes show Confirm or the recall label from the start, and
        // selectContact shows no right button at all.
        if ("setPrivacy".equals(actionType)) {
            topView.setRightContent(getResources().getString(R.string.skip));
        } else if ("addFriend".equals(actionType)) {   //添加好友
            topView.setRightContent(getResources().getString(R.string.confirm));
        } else if ("deleteFriend".equals(actionType)) {
            topView.setRightContent(getResources().getString(R.string.confirm));
        }
        else if ("addFriendNotLookMe".equals(actionType)) { //添加好友,让对方看我的动态
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if ("add_not_receive_event_notif".equals(actionType)) { //拒绝他人事件通知

            topView.setRightContent(getResources().getString(R.string.confirm));


        }else if ("delete_not_receive_event_notif".equals(actionType)) { //恢复他人事件通知

            topView.setRightContent(getResources().getString(R.string.confirm));


        }else if ("delete_not_receive_event".equals(actionType)) { //恢复接收他人发送事件

            topView.setRightContent(getResources().getString(R.string.confirm));


        }else if ("add_not_receive_event".equals(actionType)) { //拒绝接收他人发送事件

            topView.setRightContent(getResources().getString(R.string.confirm));


        }
        else if ("deleteFriendNotLookMe".equals(actionType)) {
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if ("addFriendNotLookHe".equals(actionType)) { //看指定联系人的新动态
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if ("deleteFriendNotLookHe".equals(actionType)) { //取消看指定联系人的新动态
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("createGroup".equals(actionType)){//新建群
            topView.setMiddleContent(getResources().getString(R.string.create_a_group_new));
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("addGroupMember".equals(actionType)){//添加群成员
            topView.setMiddleContent(getResources().getString(R.string.invite_new_group_member));
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("deleteGroupMember".equals(actionType)){//删除群成员
            topView.setMiddleContent(getResources().getString(R.string.remove_group_member));
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("createGroupAddMember".equals(actionType)){//新建群添加用户
            topView.setMiddleContent(getResources().getString(R.string.create_a_group_new));
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("selectContact".equals(actionType)){
            topView.setMiddleContent(getResources().getString(R.string.select_friend));
        }else if("createGroupAndForwardMsg".equals(actionType)){
            topView.setMiddleContent(getResources().getString(R.string.create_a_group_new));
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else if("recallGroupMember".equals(actionType)){
            topView.setMiddleContent(getResources().getString(R.string.recall_yao_qing));
            topView.setRightContent(getResources().getString(R.string.recall_confrim));
        }
    }


    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        // The createGroup header opens the full group list with a plain start, so this screen
        // stays open underneath.
        if("createGroup".equals(actionType)){
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MetalkGroupListActivity.class);
                    intent.putExtra("type","allGroup");
                    startActivity(intent);
                }
            });
        }else if("createGroupAndForwardMsg".equals(actionType)){
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MetalkGroupListActivity.class);
                    intent.putExtra("type","createGroupAndForwardMsg");
                    intent.putExtra("baseMsgBeans", (ArrayList<BaseMsgBean>) forwardMsgs);
                    // Started for a result so that onActivityResult can close this screen once the
                    // group list reports RESULT_OK after forwarding.
                    startActivityForResult(intent, 1);
                }
            });
        }

        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {
            // Remembers the last letter handled, so repeated callbacks for the same letter while
            // dragging do not restart the scroll.
            private String selectedLetter;

            @Override
            public void onSelectIndexItem(String letter) {
                if (!TextUtils.equals(selectedLetter, letter)) {
                    selectedLetter = letter;
                    // The position comes from indexPositions, the friendList index of that
                    // letter's first entry. With friends sorted A, A, B the map holds ↑→0, A→0,
                    // B→2. The scroll takes 200 ms and puts the row at the top edge.
                    int position = indexPositions.get(selectedLetter);
                    if (position >= 0) {
                        listView.smoothScrollToPositionFromTop(position, 0, 200);
                    }
                }
            }
        });

        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if("setPrivacy".equals(actionType)){
                    // Every branch joins selectedIds with commas and no trailing comma: [u1, u2,
                    // u3] becomes "u1,u2,u3", and a single id stays as it is. Only setPrivacy goes
                    // on with an empty string when nothing is picked; the others skip the call or
                    // show a toast.
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        }
                    // With no selection the gesture update still runs with empty ids, and on
                    // success UPDATE_PSW still fires without any friend's model being changed.
                    updateGesturePassword(ids);
                } else if ("addFriend".equals(actionType)) {
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        // Status "1" goes out here and deleteFriend below sends "0" through the
                        // same call; the success handler writes that status into each picked
                        // friend's model column.
                        changeFriendStatus("1", ids);}
                }
                else if( "deleteFriend".equals(actionType)) {
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){
                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";
                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        changeFriendStatus("0", ids);
                    }
                } else if("addFriendNotLookMe".equals(actionType)){
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }

                        allowSeeMyDynamic(ids);
                    }
                }else if("add_not_receive_event_notif".equals(actionType)){// 拒绝他人事件通知

                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }

                        setNotReceiveHimEventNotice(1,ids);
                    }
                }
                else if("recallGroupMember".equals(actionType)){// 取消邀请

                    String ids = "";
					if (selectedIds.size() > 0) {
						for (int i = 0; i < selectedIds.size(); i++) {

							if (i < selectedIds.size() - 1) {
								ids = ids + selectedIds.get(i) + ",";

							} else {
								ids = ids + selectedIds.get(i);
							}
						}

						// The recall sends the joined ids together with the groupId and invitedId
						// extras; an empty pick shows the choose-a-person toast instead.
						removeMyInviteOfSome(ids);
					}else{
						toast(getResources()
								.getString(R.string.please_choose_person_to_liaise));
					}
                }
                else if("add_not_receive_event".equals(actionType)){// 拒绝接收他人事件


							String ids = "";
							if (selectedIds.size() > 0) {
								for (int i = 0; i < selectedIds.size(); i++) {

									if (i < selectedIds.size() - 1) {
										ids = ids + selectedIds.get(i) + ",";

									} else {
										ids = ids + selectedIds.get(i);
									}
								}

                        // Flag 1 here and flag 0 in delete_not_receive_event go to the same call,
                        // which writes that value into notReceiveHimEvent for the picked friends.
                        setNotReceiveHimEvent(1,ids);
                    }
                }
                else if("delete_not_receive_event".equals(actionType)){// 恢复接收他人事件
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }

                        setNotReceiveHimEvent(0,ids);
                    }
                }
                else if("deleteFriendNotLookMe".equals(actionType)){//隐蔽指定联系人
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        // Clears isAllowHeSeeMyDynamic for the picks; in this mode the list only
                        // holds friends whose flag is currently 1.
                        disallowSeeMyDynamic(ids);
                    }
                }else if("delete_not_receive_event_notif".equals(actionType)){//恢复他人事件通知
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }

                        // Flag 0 reverses add_not_receive_event_notif; the list in this mode comes
                        // from the "dataList" extra rather than the database.
                        setNotReceiveHimEventNotice(0,ids);
                    }
                }
                else if("addFriendNotLookHe".equals(actionType)){//看指定联系人的新动态
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";

                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        // Sets isSeeHimDynamic to 1 for the picks; onResume starts friends already
                        // at 1 with isSelet true.
                        allowSeeHimDynamic(ids);
                    }
                }
                else if("deleteFriendNotLookHe".equals(actionType)){//取消看指定联系人的新动态
                    String ids = "";
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){

                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";
                            }else{
                                ids = ids + selectedIds.get(i);
                            }
                        }
                        cancelSeeHimDynamic(ids);
                    }
                }else if("createGroup".equals(actionType)){//新建群
                    String ids = "";
                    // The group's first system-message text is built alongside the ids. With picks
                    // N1 and N2 it reads you + space + yaoqing + space + "N1,N2" + join_group,
                    // each word being that string resource.
                    String names = getResources().getString(R.string.you) + " " +getResources().getString(R.string.yaoqing)+" ";
                    // Two or more picks create a group. Exactly one opens a person-to-person chat
                    // with that friend and leaves this screen open. None does nothing.
                    if(selectedIds.size()>1){
                        for(int i=0;i<selectedIds.size();i++){
                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";
                                names = names + selectedNames.get(i) + ",";
                            }else{
                                ids = ids + selectedIds.get(i);
                                names = names + selectedNames.get(i) + getResources().getString(R.string.join_group);
                            }
                        }
                        createGroupWithMembers(ids,names);
                    }else if(selectedIds.size() == 1){
                        ChattingActivity.start(SelectFriendActivity.this, new ChatBundle(selectedNames.get(0), selectedIds.get(0), ChatType.CHAT_TYPE_100_PERSON));
                    }
                }else if("createGroupAndForwardMsg".equals(actionType)){//新建群并转发消息
                    // Same id and name joining as createGroup, but the new group also receives the
                    // forwarded messages. One pick asks for confirmation and forwards straight to
                    // that person, and none shows a toast.
                    if(selectedIds.size()>1){
                        String ids = "";
                        String names = getResources().getString(R.string.you) + " " +getResources().getString(R.string.yaoqing)+" ";
                        for(int i=0;i<selectedIds.size();i++){
                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";
                                names = names + selectedNames.get(i) + ",";
                            }else{
                                ids = ids + selectedIds.get(i);
                                names = names + selectedNames.get(i) + getResources().getString(R.string.join_group);
                            }
                        }
                        createGroupAndSendInvite(ids,names);
                    }else if(selectedIds.size() == 1){//提示转发
                        // For a one-to-one forward the friend's id serves as both the receiver and
                        // the conversation id.
                        final String single = selectedIds.get(0);
                        final MyAlertDialog forwardDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                        forwardDialog.showMessage(getResources().getString(R.string.sure_to_send), selectedNames.get(0), false, false);
                        forwardDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ensure));
                        forwardDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int which) {
                                // Forwarding starts only when the dialog reports button 0; any
                                // other button value does nothing here.
                                if (which == 0) {
                                    forwardMessages(forwardMsgs, single, single, ChatType.CHAT_TYPE_100_PERSON);
                                }
                            }
                        });
                    }else{
                        toast(getResources()
                                .getString(R.string.please_choose_person_to_liaise));
                    }
                }else if("addGroupMember".equals(actionType)){//添加群成员
                    String ids = "";
                    // This text starts with the add resource instead of the you-invite prefix, for
                    // example add + "N1,N2" + join_group.
                    String names = getResources().getString(R.string.add);
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){
                            if(i<selectedIds.size()-1){
                                ids = ids + selectedIds.get(i) + ",";
                                names = names + selectedNames.get(i) + ",";
                            }else{
                                ids = ids + selectedIds.get(i);
                                names = names + selectedNames.get(i) + getResources().getString(R.string.join_group);
                            }
                        }

                        addSelectedMembers(groupId, ids, names);
                    }
                }else if("deleteGroupMember".equals(actionType)){//删除群成员
                    // Passes selectedIds straight through; dropGroupMembers does its own joining
                    // and does nothing on an empty pick.
                    dropGroupMembers(groupId, selectedIds);
                }else if("createGroupAddMember".equals(actionType)){//新建群添加用户
                    String ids = "";
                    String names = getResources().getString(R.string.you) + " " +getResources().getString(R.string.yaoqing)+" ";
                    // Each pick gets a trailing comma because the pre-chosen memberId is appended
                    // last. Picks u1 and u2 with memberId m give "u1,u2,m", and memberName ends
                    // the name text the same way, so that member is always part of the group.
                    if(selectedIds.size()>0){
                        for(int i=0;i<selectedIds.size();i++){
                            ids = ids + selectedIds.get(i) + ",";
                            names = names + selectedNames.get(i) + ",";
                        }
                        names = names + memberName + getResources().getString(R.string.join_group);
                        ids = ids + memberId;
                        createGroupWithMembers(ids,names);
                    }else{
                        toast(getResources()
                                .getString(R.string.please_select_at_least));
                    }
                }
            }
        });

        adapter.setListener(new SelectFriendAdapter.AdapterListener() {
            @Override
            public void onContactSelected(String userId) {
                final FriendInfoModel selected;
                // Looks up the tapped id in friendList, keeping the first row with an equal
                // userId, so its nickname can be shown in the card confirmation.
                if(friendList != null && friendList.size() > 0){
                    FriendInfoModel model = null;
                    for(int i=0;i<friendList.size();i++){
                        if(friendList.get(i).userId.equals(userId)){
                            model = friendList.get(i);
                            break;
                        }
                    }
                    selected = model;
                    alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.send_card_dialog_text1) +  model.nickName + getResources().getString(R.string.send_card_dialog_text2), false, false);
                    alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int which) {
                            // Button 1 confirms; fetchFriendInfo then saves the friend's details
                            // and hands them back to the caller.
                            if(which == 1) {
                                fetchFriendInfo(selected.userId);
                            }
                        }
                    });
                }
            }

            @Override
            public void onContactAdded(String userId, String nickName) {
                // Both lists append, so selection order is kept and becomes the order of ids and
                // names in every joined string.
                selectedIds.add(userId);
                selectedNames.add(nickName);
                if("setPrivacy".equals(actionType)){
                    updateRightButton();
                }
            }

            @Override
            public void onContactRemoved(String userId, String nickName) {
                // Removal is by value and drops the first equal entry from each list, so with two
                // picks sharing a nickname the earlier name leaves selectedNames. In setPrivacy
                // mode the right label is refreshed afterwards.
                selectedIds.remove(userId);
                selectedNames.remove(nickName);
                if("setPrivacy".equals(actionType)){
                    updateRightButton();
                }
            }

        });


        searchView.setOnRefreshListener(new MetalkSearchView.OnRefreshListener() {
            @Override
            public void onSearchOpened() {
                // Opening search hides the side bar and shows an empty result list until text is
                // typed.
                searchResults.clear();
                sideBar.setVisibility(View.GONE);
                adapter.setFriends(searchResults);
            }

            @Override
            public void onSearchTextChanged(String text) {
                searchResults.clear();
                // Matches are case-sensitive substring hits on nickName or specialNickName,
                // skipping null fields. Empty text leaves the result list empty instead of showing
                // everyone.
                if(!TextUtils.isEmpty(text)){
                    for(int i=0;i<friendList.size();i++){
                        if((friendList.get(i).nickName != null
                                && friendList.get(i).nickName.contains(text))
                                || (friendList.get(i).specialNickName != null
                                && friendList.get(i).specialNickName.contains(text))){
                            searchResults.add(friendList.get(i));
                        }
                    }
                }
                adapter.setFriends(searchResults);
            }

            @Override
            public void onSearchClosed() {
                // Closing search restores the full list; as in INIT_ADAPTER, the side bar comes
                // back only when friends exist.
                if(friendList.size() > 0){
                    sideBar.setVisibility(View.VISIBLE);
                }else{
                    sideBar.setVisibility(View.GONE);
                }
                adapter.setFriends(friendList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK closes this one, whatever the request code; here
        // only the forward flow's group list is started for a result.
        if(resultCode == RESULT_OK){
            finish();
        }
    }

    private void updateRightButton(){
        // Used only in setPrivacy mode, where an empty pick means skipping and any pick means
        // confirming.
        if(selectedIds.size() > 0){
            topView.setRightContent(getResources().getString(R.string.confirm));
        }else{
            topView.setRightContent(getResources().getString(R.string.skip));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Queued handler codes are dropped so that a pending INIT_ADAPTER, UPDATE_PSW or
        // CREATE_GROUP does not act on the destroyed screen.
        handler.removeMessages(INIT_ADAPTER);
        handler.removeMessages(UPDATE_PSW);
        handler.removeMessages(CREATE_GROUP);
        unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so that the model filter in the group queries follows a privacy
        // change made on another screen.
        privacyModel = SharedPrefsHelper.getValue("pricyModel", "");
        // The whole load, sort and index build runs on a pool thread and then hands off to the
        // handler. Every resume, including a return from the group list, reloads from scratch.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if ("setPrivacy".equals(actionType)) {
                    // Every database query here binds the current user to clientId, leaves out
                    // rows with isInBlack set and orders by PyFirst. Some also filter on model,
                    // isAllowHeSeeMyDynamic or isSeeHimDynamic.
                    String sql = "select * from friendInfoTable where clientId = ?   and isInBlack =0 " +
                            " order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                } else if ("addFriend".equals(actionType)) {
                    String sql = "select * from friendInfoTable where clientId = ?   and isInBlack =0 " +
                            " order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
                else if( "deleteFriend".equals(actionType)) { //for 可见列表 ：show 可见联系人
                    // deleteFriend lists only friends already in model 1, the set that the status
                    // change can move back to 0.
                    String sql = "select * from friendInfoTable where clientId = ?  and model = "
                            + "1"
                            + "  and isInBlack =0 " +
                            " order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
                else if("addFriendNotLookMe".equals(actionType)){
                    String sql = "select * from friendInfoTable where clientId = ?   " +
                            " and isInBlack =0 " +
                            "   order by PyFirst ASC" ;
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }else if("deleteFriendNotLookMe".equals(actionType)){//隐蔽指定联系人
                    // Only friends with isAllowHeSeeMyDynamic at 1 are listed, since confirming
                    // turns that flag off.
                    String sql = "select * from friendInfoTable where clientId = ?  " +
                            " and isInBlack =0 and isAllowHeSeeMyDynamic = 1 " +
                            " order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
                else if("delete_not_receive_event_notif".equals(actionType)){//恢复他人事件通知

                    // Both restore modes take their list from the caller's "dataList" extra
                    // instead of the database.
                    friendList= ( List<FriendInfoModel>) getIntent().getSerializableExtra("dataList");

                }
				else if("delete_not_receive_event".equals(actionType)){//恢复接收他人事件

					friendList= ( List<FriendInfoModel>) getIntent().getSerializableExtra("dataList");

				}

				else if("addFriendNotLookHe".equals(actionType)){//看指定联系人的新动态
                    String sql = "select * from friendInfoTable where clientId = ?  " +
                            " and isInBlack =0 " +
                            "   order by PyFirst ASC" ;
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
                else if("deleteFriendNotLookHe".equals(actionType)){
                    String sql = "select * from friendInfoTable where clientId = ?   " +
                            " and isInBlack =0  and isSeeHimDynamic = 1 " +
                            "  order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
                else if("createGroup".equals(actionType)){//新建群
                    // Group modes list only friends whose model equals the current privacyModel,
                    // so a group is built from friends of one privacy mode.
                    String sql = "select * from friendInfoTable where clientId = ? " +
                            " and model = " + privacyModel //隐私模式
                            + " " +
                            " and isInBlack =0 " +
                            "    order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }else if("addGroupMember".equals(actionType)){//添加群成员
                    String sql = "select * from friendInfoTable where clientId = ? " +
                            " and model = " + privacyModel
                            + " " +
                            " and isInBlack =0 " +
							"    order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
					// Current group members other than the user are loaded so that the marking
					// loop below can start them with isSelet true.
					groupMembers = ChatDatabaseDao.getGroupMembersExcludingSelf(UserDatabaseManager.getInstance().getReadDatabase(), userId, groupId);
				}else if("deleteGroupMember".equals(actionType)){//删除群成员
					// Removal lists this group's members through getGroupFriends rather than the
					// plain friend query.
					friendList= ChatDatabaseDao.getGroupFriends(UserDatabaseManager.getInstance().getReadDatabase(), userId, groupId);
                }else if("createGroupAddMember".equals(actionType)){//新建群添加用户
                    String sql = "select * from friendInfoTable where clientId = ? " +
                            " and model = " + privacyModel
                            + " " +
                            " and isInBlack =0 " +
							"    order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }else if("selectContact".equals(actionType)){
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable " +
                            "where clientId = ?   and isInBlack =0  order by PyFirst ASC");
                }else if("createGroupAndForwardMsg".equals(actionType)){
                    String sql = "select * from friendInfoTable where clientId = ? " +
                            " and model = " + privacyModel
                            + " " +
                            " and isInBlack =0 " +
                            "    order by PyFirst ASC";
                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, sql);
                }
				else if("add_not_receive_event_notif".equals(actionType)){/* 拒绝他人事件通知 */

                    friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable " +
                            "where clientId = ?   " +
                            " and isInBlack =0   " +
                            " order by PyFirst ASC");
                }
				else if("add_not_receive_event".equals(actionType)){/*  拒绝接受他人事件 */

					friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable " +
							"where clientId = ?   " +
							" and isInBlack =0   " +
							" order by PyFirst ASC");
				}

				else if("recallGroupMember".equals(actionType)){/* 取消邀请 */
				}


                //按照字母排序
                Collections.sort(friendList, new Comparator<FriendInfoModel>() {
                    @Override
                    public int compare(FriendInfoModel lhs, FriendInfoModel rhs) {
                        // Sort order puts empty or null PyFirst first, then letters by the code of
                        // their first character, then "#" last. For example, "#" vs "A" gives 1,
                        // "A" vs "C" gives 65 − 67 = −2, and two empties give 0. The sort uses
                        // PyFirst as loaded; the loop below recomputes it afterwards.
                        int ret = "#".equals(lhs.getPyFirst()) ? 0 : -1;
                        if(!"#".equals(rhs.getPyFirst())){
                            if("#".equals(lhs.getPyFirst())){
                                ret = 1;
                            }else{
                                if (!android.text.TextUtils.isEmpty(lhs.getPyFirst())) {
                                    if (android.text.TextUtils.isEmpty(rhs.getPyFirst())) {
                                        ret = 1;
                                    } else {
                                        ret = lhs.getPyFirst().charAt(0) - rhs.getPyFirst().charAt(0);
                                    }
                                } else if (android.text.TextUtils.isEmpty(rhs.getPyFirst())) {
                                    ret = 0;
                                }
                            }

                        }

                        return ret;
                    }
                });

                // An empty list skips the index build, so indexItems and indexPositions keep their
                // earlier content while INIT_ADAPTER hides the side bar.
                if(friendList != null && friendList.size() > 0){
                    indexItems.clear();
                    indexPositions.clear();
                    // The "↑" entry lets the side bar jump back to the first row.
                    indexItems.add("↑");
                    indexPositions.put("↑", 0);
                    for(int i=0;i<friendList.size();i++) {
                        // Entries whose PyFirst is exactly "" are skipped. All others, null
                        // included, get their letter recomputed from the nickname, and the first
                        // row for each new letter records its position. Sorted A, A, B yields
                        // items ↑, A, B.
                        if(!"".equals(friendList.get(i).PyFirst)) {
                            friendList.get(i).setPyFirst(PinyinUtil.getInstance().getFirstChar(friendList.get(i).getNickName()));
                            if (!indexPositions.containsKey(friendList.get(i).PyFirst)) {
                                indexItems.add(friendList.get(i).PyFirst);
                                indexPositions.put(friendList.get(i).PyFirst, i);
                            }
                        }
                    }

                    // Each matched mode sets isSelet and isCheck to opposite values for every row.
                    // Modes tied to a stored flag start rows whose flag is "1" with isSelet true,
                    // and selectContact leaves both as loaded.
                    for(int i=0;i<friendList.size();i++) {
                        if ("setPrivacy".equals(actionType)) {//初始化未隐私联系人
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }
                        else if( "deleteFriend".equals(actionType)){//初始化可见列表
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }
                        else if ("addFriend".equals(actionType)) {
                            friendList.get(i).isSelet = "1".equals(friendList.get(i).model);
                            friendList.get(i).isCheck = !"1".equals(friendList.get(i).model);
                        }
                        else if("addFriendNotLookMe".equals(actionType)){// 添加好友让对方看我发的新动态
                            friendList.get(i).isSelet = "1".equals(friendList.get(i).isAllowHeSeeMyDynamic);
                            friendList.get(i).isCheck = !"1".equals(friendList.get(i).isAllowHeSeeMyDynamic);
                        }else if("add_not_receive_event_notif".equals(actionType)){//初始化拒绝来自好友事件通知
                            friendList.get(i).isSelet = "1".equals(friendList.get(i).notReceiveHimEventNotice);
                            friendList.get(i).isCheck = !"1".equals(friendList.get(i).notReceiveHimEventNotice);
                        }
                        else if("add_not_receive_event".equals(actionType)){//初始化拒绝接收好友事件
                            friendList.get(i).isSelet = "1".equals(friendList.get(i).notReceiveHimEvent);
                            friendList.get(i).isCheck = !"1".equals(friendList.get(i).notReceiveHimEvent);
                        }
                        else if("recallGroupMember".equals(actionType)){
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }else if("deleteFriendNotLookMe".equals(actionType)){//初始化不隐蔽列表
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }

                        else if("delete_not_receive_event".equals(actionType)){
							friendList.get(i).isSelet = false;
							friendList.get(i).isCheck = true;
						}

                        else if("delete_not_receive_event_notif".equals(actionType)){
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }
                        else if("addFriendNotLookHe".equals(actionType)){//看指定联系人的新动态
                            friendList.get(i).isSelet = "1".equals(friendList.get(i).isSeeHimDynamic);
                            friendList.get(i).isCheck = !"1".equals(friendList.get(i).isSeeHimDynamic);
                        }
                        else if("deleteFriendNotLookHe".equals(actionType)){//取消看指定联系人的新动态
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck =true;
                        }else if("createGroup".equals(actionType)){//新建群
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }else if("createGroupAndForwardMsg".equals(actionType)){//新建群
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }else if("addGroupMember".equals(actionType)){//添加群成员
                            // A friend already in groupMembers starts with isSelet true; with
                            // members [u2] and friends u1 and u2, only u2 is marked.
                            boolean groupIs = false;
                            for(int j = 0;j<groupMembers.size();j++){
                                if(friendList.get(i).userId.equals(groupMembers.get(j).userId)){
                                    groupIs = true;
                                    break;
                                }
                            }
                            friendList.get(i).isSelet = groupIs;
                            friendList.get(i).isCheck = !groupIs;
                        }else if("deleteGroupMember".equals(actionType)){
                            friendList.get(i).isSelet = false;
                            friendList.get(i).isCheck = true;
                        }else if("createGroupAddMember".equals(actionType)){//新建群添加用户
                            // The member this group is being created around starts with isSelet
                            // true; the title-button code appends memberId itself.
                            friendList.get(i).isSelet = friendList.get(i).userId.equals(memberId);
                            friendList.get(i).isCheck = !friendList.get(i).userId.equals(memberId);
                        }
                    }
                }
                // Sent even for an empty list, so the adapter is cleared and the side bar hidden.
                handler.sendEmptyMessage(INIT_ADAPTER);
            }
        });
    }

    /**
     * 修改隐私设置
     * @param gesture
     */
    private void updateGesturePassword(String gesture) {
        // On success this stores the privacy password hash, moves any picked friends into model
        // "1", and restarts at the main screen; a network error shows a generic message.
        showDialog();
        APIService.updateGesture(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(ErrorCodeUtil.getErrorMsg(0,"",SelectFriendActivity.this));
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            private void handleResult(BaseModel baseModel){
                dismissDialog();
                // A null reply gets a generic error toast. A non-null reply that is not 200 shows
                // nothing but still reloads the group list.
                if (null != baseModel) {
                    if (200 == baseModel.code) {
                        SharedPrefsHelper.putValue("gesturePasswordPrivacy", true);
                        // The stored hash is the same StringHandler.md5 value that was sent to the
                        // server with the gesture call.
                        SharedPrefsHelper.putValue("privacyGesturePwd", StringHandler.md5(password));
                        // 修改好友 隐蔽状态
                        if (selectedIds.size() > 0) {
                            // The model write and the RECEIVEMSG broadcast happen on a pool thread
                            // before UPDATE_PSW is posted, so the main screen opens only after the
                            // database change.
                            ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ChatDatabaseDao.updateFriendsModel(UserDatabaseManager.getInstance().getWriteDatabase(), selectedIds, userId, "1");
                                    Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                    intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECEIVEMSG);
                                    sendBroadcast(intent);
                                    handler.sendEmptyMessage(UPDATE_PSW);
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(UPDATE_PSW);
                        }
                    }
                    // Runs for any non-null reply, without waiting for the background write, and
                    // refreshes the saved group list from the server.
                    reloadGroupList();
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(0,"",SelectFriendActivity.this));
                }
            }
        },userId, StringHandler.md5(password),"privacy",gesture);
    }

    /**
     * 增加，删除好友关系
     * @param status
     * @param memberIds
     */
    private void changeFriendStatus(final String status, final String memberIds){
        // status is "1" for addFriend and "0" for deleteFriend. memberIds is the joined id string
        // for the server, while the local write uses selectedIds.
        showDialog();
        APIService.changeFriendModel(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel){
                dismissDialog();
                // Only a 200 reply writes locally and closes the screen; any other code only
                // dismisses the progress dialog.
                if(baseModel.code == 200){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Writes the same status into each picked friend's model column, then
                            // sends a RECEIVEMSG broadcast on the shared action and closes through
                            // CREATE_GROUP.
                            ChatDatabaseDao.updateFriendsModel(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId, status);
                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECEIVEMSG);
                            sendBroadcast(intent);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                    // Starts as soon as the 200 reply arrives, alongside the local write.
                    reloadGroupList();
                }
            }
        },userId,memberIds,status);
    }

    //添加选中的群成员
    public void addSelectedMembers(String groupId, String memberIds, String nickName){
        // Filters friendList down to the picked friends, keeping friendList's order. An id missing
        // from friendList stays in memberIds for the server but is left out of the local insert.
        List<FriendInfoModel> friends = new ArrayList<>();
        for(int i=0;i<friendList.size();i++){
            for(int j=0;j<selectedIds.size();j++){
                if(friendList.get(i).userId.equals(selectedIds.get(j))){
                    friends.add(friendList.get(i));
                    break;
                }
            }
        }
        addGroupMembers(groupId, memberIds, nickName, friends);
    }

    //添加群成员
    private void addGroupMembers(final String groupId, final String memberIds, String nickName,final List<FriendInfoModel> friends){
        showDialog();

        // The third argument is sent as an empty string. dismissDialog runs on completion or
        // error, and handleResult decides what to show.
        GroupService.addNewMembers(groupId,memberIds,"",new Observer<AddNewMembersRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(AddNewMembersRespBean baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(AddNewMembersRespBean baseModel){
                // Success inserts the picked friends as members locally, then closes.
                if (baseModel != null && baseModel.isSuccessful()) {
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.insertGroupMembers(UserDatabaseManager.getInstance().getWriteDatabase(), userId, groupId, friends);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                }else if (baseModel != null && baseModel.code == 325){
					// Code 325 shows the wait_create_check message and closes without any local
					// insert.
					toast(getResources()
							.getString(R.string.wait_create_check));
					handler.sendEmptyMessage(CREATE_GROUP);
				} else{
                    dismissDialog();
					Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,SelectFriendActivity.this),Toast.LENGTH_SHORT).show();
				}
            }
        });
    }

    //删除群成员
    public void dropGroupMembers(final String groupId, List<String> memberIds){
        // Nothing happens, not even the progress dialog, when nothing is picked; the ids are
        // joined from selectedIds.
        if(selectedIds.size() > 0){
            String ids = "";
            for(int i=0;i<selectedIds.size();i++){
                if(i<selectedIds.size()-1){
                    ids = ids + selectedIds.get(i) + ",";
                }else{
                    ids = ids + selectedIds.get(i);
                }
            }
            showDialog();
            // The server gets the comma-joined ids. On success the same selectedIds are removed
            // from the local group membership before closing.
            GroupService.dropMembers(groupId, ids, new Observer<DropMembersRespBean>() {
                @Override
                public void onCompleted() {
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(DropMembersRespBean resp) {
                    handleResult(resp);
                }

                public void handleResult(DropMembersRespBean resp){
                    if(resp != null && resp.isSuccessful()){
                        // The success toast appears before the local delete starts on the pool
                        // thread.
                        showToast(getResources().getString(R.string.delte_success));
                        ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Closes through CREATE_GROUP only after the local delete has run.
                                ChatDatabaseDao.deleteGroupMembers(UserDatabaseManager.getInstance().getWriteDatabase(), userId, groupId, selectedIds);
                                handler.sendEmptyMessage(CREATE_GROUP);
                            }
                        });
                    }else{
                        Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(resp.code,resp.msg,SelectFriendActivity.this),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 创建群并且转发消息
     * @param memberIds
     * @param memberNickNames
     */
    private void createGroupAndSendInvite(final String memberIds, String memberNickNames){
        showDialog();
        // Same creation call as createGroupWithMembers; what differs is the work after success.
        GroupService.createGroup(memberIds, privacyModel, 1, new Observer<CreateGroupRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(CreateGroupRespBean baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(final CreateGroupRespBean baseModel){
                // On success all local work runs on a pool thread: save the group, write a system
                // message, forward the messages, then post the icon download to the main thread.
                if(baseModel != null && baseModel.isSuccessful()){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // saveGroup runs first, so the system message and forwards refer to a
                            // group that is already stored.
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseModel.data);
                            // The system-message text is rebuilt from selectedNames in the same
                            // shape as the title-button text: you + space + yaoqing + space +
                            // "N1,N2" + join_group.
                            String names = getResources().getString(R.string.you) + " " +getResources().getString(R.string.yaoqing)+" ";
                            for(int i=0;i<selectedNames.size();i++){
                                if(i == selectedNames.size()-1){
                                    names = names + selectedNames.get(i) + getResources().getString(R.string.join_group);
                                }else{
                                    names = names + selectedNames.get(i) + ",";
                                }
                            }
                            try {
                                // The system message is addressed to the group id as both receiver
                                // and conversation, with fresh UUIDs for its two message ids.
                                // Group type 1 maps to CHAT_TYPE_101_GROUP and any other type to
                                // CHAT_TYPE_102_BIS.
                                ChatModel chatModel = new ChatModel(new BaseMsgBean(baseModel.data.groupId, userId, baseModel.data.groupId,
                                                                                UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                                                                                (baseModel.data.groupType == 1 ? ChatType.CHAT_TYPE_101_GROUP : ChatType.CHAT_TYPE_102_BIS),
                                                                                MsgType.MSG_TYPE_207_SYSTEM, System.currentTimeMillis()), names);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(chatModel);
                                // The stored body is the "body" object of the built bean,
                                // serialized with the Gson bundled under the AWS package and read
                                // back through JSONObject.
                                String bodyJson = new JSONObject(new com.amazonaws.com.google.gson.Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                                chatModel.sendState = 1;
                                // msgFlag is 1 only for group type 2 when the group's
                                // secContactUser creator is the current user; every other case
                                // stores 0.
                                if (baseModel.data.groupType == 2) {
                                    if (baseModel.data.secContactUser.creatorId.equals(SharedPrefsHelper.getValue("userId", ""))) {
                                        chatModel.msgFlag = 1;
                                    } else {
                                        chatModel.msgFlag = 0;
                                    }
                                } else {
                                    chatModel.msgFlag = 0;
                                }
                                // Any exception while building or saving the system message is
                                // swallowed, and the forwarding below runs regardless.
                                ChatManager.getInstance().saveMessage(chatModel, bodyJson);
                                ChatManager.notifyChatsAndContacts(chatModel.con_id, chatModel.s_msgId);
                            } catch (Exception e) {

                            }
                            // The group id serves as both receiver and conversation for the
                            // forwarded messages; forwardMessages finishes the screen with
                            // RESULT_OK once it has gone through them.
                            final String conId = baseModel.data.groupId;
                            forwardMessages(forwardMsgs, conId, conId, ChatType.CHAT_TYPE_101_GROUP);
                            // The icon download is posted to the handler so that it starts on the
                            // main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(), baseModel.data);
                                }
                            });
                        }
                    });
                }else {
                    // A failed reply shows the server's error text through ErrorCodeUtil, while a
                    // network error only dismisses the dialog.
                    Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,SelectFriendActivity.this),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void createGroupWithMembers(final String memberIds, final String memberNickNames){
        showDialog();

        // Same creation and system-message steps as createGroupAndSendInvite, but the text comes
        // from memberNickNames, and success opens the new group chat instead of forwarding.
        GroupService.createGroup(memberIds, privacyModel, 1, new Observer<CreateGroupRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(CreateGroupRespBean baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(final CreateGroupRespBean baseModel){
                if(baseModel != null && baseModel.isSuccessful()){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseModel.data);
                            try {
                                ChatModel chatModel = new ChatModel(new BaseMsgBean(baseModel.data.groupId, userId, baseModel.data.groupId,
                                                                                UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                                                                                (baseModel.data.groupType == 1 ? ChatType.CHAT_TYPE_101_GROUP : ChatType.CHAT_TYPE_102_BIS),
                                                                                MsgType.MSG_TYPE_207_SYSTEM, System.currentTimeMillis()), memberNickNames);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(chatModel);
                                String bodyJson = new JSONObject(new com.amazonaws.com.google.gson.Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                                chatModel.sendState = 1;
                                if (baseModel.data.groupType == 2) {
                                    if (baseModel.data.secContactUser.creatorId.equals(SharedPrefsHelper.getValue("userId", ""))) {
                                        chatModel.msgFlag = 1;
                                    } else {
                                        chatModel.msgFlag = 0;
                                    }
                                } else {
                                    chatModel.msgFlag = 0;
                                }
                                ChatManager.getInstance().saveMessage(chatModel, bodyJson);
                                ChatManager.notifyChatsAndContacts(chatModel.con_id, chatModel.s_msgId);
                            } catch (Exception e) {
                            }
                            // On the main thread: fetch the icon, open the group chat by its name
                            // and id, then finish, so going back skips this picker.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(), baseModel.data);
                                    ChattingActivity.start(mContext, new ChatBundle(baseModel.data.groupName, baseModel.data.groupId, ChatType.CHAT_TYPE_101_GROUP));
                                    finish();
                                }
                            });
                        }
                    });
                }else {
                    Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(baseModel.code,baseModel.msg,SelectFriendActivity.this),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 不让某人看动态
     * @param memberIds
     */
    private void disallowSeeMyDynamic(final String memberIds){
        showDialog();
        // Sends the joined ids to the server. On 200 the local isAllowHeSeeMyDynamic flag is
        // cleared for the picked friends and the screen closes.
        APIService.delete(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel){
                dismissDialog();
                if(baseModel.code == 200){
                    if (baseModel.code == 200) {
                        ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The SQL keys on clientId and userId and is handed to
                                // executeForEach together with selectedIds and the current user.
                                String sql = "update friendInfoTable set isAllowHeSeeMyDynamic = 0 where clientId = ? and userId = ? ";
                                ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId,sql);
                                handler.sendEmptyMessage(CREATE_GROUP);
                            }
                        });
                    }
                }
            }
        },userId,memberIds);
    }

    /**
     *  让某人看动态
     * @param memberIds
     */
    private void allowSeeMyDynamic(final String memberIds){
        showDialog();
        // Mirror of disallowSeeMyDynamic: the flag is set to 1 instead, and a non-200 reply is
        // passed to toast.
        APIService.add(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel){
                dismissDialog();
                if(baseModel.code == 200){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            String sql = "update friendInfoTable set isAllowHeSeeMyDynamic = 1 where clientId = ? and userId = ? ";
                            ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId,sql);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                }else{
                    toast(baseModel);
                }
            }
        },userId,memberIds);
    }

    /**
     *  取消看某人动态
     * @param memberIds
     */
    private void cancelSeeHimDynamic(final String memberIds){
        showDialog();
        // On 200 the local isSeeHimDynamic flag becomes 0 for the picks; a non-200 reply is shown
        // through toast.
        APIService.deleteLook(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel){
                dismissDialog();
                if(baseModel.code == 200){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            String sql = "update friendInfoTable set isSeeHimDynamic = 0 where clientId = ? and userId = ? ";
                            ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId,sql);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                }else{
                    toast(baseModel);
                }
            }
        },userId,memberIds);
    }

    /**
     *  看某人动态
     * @param memberIds
     */
    private void allowSeeHimDynamic(final String memberIds){
        showDialog();
        // On 200 isSeeHimDynamic becomes 1 for the picks; any other reply only dismisses the
        // dialog.
        APIService.addLook(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }

            public void handleResult(BaseModel baseModel) {
                dismissDialog();
                if (baseModel.code == 200) {
                    if (baseModel.code == 200) {
                        ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                String sql = "update friendInfoTable set isSeeHimDynamic = 1 where clientId = ? and userId = ? ";
                                ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(), selectedIds, userId, sql);
                                handler.sendEmptyMessage(CREATE_GROUP);
                            }
                        });
                    }
                }
            }
        },userId,memberIds);
    }

    /**
     * Fetches one friend's profile in the current privacy mode, saves it locally, and returns it
     * to the caller as the "contact" extra with RESULT_OK.
     */
    private void fetchFriendInfo(final String friendId) {
        showDialog();
        APIService.getFriendInfo(new Observer<FriendResponseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(FriendResponseModel friendResponseModel) {
                handleResult(friendResponseModel);
            }

            public void handleResult(final FriendResponseModel model) {
                // A null or non-200 reply leaves the screen open with no message; the dialog is
                // still dismissed in onCompleted or onError.
                if (null != model && 200 == model.code) {
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.savePersonInfo(UserDatabaseManager.getInstance().getWriteDatabase(), userId, friendId, model.data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    // setResult and finish run on the UI thread after the save, so
                                    // the caller receives data that is already in the database.
                                    intent.putExtra("contact", model.data);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        }, userId, privacyModel, friendId);

    }

    /**
     * 撤回我对部分成员的邀请
     * @param memberIds
     */
    private void removeMyInviteOfSome(String memberIds) {
		showDialog();
		// Recall needs the groupId and invitedId extras from initData along with the joined member
		// ids.
		GroupService.removeMyInviteOfSome(groupId, invitedId, memberIds, new Observer<BaseModel>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(ErrorCodeUtil.getErrorMsg(0, "", SelectFriendActivity.this));
			}

			@Override
			public void onNext(BaseModel baseModel) {
				handleResult(baseModel);
			}

			public void handleResult(final BaseModel baseModel) {
				dismissDialog();
				// Success just closes the screen, with no local write; every failure shows the
				// generic error text.
				if (null != baseModel && 200 == baseModel.code) {
						finish();
				} else {
					toast(ErrorCodeUtil.getErrorMsg(0, "", SelectFriendActivity.this));
				}
			}
		});
	}

    /**
     * 设置是否接收他人事件通知
     * @param skipReceiveSysMsg:
     * @param shieldIds
     */
    public void setNotReceiveHimEventNotice(final int skipReceiveSysMsg , final String shieldIds) {
        showDialog();

        // skipReceiveSysMsg is 1 from add_not_receive_event_notif and 0 from
        // delete_not_receive_event_notif, and the server call and the local write use the same
        // value.
        APIService.notReceiveHimEventNotice(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }
            public void handleResult(final BaseModel baseModel) {
                dismissDialog();
                if (null != baseModel && 200 == baseModel.code) {
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The int is concatenated into the SQL, so 1 gives "set
                            // notReceiveHimEventNotice = 1"; the clientId and userId placeholders
                            // are left for executeForEach.
                            String sql = "update friendInfoTable set notReceiveHimEventNotice = " + skipReceiveSysMsg +" where clientId = ? and userId = ? ";
                            ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId,sql);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                }
            }
        }, skipReceiveSysMsg, shieldIds);
    }

    /**
     * 设置是否接收他人发送的事件
     * @param skipReceive:
     * @param shieldIds
     */
    public void setNotReceiveHimEvent(final int skipReceive , final String shieldIds) {
        showDialog();
        // Same shape as setNotReceiveHimEventNotice, for the notReceiveHimEvent column; a null or
        // failed reply only dismisses the dialog.
        APIService.notReceiveHimEvent(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();

            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleResult(baseModel);
            }
            public void handleResult(final BaseModel baseModel) {
                dismissDialog();
                if (null != baseModel && 200 == baseModel.code) {
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // With skipReceive 0 the statement reads "set notReceiveHimEvent = 0".
                            String sql = "update friendInfoTable set notReceiveHimEvent = " + skipReceive +" where clientId = ? and userId = ? ";
                            ChatDatabaseDao.executeForEach(UserDatabaseManager.getInstance().getWriteDatabase(),selectedIds,userId,sql);
                            handler.sendEmptyMessage(CREATE_GROUP);
                        }
                    });
                }
            }
        }, skipReceive, shieldIds);
    }

	/**
	 * Readdresses a message in place and returns the same object. The sender becomes the stored
	 * user, the receiver and conversation become uid and cid, and the send time becomes now.
	 */
	private BaseMsgBean fillMsgHeader(BaseMsgBean baseMsgBean, String uid, String cid, int type, int mType) {
		baseMsgBean.s_uid = SharedPrefsHelper.getValue("userId", "");
		baseMsgBean.r_uid = uid;
		baseMsgBean.con_id = cid;
		// The server id is cleared so that it can be filled from the send ack, and a new client id
		// keeps the forwarded copy apart from the original.
		baseMsgBean.s_msgId = null;
		baseMsgBean.c_msgId = UUID.randomUUID().toString();
		baseMsgBean.c_type = type;
		// An m_type of 0 becomes MSG_TYPE_208_SHARED and any other value is kept, so 210 stays
		// 210.
		baseMsgBean.m_type = (mType == 0 ? MsgType.MSG_TYPE_208_SHARED : mType);
		baseMsgBean.s_time = System.currentTimeMillis();
		return baseMsgBean;
	}

    /**
     * 批量转发消息
     * for forward messages
     *
     * @param messages
     * @param uid
     * @param cid
     * @param type      conversation type, e.g. 100 for a single chat
     */
    private void forwardMessages(final List<BaseMsgBean> messages, final String uid, final String cid, final int type) {
        // The dialog is shown on the UI thread because this method is also called from pool
        // threads, as in createGroupAndSendInvite.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        // All messages are handled in one pool task, in list order; a null list goes straight to
        // closing.
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                // One try wraps the whole loop, so an exception on one message ends the loop for
                // the rest, and the screen still closes below.
                try {
                    if (null != messages) {
                        for (BaseMsgBean baseMsgBean : messages) {
                            fillMsgHeader(baseMsgBean, uid, cid, type, baseMsgBean.m_type);
                            // A file message with a null body or an empty fileUrl is skipped. An
                            // http address is sent again as it is, while a local path is uploaded
                            // first.
                            if (baseMsgBean instanceof FileMsgBean) {
                                FileMsgBean fileMsgBean = (FileMsgBean) baseMsgBean;
                                FileBodyBean fileBody = fileMsgBean.body;
                                if (null != fileBody && !TextUtils.isEmpty(fileBody.fileUrl)) {
                                    if (HttpTools.isHttpUri(fileBody.fileUrl)) {
                                        sendChatMessage(fileMsgBean);
                                    } else {
                                        // A local .zip path is passed to ZipControl.zipFile and
                                        // the result is kept in memoPath, which uploadFileMsg uses
                                        // to choose its post-upload file handling.
                                        if (fileBody.fileUrl.endsWith(".zip")) {
                                            fileMsgBean.memoPath = ZipControl.zipFile(SelectFriendActivity.this, fileBody.fileUrl);
                                        }
                                        uploadFileMsg(fileMsgBean, fileBody.fileUrl);
                                    }
                                }
                            } else {
                                // A ChatModel of type 210 is rebuilt as a FileMsgBean from its
                                // msg, size, url, md5 and dates so it takes the file path, keeping
                                // the client id assigned just above.
                                if (baseMsgBean.m_type == MsgType.MSG_TYPE_210_FILE && baseMsgBean instanceof ChatModel) {
                                    ChatModel gifChatModel = (ChatModel) baseMsgBean;
                                    FileBodyBean body = new FileBodyBean(gifChatModel.msg, gifChatModel.fileSize, gifChatModel.url, gifChatModel.fileMd5, gifChatModel.createDate, gifChatModel.expiredDate);
                                    FileMsgBean fileChatModel = new FileMsgBean(body);
                                    fileChatModel.c_msgId = baseMsgBean.c_msgId;
                                    // The new bean gets its own header, with the message type
                                    // given as 210.
                                    fillMsgHeader(fileChatModel, uid, cid, type, MsgType.MSG_TYPE_210_FILE);
                                    if (!android.text.TextUtils.isEmpty(body.fileUrl) && HttpTools.isHttpUri(body.fileUrl)) {
                                        sendChatMessage(fileChatModel);
                                    } else {
                                        uploadFileMsg(fileChatModel, body.fileUrl);
                                    }

                                } else {
                                    // Other messages, text included, are sent directly;
                                    // sendChatMessage turns ChatModel instances into beans.
                                    sendChatMessage(baseMsgBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
                // The screen closes with RESULT_OK once every message has been sent or handed to
                // an upload; upload callbacks and send acks arrive later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        final Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Converts the message to a bean, stores a ChatModel copy locally, sends the encrypted bean on
     * the socket's "send_msg" event, and updates the stored copy from the ack.
     */
    private void sendChatMessage(BaseMsgBean chatMsgBean) {

        try {
            final BaseMsgBean self = toDisplayMsg(chatMsgBean);
            final ChatModel chatModel = new ChatModel(self);

            /**
             *  1 present msg bean
             */
            try {
                // Copies display data into the ChatModel: the content for text, and the file name,
                // size, url, md5 and dates for files. A failure here is logged and the save still
                // runs.
                if (self instanceof TextMsgBean) {
                    chatModel.msg = ((TextMsgBean) self).body.content;
                } else if (self instanceof FileMsgBean) {
                    FileMsgBean fileModel = (FileMsgBean) self;
                    chatModel.msg = fileModel.body.fileName;
                    chatModel.fileSize = fileModel.body.fileSize;
                    chatModel.url = fileModel.body.fileUrl;
                    chatModel.fileMd5 = fileModel.body.fileMd5;
                    chatModel.createDate = fileModel.body.createDate;
                    chatModel.expiredDate = fileModel.body.expiredDate;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed database save is logged and does not stop the send.
            try {
                //2. save to db
                ChatManager.getInstance().saveMessage(chatModel, buildBodyJson(self));
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }

            //5. send message
            MessageManager.getInstance().sendMsg("send_msg", Crypto.encryptMessagePacks(self.getClass(), self), new Ack() {
                // The ack's first argument is read as a JSON object. Code 200 sets sendState 1 and
                // takes s_msgId and s_time from it; any other code, or a parse error, sets
                // sendState 2.
                @Override
                public void call(Object... args) {
                    if (null != args && 0 != args.length) {
                        Object obj = args[0];
                        if (obj instanceof JSONObject) {
                            try {
                                boolean isSuccess = 200 == ((JSONObject) obj).getInt("code");
                                if (isSuccess) {
                                    // Each successful forward shows its own toast, so forwarding
                                    // three messages can show it three times.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getResources().getString(R.string.forward_success));
                                        }
                                    });
                                    chatModel.sendState = 1;
                                    chatModel.s_msgId = ((JSONObject) obj).getString("s_msgId");
                                    chatModel.s_time = ((JSONObject) obj).getLong("s_time");

                                } else {
                                    chatModel.sendState = 2;
                                }
                            } catch (Exception e) {
                                chatModel.sendState = 2;
                                LogUtil.e(e.toString());
                                e.printStackTrace();
                            }
                        }

                        // The list state and the stored message are updated whenever the ack has
                        // arguments, even when the first is not JSON; in that case sendState is
                        // left as it was.
                        try {
                            ChatManager.getInstance().updateMessageListState(chatModel);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }

                        try {
                            ChatManager.getInstance().updateMessage(chatModel);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }
                    }
                    // Every ack argument is logged together with its class name.
                    for (Object arg : args) {
                        LogUtil.e(StringHandler.format("SOCKET_TYPE_SEND_MSG -> %s -> %s", arg.getClass().getName(), arg));
                    }

                }
            });

        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    // convert ChatModel to message bean
    private BaseMsgBean toDisplayMsg(BaseMsgBean self) {
        // ChatModel rows are rebuilt into wire beans by BuildMsgHelper; beans of other classes
        // pass through unchanged.
        if (self instanceof ChatModel) {
            return BuildMsgHelper.buildMsgBean((ChatModel) self);
        }

        return self;
    }

    /**
     * Starts the upload from the UI thread under the "ufile" key. Success files the local copy
     * under the uploaded address before sending, and failure only cleans up and toasts.
     */
    private void uploadFileMsg(final FileMsgBean fileMsg, final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Aws3Manager.getInstance().upload("ufile", filePath, new Aws3Manager.CloudCallback() {
                    @Override
                    public void onSuccess(String url) {
                        try {
                            // Without memoPath the file was a plain upload; with memoPath it was a
                            // zipped forward, and the packed copy is what gets moved.
                            if (TextUtils.isEmpty(fileMsg.memoPath)) {
								// The local file is moved to a name derived from the upload url,
								// ending in ".mp4" when FileHandler.isMovie says so and ".png"
								// otherwise.
								FileHandler.moveFile(new File(filePath), FileHandler.generateMd5File(url, FileHandler.isMovie(url) ? ".mp4" : ".png"), false);
								FileModel fileModel = new FileModel(new File(filePath), FileManager.getFileType(filePath));
								// Types 6, 7 and -1 skip the copy. Any other type is copied into
								// the user's download folder for that type, under the file name
								// taken from the url.
								if (fileModel.type != 6 && fileModel.type != 7 && fileModel.type != -1) {
									String s = LibIOUtil.getDownloadPath(getApplicationContext(), SharedPrefsHelper.getValue("userId", ""), fileModel.type);
									String filename = FileManager.filterHttpHeadString(url);
									s = s + filename;
									FileManager.copyFile(filePath,s);

								}
							} else {
                                File file = new File(fileMsg.memoPath);
                                FileHandler.moveFile(file, FileHandler.generateMd5File(url), false);
                                String filename = StringHandler.md5(url);
                                // The target path is mDownloadMemoPath, then the md5 of the url as
                                // a folder, then the original file name; the source's folder is
                                // copied there before the file.
                                String s = FileManager.mDownloadMemoPath + filename + File.separator + new File(filePath).getName();
								Log.debug("downloadpath:" + s + ", ");
								FileManager.copyFolder(new File(filePath).getParent(), new File(s).getParent());
                                FileManager.copyFile(filePath,s);
								// memoPath is cleared so that the sent message no longer points at
								// the local packed file.
								fileMsg.memoPath = null;
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }
                        // the message carries the uploaded address, not the local path
                        fileMsg.body.fileUrl = url;
                        sendChatMessage(fileMsg);
                    }

                    @Override
                    public int onProgress(String filename, float progress, float total) {
                        // Progress is ignored, and 0 is returned for every update.
                        return 0;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The packed copy from a zipped forward is deleted when the upload fails.
                        if (!TextUtils.isEmpty(fileMsg.memoPath)) {
                            File file = new File(fileMsg.memoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // nothing is sent: the user is told, as a forward that went is told
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResources().getString(R.string.forward_failed));
                            }
                        });
                    }
                });
            }
        });
    }

    // 消息 body 的 json
    private String buildBodyJson(BaseMsgBean self) {
        // Falls back to "{}" when the bean has no body field or serialization fails; otherwise it
        // returns the body object as JSON text.
        String bodyJson = "{}";
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(self));
            bodyJson = !jsonObject.has("body") ? "{}" : jsonObject.getJSONObject("body").toString();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        LogUtil.e("buildBodyJson -> " + bodyJson);
        return bodyJson;
    }

    /**
     * Only GROUPADDMEMBERVERTIFY is acted on; the RECEIVEMSG broadcasts this screen sends on the
     * same action, and every other type, fall through.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);

            switch (type) {
                case BroadCastConstant.GROUPADDMEMBERVERTIFY:
                    // isAdd changes only when the broadcast's groupId equals this screen's
                    // non-empty groupId; a missing "value" sets it to 0.
                    if (!TextUtils.isEmpty(groupId) && groupId.equals(intent.getStringExtra("groupId"))) {
                        isAdd = intent.getIntExtra("value", 0);
                    }
                    break;
            }
        }
    };

    /**
     * Refreshes the locally stored group list after friend-status or privacy changes; network
     * errors are ignored.
     */
    private void reloadGroupList(){

        GroupService.getGroupList(new Observer<GetGroupListRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetGroupListRespBean resp) {
                handleResult(resp);
            }
            private void handleResult(final GetGroupListRespBean resp){
                // A 200 reply saves the list on a pool thread when data is present; other codes
                // show the server's error text.
                if(resp.code == 200){
                    ThreadUtil.getInstance(SelectFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(resp.data != null) {
                                ChatDatabaseDao.saveGroupList(UserDatabaseManager.getInstance().getWriteDatabase(), userId, resp.data);
                            }
                        }
                    });
                }else{
                    Toast.makeText(mContext,ErrorCodeUtil.getErrorMsg(resp.code,resp.msg,SelectFriendActivity.this),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
