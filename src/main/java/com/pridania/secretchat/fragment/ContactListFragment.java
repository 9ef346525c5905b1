/*
 * Shows the user's friend list from the local database, with a lettered side index, header rows
 * for new friends, saved groups and secure channels, and a top-right action menu. onResume reads
 * the privacy mode and calls loadFriends, which queries and sorts rows on a pool thread and then
 * posts the list, index letters and letter positions to the handler; message 3 then passes them to
 * the side bar, the add-contacts button and the adapter. A pull-down calls fetchFriendList, which
 * stores the server's counts in preferences and its lists in the database; message 1 then ends the
 * refresh and reloads from the database, while failures send message 2. Pushed broadcasts either
 * refetch the header counts or reload the list, and the receiver registered in initView is
 * unregistered in onDestroy.
 */
package com.pridania.secretchat.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.beans.contact.SaveCount;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.activity.MeTalkMissionRobotActivity;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.ItemPopupMenu;
import com.pridania.secretchat.common.view.dialog.MainPopupWindowInterface;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.AddContactsActivity;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.contact.activity.MetalkGroupListActivity;
import com.pridania.secretchat.contact.activity.MetalkNewFriendActivity;
import com.pridania.secretchat.contact.activity.MetalkSecureChannellListActivity;
import com.pridania.secretchat.contact.activity.ShareInviteFriendActivity;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.contact.adapter.MetalkContactAdapter;
import com.pridania.secretchat.dynamic.FriendInfoCache;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.metalkview.pulltorefresh.PullableListView;
import com.pridania.zxing.view.MeTalkCaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class ContactListFragment extends MeTalkBaseFragment {
    TopView topView;
    PullToRefreshLayout pullToRefreshLayout;
    PullableListView listView;
    MetalkContactAdapter contactAdapter;
    View headView;
    View footView;
    RelativeLayout secureChannelLayout, newFriendLayout, groupLayout;
    TextView newFriendLabel, groupLabel;
    MeTalkSideBar sideBar;
    /**
     * Read once from preferences in initData. It is used both to filter local rows and to request
     * the server list, and it stays "" if nothing is stored.
     */
    String userId;
    private Button addContactsButton;

    // 接收MQTT推送广播，刷新计数或联系人列表
    BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push type comes from an int extra, and a missing extra gives -1, which falls to
            // default and is ignored. Friend requests and saved-group updates only refetch the
            // header counts, while added or deleted friends reload the list from the local
            // database without calling the server.
            final int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
            switch (type) {
                case BroadCastConstant.ADDFRIENDQUEST:
                    fetchSaveCount();
                    break;
                case BroadCastConstant.ADDFRIENDREFRESHLIST:
                    loadFriends();
                    break;
                case BroadCastConstant.DELETEFRIEND:
                    loadFriends();
                    break;
                case BroadCastConstant.UPDATESAVEGROUP:
                    fetchSaveCount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaced as a whole, never edited in place. The runnable that loadFriends posts assigns it,
     * and fetchFriendList also assigns it straight from the server reply.
     */
    List<FriendInfoModel> friendList = new ArrayList<FriendInfoModel>();
    /**
     * Starts as "0" and is overwritten from preferences on each onResume. It selects which model
     * rows loadFriends reads and whether the menu offers adding contacts and scanning.
     */
    String pricyMode = "0";
    /**
     * Maps each index entry to the index of its first row in the sorted list. It is swapped for a
     * new map, while indexLetters is final and is refilled in place.
     */
    Map<String, Integer> letterPositions = new HashMap<>();
    final ArrayList<String> indexLetters = new ArrayList<String>();

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment. Message 1
     * means server data was saved: end the refresh with code 0 and reload from the database.
     * Message 2 ends the refresh with code 1 on failure. Message 3 publishes friendList to the
     * side bar, the button and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    pullToRefreshLayout.refreshFinish(0);
                    loadFriends();
                    break;
                case 2:
                    pullToRefreshLayout.refreshFinish(1);
                    break;
                case 3:
                    // 查询完毕
                    if (friendList.size() > 0) {
                        sideBar.setVisibility(View.VISIBLE);
                        sideBar.setIndexItems(indexLetters.toArray(new String[indexLetters.size()]));

                        Log.i("Findme!", ContactListFragment.this.friendList.toString());

                        // The button hides once there are more than two rows, or when those few
                        // rows include a userId other than MetalkGroup and MetalkMissionRobot.
                        // Example: rows [MetalkGroup, MetalkMissionRobot] give size 2 and no
                        // normal friend, so the button shows; [MetalkGroup, any other user] hides
                        // it.
                        if (friendList.size() > 2) {
                            addContactsButton.setVisibility(View.GONE);
                        } else if (hasNormalFriend()) {
                            addContactsButton.setVisibility(View.GONE);
                        } else {
                            addContactsButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty list hides the side bar and always shows the add-contacts
                        // button.
                        sideBar.setVisibility(View.GONE);
                        addContactsButton.setVisibility(View.VISIBLE);
                    }
                    // Runs in both branches, so an empty result is also handed to the adapter.
                    contactAdapter.setItems(friendList);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the new-friend and saved-group counts for the userId stored in
     * preferences. Only a reply with code 200 is stored and shown; errors and other codes leave
     * the old counts and labels unchanged.
     */
    private void fetchSaveCount() {
        APIService.saveCount(new Observer<SaveCount>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SaveCount saveCount) {
                if (saveCount.code == 200) {
                    SharedPrefsHelper.putValue("saveGroupCount", saveCount.data.saveGroupCount);
                    SharedPrefsHelper.putValue("newFriendsCount", saveCount.data.newFriendsCount);
                    updateCountLabels();
                }
            }

        }, SharedPrefsHelper.getValue("userId", ""));
    }

    /**
     * Shows the counts last written to preferences by fetchSaveCount or fetchFriendList, so the
     * labels keep their values across restarts. A count of 0 shows the bare label, while 3 new
     * friends shows the new_friend_new text followed by "(3)".
     */
    private void updateCountLabels() {
        int newFriendCount = SharedPrefsHelper.getValue("newFriendsCount", 0);
        if (newFriendCount == 0)
            newFriendLabel.setText(getResources().getString(R.string.new_friend_new));
        else
            newFriendLabel.setText(getResources().getString(R.string.new_friend_new) + "(" + newFriendCount + ")");


        int groupCount = SharedPrefsHelper.getValue("saveGroupCount", 0);
        if (groupCount == 0)
            groupLabel.setText(getResources().getString(R.string.group));
        else
            groupLabel.setText(getResources().getString(R.string.group) + "(" + groupCount + ")");

    }

    /**
     * Runs the database query and the sort on a pool thread, then hands the results back through
     * handler.post so the shared fields change only on the handler's thread.
     */
    private void loadFriends() {
        ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<FriendInfoModel> loadedList;
                // Rows are limited to the current userId, bound to the placeholder, to model equal
                // to pricyMode, and to isInBlack = 0. They are ordered by PyFirst, and the Java
                // sort below then reorders them.
                if ("0".equals(pricyMode)) {
                    String strSql = "select * from friendInfoTable where clientId = ? "+
                            " and model = "+pricyMode+" "+" and isInBlack = 0 order by PyFirst ASC";
                    loadedList = ChatDatabaseDao.queryFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, strSql);
                } else {
                    String strSql1 = "select * from friendInfoTable where clientId = ? " +
                            " and model = " + pricyMode + " " + " and isInBlack = 0 order by PyFirst ASC";
                    loadedList = ChatDatabaseDao.queryFriendList(UserDatabaseManager.getInstance().getReadDatabase(), userId, strSql1);
                }
                // Rows whose PyFirst is "#" go after all others and rows with an empty PyFirst
                // before all others; the rest compare by the code of their first character.
                // Example: PyFirst values "#", "B", "", "A" sort to "", "A", "B", "#".
                Collections.sort(loadedList,new Comparator() {

                    @Override
                    public int compare(Object o, Object t1) {
                        FriendInfoModel item1 = (FriendInfoModel) o;
                        FriendInfoModel item2 = (FriendInfoModel) t1;
                        if ("#".equals(item1.getPyFirst())){
                            return "#".equals(item2.getPyFirst()) ? 0 : 1;
                        }
                        if ("#".equals(item2.getPyFirst())){
                            return -1;
                        }
                        if (TextUtils.isEmpty(item1.getPyFirst())) {
                            return TextUtils.isEmpty(item2.getPyFirst()) ? 0 : -1;
                        } else if (TextUtils.isEmpty(item2.getPyFirst())) {
                            return 1;
                        } else {
                            return (item1.getPyFirst().charAt(0) - item2.getPyFirst().charAt(0));
                        }
                    }
                });

                if (loadedList != null) {
                    // Builds the index into new collections on the pool thread, so the live fields
                    // are not changed while the list or side bar may be reading them.
                    final ArrayList<String> letters = new ArrayList<String>();
                    final Map<String, Integer> positions = new HashMap<>();
                    // The first index entry always maps to position 0, so choosing it scrolls to
                    // the top.
                    letters.add("\u2191");
                    positions.put("\u2191", 0);
                    for (int i = 0; i < loadedList.size(); i++) {
                        FriendInfoModel item = loadedList.get(i);
                        // Each row's letter comes from specialNickName, or from nickName when that
                        // is empty. Only the first row with each new letter records a position and
                        // gets its PyFirst set. Example: if the first two rows yield "A" and the
                        // third "B", the letters are the top entry, "A", "B", with positions 0, 0
                        // and 2.
                        String firsetChar = PinyinUtil.getInstance().getFirstChar(TextUtils.isEmpty(item.specialNickName) ? item.getNickName() : item.specialNickName);
                        if (!positions.containsKey(firsetChar)) {
                            item.setPyFirst(firsetChar);
                            letters.add(firsetChar);
                            positions.put(firsetChar, i);
                        }
                    }
                    // The three fields are assigned before message 3 is sent, so the side bar
                    // letters, scroll positions and adapter rows all come from the same load.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            friendList = loadedList;
                            indexLetters.clear();
                            indexLetters.addAll(letters);
                            letterPositions = positions;
                            handler.sendEmptyMessage(3);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns true as soon as any row has a userId other than MetalkGroup and MetalkMissionRobot.
     * An empty list gives false.
     */
    private boolean hasNormalFriend() {
        for (FriendInfoModel friendInfo : friendList) {
            if (!com.pridania.secretchat.framework.helper.TextUtils.equals(friendInfo.userId, "MetalkGroup") &&
                    !com.pridania.secretchat.framework.helper.TextUtils.equals(friendInfo.userId, "MetalkMissionRobot")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on each pull-down. onCompleted dismisses the dialog, and onError sends message 2 so the
     * pull-down ends with code 1.
     */
    public void fetchFriendList(final String userId) {
        APIService.getFriendList(new Observer<GetFriendListRequestModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onNext(GetFriendListRequestModel model) {
                // Null or any code other than 200 and 9400 is handled first. Both end the
                // pull-down as failed, and other codes are also toasted.
                if (model == null || model.code != 200 && model.code != 9400) {
                    if (model == null)
                        handler.sendEmptyMessage(2);
                    else {
                        toast(model);
                        handler.sendEmptyMessage(2);
                    }
                } else if (model != null && model.code == 9400) {
                    Toast.makeText(getActivity(),
                            ErrorCodeUtil.getErrorMsg(model.code, model.msg, (MetalkMainActivity) getActivity()),
                            Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(2);
                } else if (model != null && model.code == 200) {
                    // Counts are stored and shown before the list is checked, so they update even
                    // when the friend list comes back empty.
                    SharedPrefsHelper.putValue("newFriendsCount", model.data.newFriendsCount);
                    SharedPrefsHelper.putValue("saveGroupCount", model.data.saveGroupCount);
                    updateCountLabels();
                    // friendList now holds the server rows before they are saved. Message 1 later
                    // replaces it with the rows reread from the database.
                    friendList = model.data.friendsList;
                    //将友好关系表中的数据保存到本地
                    if (friendList == null || friendList.size() <= 0) {
                        // With no friends nothing is written, so the rows already stored remain
                        // and the reload shows them.
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    for (int i = 0; i < friendList.size(); i++) {
                        FriendInfoModel friendModel = friendList.get(i);
                        // MetalkMissionRobot and MetalkGroup are saved with model "0" and
                        // isInBlack "0", which is what the loadFriends query needs in normal mode
                        // to return them.
                        if ("MetalkMissionRobot".equals(friendModel.userId) || "MetalkGroup".equals(friendModel.userId)) {
                            friendModel.model = "0";
                            friendModel.isInBlack = "0";
                        }
                        // PyFirst is filled in from the shown name before saving, so the
                        // loadFriends query can order the stored rows by it.
                        String data = TextUtils.isEmpty(friendModel.specialNickName) ? friendModel.nickName : friendModel.specialNickName;
                        friendModel.PyFirst = PinyinUtil.getInstance().getFirstChar(data);
                    }


                    // Blacklisted rows get PyFirst the same way and are saved together with the
                    // friend list.
                    for (int i = 0; i < model.data.blackList.size(); i++) {
                        FriendInfoModel friendModel = model.data.blackList.get(i);
                        String data = TextUtils.isEmpty(friendModel.specialNickName) ? friendModel.nickName : friendModel.specialNickName;
                        friendModel.PyFirst = PinyinUtil.getInstance().getFirstChar(data);
                    }


                    // The write runs on a pool thread. FriendInfoCache is refreshed only after the
                    // save returns, and message 1 is sent last, so the reload starts after both.
                    ThreadUtil.getInstance(mContext).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveFriends(UserDatabaseManager.getInstance().getWriteDatabase(),
                                    userId,
                                    friendList,
                                    model.data.blackList);
                            FriendInfoCache.getInstance().refresh();
                            handler.sendEmptyMessage(1);

                        }
                    });


                }
            }
        }, userId);
    }


    @Override
    protected void initData() {
        super.initData();
        // The default "" is kept when no userId is stored.
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container.
        return inflater.inflate(R.layout.metalk_fragment_contacts, container, false);
    }

    @Override
    protected void initView(View v) {
        topView = (TopView) v.findViewById(R.id.topView);
        sideBar = (MeTalkSideBar) v.findViewById(R.id.multiple_contacts_sidebar);
        addContactsButton = (Button) v.findViewById(R.id.add_contacts_friend_btn);

        pullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.pull_to_refresh);
        listView = (PullableListView) v.findViewById(R.id.listView);
        // Only pull-down is enabled, so onLoadMore below has nothing to handle.
        pullToRefreshLayout.setPullDownEnable(true);
        pullToRefreshLayout.setPullUpEnable(false);
        headView = LayoutInflater.from(mContext).inflate(R.layout.metalk_contact_head_view, null);
        footView = LayoutInflater.from(mContext).inflate(R.layout.metalk_empty_foot_view, null);
        newFriendLayout = (RelativeLayout) headView.findViewById(R.id.rl_new_friend);
        groupLayout = (RelativeLayout) headView.findViewById(R.id.rl_group);
        secureChannelLayout = (RelativeLayout) headView.findViewById(R.id.rl_secure_channel);
        newFriendLabel = (TextView) headView.findViewById(R.id.tv1);
        groupLabel = (TextView) headView.findViewById(R.id.tv2);

        topView.setMiddleContent(mContext.getResources().getString(R.string.circle));
        topView.setRightImage(R.drawable.metalk_add_select);


        contactAdapter = new MetalkContactAdapter(mContext, 1);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // The header holds the new-friend, group and secure-channel rows bound above.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        listView.setAdapter(contactAdapter);

        // On TIRAMISU and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");//自定义的广播接收范围
        //注册接收的广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(contactsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(contactsReceiver, intentFilter);
        }
    }

    @Override
    protected void initWidgetActions() {
        addContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SyncContactsActivity.class));
            }
        });
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Each pull-down reloads from the server using the userId read in initData.
                fetchFriendList(userId);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

        contactAdapter.setOnItemClickListener(new MetalkContactAdapter.onListViewItemClickListener() {
            @Override
            public void onChatClick(FriendInfoModel data) {
                // The mission robot opens its own screen with talk type 100. Every other row opens
                // ChattingActivity with the row's own talkType.
                if (com.pridania.secretchat.framework.helper.TextUtils.equals("MetalkMissionRobot", data.getUserId())) {
                    Intent intent = new Intent(mContext, MeTalkMissionRobotActivity.class);
                    intent.putExtra("chatBundle", new ChatBundle(data.nickName, data.userId, 100));
                    startActivity(intent);
                } else {
                    LogUtil.e(" .>.>>>.   " + data.talkType);
                    ChattingActivity.start(mContext, new ChatBundle(data.nickName, data.userId, data.talkType));
                }
            }

            @Override
            public void onUserClick(FriendInfoModel data) {

                // talkType 103 opens a chat directly with type 103, and 104 does nothing on this
                // click. Any other type opens the contact detail screen, passing the special
                // nickname and icon when set and the plain ones otherwise.
                if(data.talkType==103||data.talkType==104)
                {
                    if(data.talkType==103)
                    {
                        ChattingActivity.start(mContext, new ChatBundle(data.nickName, data.userId, 103));
                    }
                    if(data.talkType==104)
                    {
                    }
                }
                else {
                    Intent intent = new Intent(mContext, MetalkContactDetailActivity.class);
                    intent.putExtra("friendId", data.userId);
                    intent.putExtra("friendNickname", com.pridania.secretchat.framework.helper.TextUtils.isEmpty(data.specialNickName) ? data.nickName : data.specialNickName);
                    intent.putExtra("friendIdIcon", com.pridania.secretchat.framework.helper.TextUtils.isEmpty(data.specialIcon) ? data.icon : data.specialIcon);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }


            }
        });

        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

            // Skips repeated events while the finger stays on the same letter, so the list is not
            // scrolled again to the same place.
            private String lastIndexItem;

            @Override
            public void onSelectIndexItem(String str) {
                if (!com.pridania.secretchat.framework.helper.TextUtils.equals(lastIndexItem, str)) {
                    lastIndexItem = str;
                    // Positions are indexes into the sorted list built by loadFriends. The scroll
                    // takes 200 ms and brings that position to the top edge.
                    int pos = letterPositions.get(lastIndexItem);
                    if (pos >= 0)
                        listView.smoothScrollToPositionFromTop(pos, 0, 200);
                }
            }
        });

        topView.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public boolean onLeftLongClick(View v) {
                return false;
            }

            @Override
            public void onRightClick(View v) {
                // The entries with ids 1 (add contacts) and 2 (scan QR code) are added only when
                // pricyMode is "0"; the others are always offered.
                List<ItemModel> itemList = new ArrayList<ItemModel>();
                itemList.add(new ItemModel(ContactListFragment.this.getResources().getString(R.string.create_a_group_new), R.mipmap.metalk_group_start, 0));
                if (pricyMode.equals("0")) {//隐私模式下不能添加好友和扫码
                    itemList.add(new ItemModel(R.string.add_contacts_people, R.mipmap.metalk_add_contacts, 1));
                    itemList.add(new ItemModel(R.string.scan_qrcode, R.mipmap.metalk_qr_code, 2));
                }
                itemList.add(new ItemModel(R.string.invite_friends, R.mipmap.metalk_invite_friends, 3));
                itemList.add(new ItemModel(R.string.search, R.mipmap.metalk_search, 4));
                ItemPopupMenu popupMenus = new ItemPopupMenu(mContext, itemList);
                popupMenus.show(v);

                popupMenus.setPopupWindowInterface(new MainPopupWindowInterface() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0: //发起群聊
                                Intent createGroupIntent = new Intent(mContext, SelectFriendActivity.class);
                                createGroupIntent.putExtra("type", "createGroup");
                                startActivity(createGroupIntent);
                                break;
                            case 1://add contacts
                                Intent addContactsIntent = new Intent(mContext, AddContactsActivity.class);
                                // The same activity is started with type 1 here and with type 2
                                // for search.
                                addContactsIntent.putExtra("type", 1);
                                startActivity(addContactsIntent);
                                break;
                            case 2://扫一扫
                                // Without camera permission, the request uses code 213, and
                                // onRequestPermissionsResult answers that code by opening the
                                // scanner. With the permission, the scanner opens at once.
                                if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
                                    PermissionHelper.requestPermissions(mContext, 213, new String[]{Manifest.permission.CAMERA});
                                } else {
                                    startActivity(new Intent(mContext, MeTalkCaptureActivity.class));
                                }
                                break;
                            case 3://invite friends
                                Intent inviteIntent = new Intent(mContext, ShareInviteFriendActivity.class);
                                startActivity(inviteIntent);
                                break;
                            case 4://search friends
                                Intent searchFriendsIntent = new Intent(mContext, AddContactsActivity.class);
                                searchFriendsIntent.putExtra("type", 2);
                                startActivity(searchFriendsIntent);
                                break;
                            default:
                                break;

                        }
                    }
                });
            }

            @Override
            public boolean onRightLongClick(View v) {
                return false;
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public boolean onMiddleLongClick(View v) {
                return false;
            }

        });

        secureChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MetalkSecureChannellListActivity.class));
            }
        });

        // Calls isShowContactRed(false) on the host before opening the new-friend list, so the
        // host must be a MetalkMainActivity or the cast fails.
        newFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MetalkMainActivity) getActivity()).isShowContactRed(false);
                Intent intent = new Intent(mContext, MetalkNewFriendActivity.class);
                startActivity(intent);
            }
        });
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MetalkGroupListActivity.class);
                intent.putExtra("type", "saveGroup");
                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initView. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(contactsReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 213:
                // Code 213 comes from the scan menu item. The scanner opens if any requested
                // permission was granted.
                if (PermissionHelper.isAnyGranted(grantResults))
                    startActivity(new Intent(mContext, MeTalkCaptureActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The "pricyModel" preference defaults to "" when unset, which is neither "0" nor "1". "1"
        // shows the privacy-mode icon on the left, and anything else hides top view item 0.
        pricyMode = SharedPrefsHelper.getValue("pricyModel", "");
        if (com.pridania.secretchat.framework.helper.TextUtils.equals("1", pricyMode))//0是正常模式，1是隐私模式
            topView.setLeftImage(R.drawable.metalk_procacy_mode);
        else
            topView.setItemVisible(0, false);

        // Reloading on every resume picks up a changed mode and any rows written while the
        // fragment was hidden. The labels likewise reread the stored counts.
        loadFriends();
        updateCountLabels();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
