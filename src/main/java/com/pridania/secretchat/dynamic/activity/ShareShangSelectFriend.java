/*
 * Lets the user pick a friend and send them a shared reward post as a chat message. initData reads
 * the post from the intent. initView then loads friends that are not blacklisted on a pool thread,
 * sorts them by their first-letter key, and records each side-bar letter with its first list
 * position before filling the adapter on the UI thread. When the user taps a friend and confirms,
 * the post is stored locally, sent over the message socket, and the screen closes. The send
 * acknowledgement later updates the stored send state in the background.
 */
package com.pridania.secretchat.dynamic.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.common.view.MeTalkSideBar;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.MetalkContactAdapter;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.service.Crypto;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

import io.socket.client.Ack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 分享悬赏选择朋友！
 *
 */
public class ShareShangSelectFriend extends MeTalkScreenLockActivity{

    private TopView topView;
    private MeTalkSideBar sideBar;
    private List<FriendInfoModel> friendList;
    private MetalkContactAdapter contactAdapter;
    private ListView listView;
    /**
     * The post being shared. Its id, subject and end time fill the chat message. It is set in
     * initData and read when the user confirms.
     */
    MetalkDynamicModel dynamicModel;

    /**
     * Maps each side-bar letter to the list index of the first friend under it, with the arrow
     * entry mapped to 0. It is filled on the pool thread and read by the side-bar listener.
     */
    Map<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Side-bar letters in list order, always starting with the arrow entry.
     */
    final ArrayList<String> sectionLetters = new ArrayList<String>();

    @Override
    protected void initData() {
        super.initData();
        dynamicModel = (MetalkDynamicModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activty_share_shangjin_select);
        topView = (TopView) findViewById(R.id.topview);
        sideBar = (MeTalkSideBar) findViewById(R.id.multiple_contacts_sidebar);
        listView = (ListView) findViewById(R.id.listview);

        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getString(R.string.select_friend));

        contactAdapter = new MetalkContactAdapter(mContext, 2);
        listView.setAdapter(contactAdapter);

        LogUtil.e("=========dynamicMode;=====>" + new Gson().toJson(dynamicModel));
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                //获取当前好友中没有屏蔽(isInBlack = 0)的好友
                String queryFriendListSql = "select * from friendInfoTable where clientId = ? " + " and model = " + pricyModel + " " +
                        " and isInBlack =0 " + "    order by PyFirst ASC";
                friendList = ChatDatabaseDao.queryFilteredFriendList(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, queryFriendListSql);
                LogUtil.e("=====list.size========>" + friendList.size());
                // Sorts by the first character of PyFirst: empty keys first, then letters by
                // character code, then "#" keys last. For example, keys "", "B", "#", "A" end up
                // as "", "A", "B", "#".
                Collections.sort(friendList, new Comparator() {
                    public int compare(Object old, Object news) {
                        FriendInfoModel oldUser = (FriendInfoModel) old;
                        FriendInfoModel newsUser = (FriendInfoModel) news;
                        int lastCompare = 1;
                        // When both keys are "#" or both are empty they compare as equal.
                        if ("#".equals(oldUser.getPyFirst())) {
                            lastCompare = "#".equals(newsUser.getPyFirst()) ? 0 : 1;
                        } else if ("#".equals(newsUser.getPyFirst())) {
                            lastCompare = -1;
                        } else if (TextUtils.isEmpty(oldUser.getPyFirst())) {
                            lastCompare = TextUtils.isEmpty(newsUser.getPyFirst()) ? 0 : -1;
                        } else if (TextUtils.isEmpty(newsUser.getPyFirst())) {
                            lastCompare = 1;
                        } else {
                            lastCompare = oldUser.getPyFirst().charAt(0) - newsUser.getPyFirst().charAt(0);
                        }
                        return lastCompare;
                    }
                });
                if (friendList != null) {
                    sectionLetters.clear();
                    sectionPositions.clear();
                    // The arrow entry heads the side bar and jumps to index 0, the top of the
                    // list.
                    sectionLetters.add("↑");
                    sectionPositions.put("↑", 0);
                    for (int index = 0; index < friendList.size(); index++) {
                        // A new section starts at the first friend whose stored PyFirst is not yet
                        // a key. That friend's PyFirst is replaced by the first pinyin letter of
                        // the nickname, which is recorded with this index. For example, with
                        // stored keys A, A, B and computed letters A and B, the map becomes ↑→0,
                        // A→0, B→2.
                        if (!(sectionPositions.containsKey(friendList.get(index).PyFirst))) {
                            String pinyinName = friendList.get(index).getNickName();
                            String pinyinFirstCharacter = PinyinUtil.getInstance().getFirstChar(pinyinName);
                            friendList.get(index).setPyFirst(pinyinFirstCharacter);
                            sectionLetters.add(pinyinFirstCharacter);
                            sectionPositions.put(pinyinFirstCharacter, index);
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result hides the side bar, but the adapter still receives the
                        // empty list.
                        if (friendList.size() > 0) {
                            sideBar.setVisibility(View.VISIBLE);
                            sideBar.setIndexItems(sectionLetters.toArray(new String[sectionLetters.size()]));
                        } else {
                            sideBar.setVisibility(View.GONE);
                        }
                        contactAdapter.setItems(friendList);
                    }
                });
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();

        sideBar.setOnSelectIndexItemListener(new MeTalkSideBar.OnSelectIndexItemListener() {

            // Remembers the last selected letter so that touching the same letter again does not
            // restart the scroll.
            private String currentLetter;

            @Override
            public void onSelectIndexItem(String letter) {
                if (com.pridania.secretchat.framework.helper.TextUtils.equals(currentLetter, letter)) {
                    return;
                }
                currentLetter = letter;
                // Looks up the first index for the letter and scrolls that row to the top over 200
                // ms.
                int position = sectionPositions.get(currentLetter);
                if (position >= 0) {
                    listView.smoothScrollToPositionFromTop(position, 0, 200);
                }
            }
        });

        contactAdapter.setOnItemClickListener(new MetalkContactAdapter.onListViewItemClickListener() {

            @Override
            public void onChatClick(FriendInfoModel friend) {
            }

            @Override
            public void onUserClick(final FriendInfoModel friend) {
                LogUtil.e("====1=1=1=1==1="+friend.userId);
                MyAlertDialog altertDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                String sureTosend = getResources().getString(R.string.sure_to_send);
                // In the dialog handler below, id 0 sends the share and id 1 does nothing.
                altertDialog.showMessage(sureTosend, friend.getNickName(), false, false);
                altertDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ensure));
                altertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int id) {
                        switch (id) {
                            case 0:
                                //拼接参数
                                String from= SharedPrefsHelper.getValue("userId","");
                                // The sender id comes from shared preferences and the friend's
                                // userId fills both recipient arguments. The message gets a random
                                // UUID, and 100 and 208 are passed as fixed codes.
                                BaseMsgBean base=new BaseMsgBean(from,friend.userId,friend.userId, UUID.randomUUID().toString(),100, 208);
                                // The chat model carries the post's dynamic id, subject and end
                                // time, with empty strings in the other text fields.
                                ChatModel chatModel = new ChatModel(base,2,dynamicModel.getDynamicId(),"",dynamicModel.getBody().getSubject(),"",dynamicModel.getBody().getEndTime(),"");
                                BaseMsgBean msgbean= BuildMsgHelper.toMsgBean(chatModel);
                                saveLocalMessage(chatModel,msgbean);
                                sendShareMessage(chatModel);
                                // finish() runs as soon as both calls return. The queued local
                                // save and the acknowledgement callback may complete after the
                                // screen is gone.
                                finish();
                                break;
                            case 1:
                                break;
                        }
                    }
                });
            }
        });
    }




    /**
     * Stores the outgoing message on a pool thread. The bean is turned into JSON with Gson and
     * only its "body" object is kept as the stored text; if that step throws, "{}" is stored
     * instead. Nothing is saved when either argument is null.
     */
    private void saveLocalMessage(final ChatModel cm, final BaseMsgBean bb) {
        if (null != cm && null != bb) {
            ThreadPool.getInstance().submit(new Thread() {
                public void run() {
                    super.run();
                    String localMsgBody="{}";
                    try {
                            Gson g =new Gson();
                            JSONObject msgbean=new JSONObject(g.toJson(bb));
                            localMsgBody=msgbean.getJSONObject("body").toString();
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        e.printStackTrace();
                    }
                    LogUtil.e("row:"+ChatManager.getInstance().saveMessage(cm,localMsgBody));
                }
            });
        }
    }
    /**
     * 对本地消息列表数据库进行更新操作
     */

    private void persistChat(final ChatModel cm) {

        // Runs on a pool thread. The message-list state and the recent-contact notice are updated
        // only when updateMessage returns zero or more.
        if (null != cm) {
            ThreadPool.getInstance().submit(new Thread() {
                public void run() {
                    super.run();
                    long ret = ChatManager.getInstance().updateMessage(cm);
                    if (0 <= ret) {
                        ChatManager.getInstance().updateMessageListState(cm);
                        ChatManager.notifyLatelyContactChange(cm.con_id, cm.s_msgId);
                    }
                }
            });
        }
    }
    /**
     * Encrypts the message bean and emits it as a "send_msg" event, and the acknowledgement then
     * sets the send state. Code 200 sets state 1 and copies the returned s_msgId and s_time into
     * both the chat model and the bean. Any other code, or an Exception as the first argument,
     * sets state 2, and both results are persisted through persistChat. An empty argument list
     * changes nothing.
     */
    public void sendShareMessage(final ChatModel cm){
        // If building or encrypting the bean throws, the error is only logged and no send state is
        // recorded.
        try {
            final BaseMsgBean smb = BuildMsgHelper.toMsgBean(cm);
            final byte[] params = Crypto.encryptMessagePacks(smb.getClass(), smb);
            MessageManager.getInstance().sendMsg("send_msg", params, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args != null && args.length != 0) {
                        Object obj = args[0];
                        if (obj instanceof JSONObject) {
                            // If reading code, s_msgId or s_time throws, the catch skips
                            // persistChat, so the stored row keeps its earlier state.
                            try {
                                if (200 == ((JSONObject) obj).getInt("code")) {
                                    cm.sendState = 1;
                                    cm.s_msgId= smb.s_msgId=((JSONObject) obj).getString("s_msgId");
                                    cm.s_time = smb.s_time=((JSONObject) obj).getLong("s_time");
                                } else {
                                    cm.sendState = 2;
                                }
                                persistChat(cm);
                                LogUtil.e("====position=====send suceess\uff1d>" + cm.url);
                                LogUtil.e(StringHandler.format("Ack -> %s -> %s -> %s", smb.getClass().getName(), smb, params));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (obj instanceof Exception) {
                            cm.sendState = 2;
                            persistChat(cm);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }
}
