/*
 * Shows a list of friends or group members for the mode passed in the "type" extra, and lets the
 * user manage that list. Each onResume reloads the list: two modes fetch it from the server
 * through APIService, and the others query the local chat database on a pooled worker thread.
 * Every load ends the same way. Entries get a first-letter key from PinyinUtil, the list is sorted
 * with "#" entries last, a side-bar index of letter-to-position pairs is built, and handler
 * message 1 refreshes the title bar, adapter and side bar. The top-bar right button builds an
 * add/remove dialog that routes to SelectFriendActivity, or, in "changeCreater" mode, confirms
 * transferring the group to the tapped member. initView reads type, which initData fills from the
 * intent extras, so initData must run first.
 */
package com.pridania.secretchat.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.contact.news.resp.GiveGroupRespBean;
import com.pridania.secretchat.beans.dynamic.FouceFriendListModel;
import com.pridania.secretchat.common.adapter.SetDynamicFriendAdapter;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * Screen whose contents, title and top-bar actions are all chosen by the type string; friends,
 * indexItems and indexPositions are the state that the loaders, the handler, the search header and
 * the side bar share.
 */
public class SetDynamicActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private ListView listView;
    private MetalkSearchView searchView;
    private TextView tipView;
    private SetDynamicFriendAdapter friendAdapter;
    private MeTalkSideBar sideBar;

    private String userId;

    private String pricyModel;
    /**
     * Mode key compared against literals such as "groupList" or "callWho"; each comparison puts
     * the literal first, so a missing extra (null) makes the comparison false and never throws.
     */
    private String type = "";

    private NewVerifyWayDialog verifyDialog;

    /**
     * Maps each side-bar label to the list index of the first friend carrying that label; "↑"
     * always maps to 0, and onResume replaces the whole map on the main thread.
     */
    private Map<String, Integer> indexPositions = new HashMap<String, Integer>();
    /**
     * Side-bar labels in display order, filled in place because the field is final; the first
     * label is "↑" whenever the list is non-empty.
     */
    private final ArrayList<String> indexItems = new ArrayList<String>();

    /**
     * Group context from the extras, forwarded to SelectFriendActivity and the adapter; creater is
     * also compared with userId to decide who may remove members.
     */
    private String groupId;
    private String creater = "";
    /**
     * Passed on only when inviting members from a non-empty group list.
     */
    int isAdd;

    /**
     * 是否是群主
     */
    boolean isCreater;
    /**
     * 选中的成员id
     */
    String selectedUserId = "";
    /**
     * 选中的成员昵称
     */
    String selectedNickname = "";

    /**
     * 处理信息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 redraws from the current friends and index; 2 and 5 close the screen, and
            // 5 is sent once transferred-group members are saved.
            switch (msg.what) {
                case 1:
                    // callWho leaves the right button untouched and changeCreater shows a confirm
                    // label; every other mode shows a "more" icon when there are entries and an
                    // add icon plus a mode-specific hint when the list is empty.
                    if (!TextUtils.equals("callWho", type)) {
                        if (!"changeCreater".equals(type)) {
                            if(friends.size()>0){
                                tipView.setVisibility(View.GONE);
                                topView.setRightImage(R.drawable.metalk_more_caozuo_select);
                            }else {
                                if ("resetPriFriend".equals(type) ) {
                                    tipView.setVisibility(View.VISIBLE);
                                    tipView.setText(R.string.You_not_have_close_friend);
                                }
                                else if("not_look_he".equals(type) || "not_look_he".equals(type)){
                                    tipView.setVisibility(View.VISIBLE);
                                    tipView.setText(R.string.no_contact_has_been_set_for);
                                }
                                else {
                                    tipView.setVisibility(View.VISIBLE);
                                    tipView.setText(R.string.no_contact_has_been_set_for);
                                }
                                topView.setRightImage(R.drawable.metalk_add_select);
                            }
                        } else {
                            topView.setRightContent(getResources().getString(R.string.confirm));
                        }
                    }
                    // The adapter is handed the field's current list; the search callbacks later
                    // swap in searchResults and back.
                    friendAdapter.setFriends(friends);
                    if (friends.size()>0) {
                        sideBar.setVisibility(View.VISIBLE);
                        // Labels come from indexItems; onSelectIndexItem turns a tapped label back
                        // into a position through indexPositions.
                        sideBar.setIndexItems(indexItems.toArray(new String[indexItems.size()]));
                    }else {
                        sideBar.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    finish();
                    break;
                case 5:
                    finish();
                    break;
            }
        }
    };

    /**
     * Reused buffer for search matches, cleared on every keystroke and whenever search opens.
     */
    List<FriendInfoModel> searchResults = new ArrayList<FriendInfoModel>();
    /**
     * Each loader replaces this reference instead of mutating it, which is why onResume copies it
     * before handing it to a worker thread.
     */
    List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();

    /**
     * 加载不接收其动态的好友列表
     */
    private void loadNotReceiveHimEventList() {
        // The progress dialog is dismissed in both onError and onNext; onCompleted does nothing.
        showDialog();
        APIService.notReceiveHimEventList(new Observer<FouceFriendListModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getResources().getString(R.string.internet_connection_unstable));
            }

            @Override
            public void onNext(FouceFriendListModel model) {
                dismissDialog();
                // Only code 200 replaces the list and re-sorts; any other reply keeps the previous
                // list and shows the generic connection toast.
                if (model != null && model.code == 200) {
                    friends = model.data;
                    sortAndIndexFriends();
                } else {
                    toast(getResources().getString(R.string.internet_connection_unstable));
                }
            }
        });

    }

    /**
     * 加载不接收其动态通知的好友列表
     */
    private void loadNotReceiveEventNoticeList() {
        showDialog();
        APIService.notReceiveHimEventNoticeList(new Observer<FouceFriendListModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(getResources().getString(R.string.internet_connection_unstable));
            }

            @Override
            public void onNext(FouceFriendListModel model) {
                dismissDialog();
                // Success replaces friends; a non-200 reply shows the model's own message, and a
                // null reply shows the generic failure string.
                if (model != null && model.code == 200) {
                    friends = model.data;
                    sortAndIndexFriends();
                } else if(model!=null){
                    toast(model);
                }
                else {
                    toast(R.string.conect_fail);
                }
            }
        });

    }

    /**
     * 排序和索引
     */
    private void sortAndIndexFriends() {
        // An entry whose PyFirst is exactly "" keeps it; every other entry, null included, gets
        // the first character PinyinUtil derives from its nickname.
        for (FriendInfoModel userModel : friends) {
            if (!"".equals(userModel.PyFirst)) {
                userModel.setPyFirst(PinyinUtil.getInstance().getFirstChar(userModel.getNickName()));
            }
        }

        // Resulting order: empty keys first, then non-empty keys by the char code of their first
        // character, then "#" entries last. For example, keys B, "", #, A sort to "", A, B, #.
        // Collections.sort is stable, so entries with equal keys keep their incoming order.
        Collections.sort(friends, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFriends((FriendInfoModel) lhs, (FriendInfoModel) rhs);
            }

            public int compareFriends(FriendInfoModel friend1, FriendInfoModel friend2) {
                if (("#".equals(friend1.getPyFirst()) && "#".equals(friend2.getPyFirst()))
                        || (android.text.TextUtils.isEmpty(friend1.getPyFirst()) && android.text.TextUtils.isEmpty(friend2.getPyFirst()))) {
                    return 0;
                }
                if ("#".equals(friend2.getPyFirst())) {
                    return -1;
                }
                if ("#".equals(friend1.getPyFirst())) {
                    return 1;
                }
                if (!android.text.TextUtils.isEmpty(friend1.getPyFirst())) {
                    if (android.text.TextUtils.isEmpty(friend2.getPyFirst())) {
                        return 1;
                    }
                    return friend1.getPyFirst().charAt(0) - friend2.getPyFirst().charAt(0);
                }
                return -1;
            }
        });
        // Indexes each distinct non-empty key at the index of its first occurrence; sorted keys A,
        // A, B give ↑→0, A→0, B→2. An empty list leaves the old index in place, and the handler
        // hides the side bar in that case.
        if (friends != null && friends.size() > 0) {
            indexItems.clear();
            indexPositions.clear();
            indexItems.add("↑");
            indexPositions.put("↑", 0);
            for (int i = 0; i < friends.size(); ++i) {
                if (!"".equals(friends.get(i).PyFirst) && !indexPositions.containsKey(friends.get(i).PyFirst)) {
                    indexItems.add(friends.get(i).PyFirst);
                    indexPositions.put(friends.get(i).PyFirst, i);
                }
            }
        }
        // The handler was created with the activity, so the redraw runs on its thread, after the
        // current callback returns.
        handler.sendEmptyMessage(1);
    }


    /**
     * 加载群组成员
     *
     * @param groupid 群组id
     */
    public void loadGroupMembers(final String groupid) {
        // Used after a successful ownership transfer. It fetches the members, stores them on the
        // worker pool, and only then sends message 5 to close the screen; a non-200 reply only
        // dismisses the dialog.
        GroupService.getGroupMembersInfo(groupid, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", SetDynamicActivity.this));
            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean respBean) {
                dismissDialog();
                if (respBean.code == 200) {
                    ThreadUtil.getInstance(SetDynamicActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The database write runs off the main thread, and the finish message
                            // is queued only after it completes.
                            ChatDatabaseDao.saveGroupList(UserDatabaseManager.getInstance().getWriteDatabase(), userId, respBean.data);
                            handler.sendEmptyMessage(5);
                        }
                    });

                }
            }
        });
    }

    /**
     * 转移群主
     *
     * @param groupid 群组id
     */
    public void transferGroup(final String groupid, String userId) {
        // On success the dialog stays up through loadGroupMembers, which dismisses it; on failure
        // it is dismissed here.
        showDialog();
        GroupService.giveGroup(groupid, userId, new Observer<GiveGroupRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                toast(ErrorCodeUtil.getErrorMsg(0, "", SetDynamicActivity.this));
            }

            @Override
            public void onNext(GiveGroupRespBean respBean) {
                // A failed reply shows the server's code and message; a null reply falls back to
                // code 0 with an empty message.
                if (respBean != null && respBean.isSuccessful()) {
                    loadGroupMembers(groupid);
                } else {
                    dismissDialog();
                    toast(respBean != null
                            ? ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, SetDynamicActivity.this)
                            : ErrorCodeUtil.getErrorMsg(0, "", SetDynamicActivity.this));
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both values default to "" when nothing is stored.
        userId = SharedPrefsHelper.getValue("userId", "");
        pricyModel = SharedPrefsHelper.getValue("pricyModel", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, type keeps "", the group fields stay null or "", isAdd is 0 and
            // isCreater is false.
            type = bundle.getString("type");
            groupId = bundle.getString("groupId");
            creater = bundle.getString("creater");
            isAdd = bundle.getInt("is_add");
            isCreater = bundle.getBoolean("isCreater");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_select_friend);
        topView = (TopView) findViewById(R.id.top_view);
        // Picking someone to mention uses a close icon; every other mode uses a back arrow.
        topView.setLeftImage("callWho".equals(type) ? R.drawable.metalk_title_x_select : R.drawable.metalk_back_selector);
        // The group modes (groupList, changeCreater, callWho) are titled as a member list; all
        // others are titled as friend selection.
        if (!"groupList".equals(type) && !"changeCreater".equals(type) && !"callWho".equals(type)) {
            topView.setMiddleContent(getResources().getString(R.string.select_friend));
        } else {
            topView.setMiddleContent(getResources().getString(R.string.group_memberss));
        }

        tipView = (TextView) findViewById(R.id.tv_tip);
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (MeTalkSideBar) findViewById(R.id.multiple_contacts_sidebar);
        // The search view becomes list header 0 and is added before setAdapter, which older
        // Android versions require.
        searchView = new MetalkSearchView(this);
        listView.addHeaderView(searchView);
        // The adapter gets type and creater so its rows can vary with the mode and the group
        // owner.
        friendAdapter = new SetDynamicFriendAdapter(this, type, creater);
        listView.setAdapter(friendAdapter);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The row-tap result depends on the mode: remember the choice, return it to the caller, or
        // open the contact's detail screen.
        friendAdapter.setListener(new SetDynamicFriendAdapter.AdapterListener() {
            @Override
            public void onFriendChosen(String objId, String nickName, String url) {
                if ("changeCreater".equals(type)) {
                    // Only records the pick; the transfer itself starts from the top-bar confirm
                    // button.
                    selectedUserId = objId;
                    selectedNickname = nickName;
                } else if (TextUtils.equals("callWho", type)) {
                    Intent intent = new Intent();
                    // The result extra "userId" carries the tapped nickname, or the signed-in
                    // user's id when the nickname is empty.
                    intent.putExtra("userId", TextUtils.isEmpty(nickName) ? userId : nickName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if ("groupList".equals(type)) {
                    // Tapping your own row in the group list does nothing.
                    if (!TextUtils.equals(userId, objId)) {
                        Intent intent = new Intent(SetDynamicActivity.this, MetalkContactDetailActivity.class);
                        if (SharedPrefsHelper.getValue("userId", "").equals(objId)) {
                            intent.putExtra("type", "5");
                        } else {
                            // Maps the stored black-list state to the detail screen's type extra:
                            // 1 gives "0", 2 gives "2", and anything else gives "1".
                            int model = ChatDatabaseDao.getFriendBlackState(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""), objId);
                            if (model == 1) {
                                intent.putExtra("type", "0");
                            } else if (model == 2) {
                                intent.putExtra("type", "2");
                            } else {
                                intent.putExtra("type", "1");
                            }
                        }
                        intent.putExtra("friendId", objId);
                        intent.putExtra("friendIdIcon", url);
                        intent.putExtra("friendNickname", nickName);
                        startActivity(intent);
                    }
                }
            }
        });

        // The five privacy-list modes follow one pattern. A non-empty list builds a dialog whose
        // first option adds and third option removes, each launching SelectFriendActivity with a
        // mode-specific type; an empty list goes straight to adding. groupList and changeCreater
        // are handled separately below.
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if ("resetPriFriend".equals(type) ) {
                    if (friends.size() > 0) {
                        // The second option's callback is empty; only the first and third options
                        // act.
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.add_friends), true, "", false, getResources().getString(R.string.remove_friends), true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "addFriend");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "deleteFriend");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "addFriend");
                        startActivity(intent);
                    }
                } else if ("not_look_me".equals(type)) {
                    if (friends.size() > 0) {
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.add_friends), true, "", false, getResources().getString(R.string.remove_friends), true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "addFriendNotLookMe");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "deleteFriendNotLookMe");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "addFriendNotLookMe");
                        startActivity(intent);
                    }
                } else if ("not_receive_event_notif".equals(type)) {

                    if (friends.size() > 0) {
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.add_friends), true, "", false, getResources().getString(R.string.remove_friends), true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "add_not_receive_event_notif");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "delete_not_receive_event_notif");
                                // The two dynamic-event removal modes also pass the current list
                                // as "dataList" so the next screen can show who is already listed.
                                intent.putExtra("dataList", (Serializable) friends);
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "add_not_receive_event_notif");
                        startActivity(intent);
                    }
                }
                else if ("not_receive_event".equals(type)) {

                    if (friends.size() > 0) {
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.add_friends), true, "", false, getResources().getString(R.string.remove_friends), true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "add_not_receive_event");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "delete_not_receive_event");
                                intent.putExtra("dataList", (Serializable) friends);
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "add_not_receive_event");
                        startActivity(intent);
                    }
                }
                else if ("not_look_he".equals(type)) {
                    if (friends.size() > 0) {
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.add_friends), true, "", false, getResources().getString(R.string.remove_friends), true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "addFriendNotLookHe");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "deleteFriendNotLookHe");
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "addFriendNotLookHe");
                        startActivity(intent);
                    }
                } else if ("groupList".equals(type)) {
                    if (friends.size() > 0) {
                        // The remove label is passed only when the signed-in user is the creator,
                        // and onThirdClick checks this again before opening removal.
                        verifyDialog = new NewVerifyWayDialog(SetDynamicActivity.this, R.style.my_dialog, getResources().getString(R.string.invite_new_group_member), true, "", false, userId.equals(creater) ? getResources().getString(R.string.remove_group_member) : "", true);
                        verifyDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                            @Override
                            public void onFirstClick() {
                                Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                intent.putExtra("type", "addGroupMember");
                                intent.putExtra("groupId", groupId);
                                intent.putExtra("creater", creater);
                                // Only this path forwards isAdd and isCreater; the empty-list path
                                // below sends just groupId and creater.
                                intent.putExtra("is_add", isAdd);
                                intent.putExtra("isCreater", isCreater);
                                startActivity(intent);
                                verifyDialog.dismiss();
                            }

                            @Override
                            public void onSecondClick() {

                            }

                            @Override
                            public void onThirdClick() {
                                if (userId.equals(creater)) {
                                    Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                                    intent.putExtra("type", "deleteGroupMember");
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("creater", creater);
                                    startActivity(intent);
                                    verifyDialog.dismiss();
                                } else {
                                    toast(getResources().getString(R.string.only_administrators_can_delete));
                                }
                            }
                        });

                    } else {
                        Intent intent = new Intent(SetDynamicActivity.this, SelectFriendActivity.class);
                        intent.putExtra("type", "addGroupMember");
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("creater", creater);
                        startActivity(intent);
                    }
                } else if ("changeCreater".equals(type)) {
                    // Confirm does nothing until a member has been tapped, which sets
                    // selectedUserId.
                    if (!TextUtils.isEmpty(selectedUserId)) {
                        final MyAlertDialog dialog = new MyAlertDialog(SetDynamicActivity.this, R.style.my_dialog);
                        // The confirmation text is the localized template filled with the chosen
                        // nickname, then rendered as HTML.
                        dialog.showSpannedMessage(getResources().getString(R.string.sync_tip_title), android.text.Html.fromHtml(StringHandler.format(getResources().getString(R.string.you_determine_the_transfer), selectedNickname)), false, false);
                        dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int tag) {
                                // Only tag 1 starts the transfer; any other tag just leaves the
                                // dialog's own handling.
                                switch (tag) {
                                    case 1:
                                        transferGroup(groupId, selectedUserId);
                                        break;
                                }

                            }
                        });
                    }
                }
            }
        });

        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {
            // Remembers the last label so dragging across the same letter does not restart the
            // scroll.
            private String lastLetter;

            @Override
            public void onSelectIndexItem(String letter) {
                if (!TextUtils.equals(lastLetter, letter)) {
                    lastLetter = letter;
                    // Labels shown by the side bar come from indexItems, whose entries are keys of
                    // indexPositions, so the lookup pairs a label with its first list index.
                    int position = indexPositions.get(lastLetter);
                    if (position >= 0) {
                        // Scrolls over 200 ms so the target row sits at the top of the list.
                        listView.smoothScrollToPositionFromTop(position, 0, 200);
                    }
                }
            }
        });
        searchView.setOnRefreshListener(new MetalkSearchView.OnRefreshListener() {
            @Override
            public void onSearchTextChanged(String searchText) {
                // Filters friends by a case-sensitive substring match on nickName or
                // specialNickName; empty text shows an empty list rather than everyone.
                searchResults.clear();
                if (!TextUtils.isEmpty(searchText)) {
                    for (int i = 0; i < friends.size(); i++) {
                        if (friends.get(i).nickName.contains(searchText) || friends.get(i).specialNickName.contains(searchText)) {
                            searchResults.add(friends.get(i));
                        }
                    }
                }
                friendAdapter.setFriends(searchResults);
            }

            @Override
            public void onSearchOpened() {
                // Opening search starts from an empty result list and hides the side bar, whose
                // positions refer to the full list.
                searchResults.clear();
                sideBar.setVisibility(View.GONE);
                friendAdapter.setFriends(searchResults);
            }

            @Override
            public void onSearchClosed() {
                // Closing search restores the full list, and shows the side bar only when there is
                // something to index.
                if(friends.size()>0){
                    sideBar.setVisibility(View.VISIBLE);
                }
                else {
                    sideBar.setVisibility(View.GONE);
                }
                friendAdapter.setFriends(friends);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending refresh and close messages are removed so they do not touch views after the
        // screen is destroyed.
        dismissDialog();
        handler.removeMessages(1);
        handler.removeMessages(2);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in SelectFriendActivity show up when the user
        // comes back.
        if ("not_receive_event_notif".equals(type) ) {
            loadNotReceiveEventNoticeList();
        }
        else if ("not_receive_event".equals(type) ) {
            loadNotReceiveHimEventList();
        }
        else {
            // Snapshot of the current list, used unchanged when the type matches none of the
            // database branches below.
            final List<FriendInfoModel> currentFriends = new ArrayList<FriendInfoModel>(friends);
            ThreadUtil.getInstance(SetDynamicActivity.this).getFixedThreadPool().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            List<FriendInfoModel> friends = currentFriends;
                            // Local index structures shadow the fields; they are built on the
                            // worker thread and reach the activity only inside handler.post.
                            final ArrayList<String> indexItems = new ArrayList<String>();
                            final Map<String, Integer> indexPositions = new HashMap<String, Integer>();
                            if ("not_look_me".equals(type)) {
                                // Each query binds userId to clientId; black-listed friends are
                                // excluded in the two visibility modes, and resetPriFriend selects
                                // rows with model 1.
                                friends = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable where clientId = ?  and  isAllowHeSeeMyDynamic = 1 and isInBlack =0 order by PyFirst ASC ");
                            } else if ("not_look_he".equals(type)) {
                                friends = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable where clientId = ?  and isSeeHimDynamic = 1 and isInBlack =0 order by PyFirst ASC ");
                            } else if ("resetPriFriend".equals(type)) {
                                friends = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, "select * from friendInfoTable where clientId = ? and model= 1   order by PyFirst ASC ");
                            } else if ("groupList".equals(type) || "callWho".equals(type)) {
                                friends = ChatDatabaseDao.getGroupMembersAsFriends(UserDatabaseManager.getInstance().getReadDatabase(), userId, groupId, creater);
                            } else if ("changeCreater".equals(type)) {
                                friends = ChatDatabaseDao.getGroupMembersAsFriends(UserDatabaseManager.getInstance().getReadDatabase(), userId, groupId, creater);
                                // Clears any earlier selection flag so the transfer list starts
                                // with nothing chosen.
                                for (int i = 0; i < friends.size(); ++i) {
                                    friends.get(i).isSelet = false;
                                }
                            }
                            // Same key normalization as in sortAndIndexFriends; it must run before
                            // sorting because the comparator reads PyFirst.
                            for (FriendInfoModel userModel : friends) {
                                if (!"".equals(userModel.PyFirst)) {
                                    userModel.setPyFirst(PinyinUtil.getInstance().getFirstChar(userModel.getNickName()));
                                }
                            }

                            // Same ordering as sortAndIndexFriends: empty keys first, then by
                            // first character, then "#".
                            Collections.sort(friends, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareFriends((FriendInfoModel) lhs, (FriendInfoModel) rhs);
                                }

                                public int compareFriends(FriendInfoModel friend1, FriendInfoModel friend2) {
                                    if (("#".equals(friend1.getPyFirst()) && "#".equals(friend2.getPyFirst()))
                                            || (android.text.TextUtils.isEmpty(friend1.getPyFirst()) && android.text.TextUtils.isEmpty(friend2.getPyFirst()))) {
                                        return 0;
                                    }
                                    if ("#".equals(friend2.getPyFirst())) {
                                        return -1;
                                    }
                                    if ("#".equals(friend1.getPyFirst())) {
                                        return 1;
                                    }
                                    if (!android.text.TextUtils.isEmpty(friend1.getPyFirst())) {
                                        if (android.text.TextUtils.isEmpty(friend2.getPyFirst())) {
                                            return 1;
                                        }
                                        return friend1.getPyFirst().charAt(0) - friend2.getPyFirst().charAt(0);
                                    }
                                    return -1;
                                }
                            });

                            // Builds the label-to-first-index map exactly as sortAndIndexFriends
                            // does, with "↑" fixed at 0.
                            if (friends != null && friends.size() > 0) {
                                indexItems.clear();
                                indexPositions.clear();
                                indexItems.add("↑");
                                indexPositions.put("↑", 0);
                                for (int i = 0; i < friends.size(); ++i) {
                                    if (!"".equals(friends.get(i).PyFirst) && !indexPositions.containsKey(friends.get(i).PyFirst)) {
                                        indexItems.add(friends.get(i).PyFirst);
                                        indexPositions.put(friends.get(i).PyFirst, i);
                                    }
                                }

                            }


                            // Final reference so the main-thread runnable can read the sorted
                            // list.
                            final List<FriendInfoModel> sortedFriends = friends;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The index is published only for a non-empty list; otherwise
                                    // the old index stays, and message 1 hides the side bar.
                                    if (sortedFriends.size() > 0) {
                                        SetDynamicActivity.this.indexItems.clear();
                                        SetDynamicActivity.this.indexItems.addAll(indexItems);
                                        // The map is swapped by reference, while indexItems, being
                                        // final, is refilled in place.
                                        SetDynamicActivity.this.indexPositions = indexPositions;
                                    }
                                    SetDynamicActivity.this.friends = sortedFriends;
                                    // Queued behind this runnable, so the redraw sees the new list
                                    // and index.
                                    handler.sendEmptyMessage(1);
                                }
                            });
                        }
                    });

        }

    }


}
