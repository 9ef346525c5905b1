/*
 * Keeps one Socket.IO connection for the chat client and turns what the server pushes into local
 * database rows, system chat lines and app-wide broadcasts. Each realtime or offline frame arrives
 * as encrypted bytes. It is decrypted with Crypto, decoded from MessagePack into JSON and mapped
 * to a message bean by its m_type. Notices (type 211) and events (type 206) are then routed by
 * body.type to the private handlers. Those handlers fetch group data over HTTP when needed, write
 * on a fixed thread pool and then broadcast, either directly or through the main-looper handler.
 * Outgoing calls such as sendMsg, sendMsgRead and sendRecallMsg share the single mSocket field,
 * which unregister clears and sendMsg can rebuild.
 */
package com.pridania.secretchat.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.ContactSyncModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupMembersInfoRespBean;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.event.getEventInfoModel;
import com.pridania.secretchat.beans.login.VipModel;
import com.pridania.secretchat.chat.helper.NotificationHelper;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.util.GroupIconUtil;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.AppHelper;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.framework.service.beans.MsgReadBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.base.AddFriendBean;
import com.pridania.secretchat.framework.service.beans.base.BaseDynamicBean;
import com.pridania.secretchat.framework.service.beans.base.BaseEventBean;
import com.pridania.secretchat.framework.service.beans.base.BaseFeedBackModel;
import com.pridania.secretchat.framework.service.beans.base.BaseFeedEventBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.NoticeBodyBean;
import com.pridania.secretchat.framework.service.beans.body.TextBodyBean;
import com.pridania.secretchat.framework.service.beans.pojo.AddGroupMsgBean;
import com.pridania.secretchat.framework.service.beans.pojo.BuyVipMsgBean;
import com.pridania.secretchat.framework.service.beans.pojo.SendReadBean;
import com.pridania.secretchat.framework.service.beans.pojo.SendRecallBean;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.provider.helper.ChatManager;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.MessagePack;

import rx.Observer;

/**
 * The single instance is created eagerly when the class loads. Its constructor reads the socket
 * URL and starts connecting at once, so the first caller of getInstance already has a connection
 * attempt under way.
 */
public final class MessageManager implements Const,MsgType, SocketCode, SocketType{

    /**
     * Evaluated at class load from the application's package name, so the application instance
     * must already exist when this class is first touched. Both kick-out paths below send this
     * action with KICKOUT_FLAG as an extra.
     */
    public static final String ACTION_KICKOUT = MeTalkApplication.getInstance().getPackageName() + ".kickout";
    public static final String KICKOUT_FLAG = "kickout";
    public static final String KICKOUT_INFO = "kickout_info";

    private ReentrantLock mReentrantLock = new ReentrantLock();

    private static final MessageManager mInstance = new MessageManager();
    private Socket mSocket;
    /**
     * Holds the last non-empty URI given to initWebSocket; sendMsg reuses it to build a fresh
     * socket after unregister has nulled mSocket.
     */
    private String mUri;
    /**
     * Used twice: as the socket's reconnection attempt limit in initWebSocket and as the send
     * limit for offline ack retries. Changing it changes both.
     */
    private int MAX_COUNT = 8;

    private MessageManager(){
        // Selects the socket endpoint from APIService and connects immediately, because the
        // constructor runs once when the class loads.
        mUri = APIService.getUrl(5);
        initWebSocket(mUri);
    }
    /**
     * The handler is bound to the main looper (the class may first be loaded on an upload's
     * callback thread, which has none). Database work runs on the pool and posts here, so each
     * broadcast goes out only after its write has finished.
     */
    Handler handler = new Handler(android.os.Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes are posted by the pool tasks in this class: 1 after addFriend's insert, 2
            // after deleteFriend, 4 after deleteGroup. Any other value, including 3, is ignored,
            // so a new code needs its own case here.
            switch (msg.what){
                case 1:
                    Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent1.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDFRIENDREFRESHLIST);
                    MeTalkApplication.getInstance().sendBroadcast(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent2.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEFRIEND);
                    MeTalkApplication.getInstance().sendBroadcast(intent2);
                    break;
                case 4:
                    Intent intent4 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent4.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEGROUP);
                    MeTalkApplication.getInstance().sendBroadcast(intent4);
                    break;
            }
        }
    };

    //删除好友
    private void deleteFriend(final String friendId){

        // The delete runs on the fixed pool, and only then is code 2 posted. The DELETEFRIEND
        // broadcast therefore goes out on the main thread after the row is gone.
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Every database call in this class is scoped to the logged-in user id read from
                // preferences, which falls back to an empty string when no user is stored.
                ChatDatabaseDao.deleteFriend(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId",""), friendId);
                handler.sendEmptyMessage(2);
            }
        });

    }

    //添加好友
    private void addFriend(final String friendId, final String nickName, String icon, String isContactShow,
                           String duty,String dutyId, final String evenetf,String event){


        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // The friend row stores, besides the fields from the notice, a first-letter key
                // computed from the nickname by PinyinUtil.
                ChatDatabaseDao.insertFriend(UserDatabaseManager.getInstance().getWriteDatabase(),SharedPrefsHelper.getValue("userId",""), friendId, nickName, icon, PinyinUtil.getInstance().getFirstChar(nickName),isContactShow,duty,dutyId,evenetf,event);
                try{
                    // A local text message is built as if it came from the new friend, addressed
                    // to the logged-in user, with the add_succ_msg string as its text. Both
                    // message ids are fresh random UUIDs, so the server never sees this entry.
                    ChatModel addFriendModel = new ChatModel(new BaseMsgBean(friendId, SharedPrefsHelper.getValue("userId", ""), friendId,
                            UUID.randomUUID().toString(), UUID.randomUUID().toString(),ChatType.CHAT_TYPE_100_PERSON, MSG_TYPE_200_TEXT, System.currentTimeMillis()), (MeTalkApplication.getInstance().getResources().getString(R.string.add_succ_msg)));
                    BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                    // The built bean is serialized with Gson and re-parsed with org.json only to
                    // pull out its "body" object as text. If the bean has no "body" key,
                    // getJSONObject throws, and the catch skips saving the message.
                    String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();

                    // sendState and msgFlag are set after the body text is taken but before
                    // saving. This method uses msgFlag 1, while every group system line in this
                    // class uses 0.
                    addFriendModel.sendState = 1;
                    addFriendModel.msgFlag = 1;
                    ChatManager.getInstance().saveMessage(addFriendModel, bodyJson);
                    ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Posted outside the try, so the ADDFRIENDREFRESHLIST broadcast follows the friend
                // insert even when building or saving the greeting message failed.
                handler.sendEmptyMessage(1);
            }
        });


    }



    //添加群聊
    private void addGroup(final String myId,String groupId, final String groupName, final List<AddGroupMsgBean.UserListBean> userList){
        // Group data is always fetched from the server first. An error or any response code other
        // than 200 ends the flow silently, with no local write and no broadcast.
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                if(getGroupMembersInfoRespBean.code==200){
                    ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The full member data from the response is saved under myId before
                            // the system line is composed, so listeners of the later broadcast
                            // find the group already stored.
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), myId, getGroupMembersInfoRespBean.data);

                            // The text depends on groupType. Type 1 lists the invited members. Any
                            // other type uses secContactUser: recordType 1 gives the inviter's
                            // nickname plus to_make_me_friend, and any other recordType fills
                            // receive_stamp_from_friend_to_friend with the creator and invitee
                            // nicknames.
                            String sendMeg = "";
                            //普通群聊
                            if(getGroupMembersInfoRespBean.data.groupType==1){
//                     ******用户A邀请用户B、C、D进入群聊
                                sendMeg = groupName + MeTalkApplication.getInstance().getResources().getString(R.string.invited) + " ";
                                // For example, with groupName "Ann" and users Bo, Cy and Di, the
                                // text grows as "Ann"+invited+" ", then "Bo,", then "Cy,", and the
                                // last index appends "Di"+join_group and breaks. A one-element
                                // list gives name+join_group. An empty list leaves only the
                                // prefix, but the caller passes only non-empty lists.
                                for (int i = 0; i < userList.size(); i++) {
                                    if (i==userList.size()-1) {
                                        sendMeg = sendMeg + userList.get(i).nickName + MeTalkApplication.getInstance().getResources().getString(R.string.join_group);
                                        break;
                                    }
                                    sendMeg = sendMeg + userList.get(i).nickName + ",";
                                }
                            }else {
                                if (getGroupMembersInfoRespBean.data.secContactUser.recordType == 1) {
                                    sendMeg = getGroupMembersInfoRespBean.data.secContactUser.inviterNickName + MeTalkApplication.getInstance().getResources().getString(R.string.to_make_me_friend);
                                } else {
                                    sendMeg = MeTalkApplication.getInstance().getResources().getString(R.string.receive_stamp_from_friend_to_friend,
                                            getGroupMembersInfoRespBean.data.secContactUser.creatorNickName,
                                            getGroupMembersInfoRespBean.data.secContactUser.inviteeNickName);
                                }
                            }
                            try {
                                // The group id fills the conversation, receiver and third id
                                // slots. The chat type follows the fetched groupType: 1 gives
                                // CHAT_TYPE_101_GROUP and anything else gives CHAT_TYPE_102_BIS.
                                ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, myId, groupId,
                                        UUID.randomUUID().toString(), UUID.randomUUID().toString(), getGroupMembersInfoRespBean.data.groupType==1?ChatType.CHAT_TYPE_101_GROUP:ChatType.CHAT_TYPE_102_BIS, MSG_TYPE_207_SYSTEM,
                                        System.currentTimeMillis()), sendMeg);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                                String bodyJson = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                                addFriendModel.sendState = 1;
                                addFriendModel.msgFlag = 0;
                                // Any exception while building or inserting the line is swallowed
                                // without logging. The ADDGROUPCHAT broadcast and the icon
                                // download below still run.
                                ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
                            } catch (Exception e) {

                            }

                            Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent1.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDGROUPCHAT);
                            MeTalkApplication.getInstance().sendBroadcast(intent1);
                            // The icon download is posted through the main-looper handler, so it
                            // runs on the main thread after this pool task has saved the group.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(),getGroupMembersInfoRespBean.data);
                                }
                            });

                        }
                    });
                }
            }
        });
    }


    //被邀请进群聊
    private void addGroupTwo(final String myId,final String groupId){
        // Same fetch, save and broadcast flow as addGroup, except the chat type is always
        // CHAT_TYPE_102_BIS and the text depends on who created the group.
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                if(getGroupMembersInfoRespBean.code==200){
                    ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), myId, getGroupMembersInfoRespBean.data);

                            String sendMeg = "";
                            // When the stored creatorId equals the logged-in user, the inviter's
                            // nickname is paired with to_her_friend_invent; otherwise it is paired
                            // with invite_you_to_chat. Both join with a single space.
                            if (getGroupMembersInfoRespBean.data.secContactUser.creatorId.equals(SharedPrefsHelper.getValue("userId",""))) {
                                sendMeg = getGroupMembersInfoRespBean.data.secContactUser.inviterNickName+ " " + MeTalkApplication.getInstance().getResources().getString(R.string.to_her_friend_invent);
                            } else {
                                sendMeg = getGroupMembersInfoRespBean.data.secContactUser.inviterNickName + " " + MeTalkApplication.getInstance().getResources().getString(R.string.invite_you_to_chat);
                            }
                            try {
                                ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, myId, groupId, UUID.randomUUID().toString(),
                                        UUID.randomUUID().toString(), ChatType.CHAT_TYPE_102_BIS,
                                        MSG_TYPE_207_SYSTEM,
                                        System.currentTimeMillis()),sendMeg);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                                String bodyJson = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                                addFriendModel.sendState = 1;
                                addFriendModel.msgFlag = 0;
                                // The creator always gets the line through insertMessageAndNotify.
                                // Other members take the branch below.
                                if (getGroupMembersInfoRespBean.data.secContactUser.creatorId.equals(SharedPrefsHelper.getValue("userId",""))) {
                                    ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
                                    ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);
                                } else {
                                    // For a non-creator, the system line is saved only when the
                                    // group has no message-list item yet. An existing conversation
                                    // therefore gets no new line, though the broadcast below is
                                    // still sent.
                                    boolean isHasContact = ChatDatabaseDao.hasMessageListItem(UserDatabaseManager.getInstance().getReadDatabase(), getGroupMembersInfoRespBean.data.groupId);
                                    if (!isHasContact) {
                                        ChatManager.getInstance().saveMessage(addFriendModel, bodyJson);
                                        ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);
                                    }
                                }
                            } catch (Exception e) {
                            }

                            Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent1.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDGROUPCHAT);
                            MeTalkApplication.getInstance().sendBroadcast(intent1);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(),getGroupMembersInfoRespBean.data);
                                }
                            });
                        }
                    });

                }
            }
        });
    }


    //申请添加群聊
    private void applyGroupMember( String inviterId, String groupId, String inviterNickName,int count){
        try{
            // Runs on the calling thread, which is the realtime ThreadPool thread, not the fixed
            // pool. The count is formatted as text into the yao_qing_group_friend resource after
            // the inviter's nickname.
            String sendMeg=inviterNickName+MeTalkApplication.getInstance().getResources().getString(R.string.yao_qing_group_friend,count+"");
            // Uses the longer ChatModel constructor with MSG_TYPE_212_GROUP_MSG: inviter id, text,
            // the fixed string "0", the count as text, and 0. memberJoindMsg fills the same slot
            // with "2" instead of "0".
            ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, SharedPrefsHelper.getValue("userId", ""), groupId,
                    UUID.randomUUID().toString(), UUID.randomUUID().toString(),  ChatType.CHAT_TYPE_101_GROUP, MSG_TYPE_212_GROUP_MSG,
                    System.currentTimeMillis()), inviterId, sendMeg,"0",count+"",0);
            BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
            String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
            addFriendModel.sendState = 1;
            addFriendModel.msgFlag = 0;


            // No broadcast follows; the list refresh comes only from insertMessageAndNotify and
            // notifyChatsAndContacts. Exceptions are swallowed silently.
            ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
            ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);
        }catch(Exception e){

        }
    }


    //加入新群聊
    public void addNewGroup(final String myId,final String groupId, final String inviterGroupNickName, final List<AddGroupMsgBean.UserListBean> list){

        // Public, unlike the other group handlers, and it does not check the list. A null list
        // throws inside the pool task, before the message try block.
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                if(getGroupMembersInfoRespBean.code==200){
                    ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), myId, getGroupMembersInfoRespBean.data);

//                     用户A邀请用户B、C、D进入群聊
                            String sendMeg = inviterGroupNickName + MeTalkApplication.getInstance().getResources().getString(R.string.invited) + " ";
                            // Same list-to-text loop as addGroup, using inviterGroupNickName as
                            // the prefix. For example, with inviter "Ann" and users Bo and Cy the
                            // text is "Ann"+invited+" Bo,Cy"+join_group.
                            for (int i = 0; i < list.size(); i++) {
                                if (i==list.size()-1) {
                                    sendMeg = sendMeg + list.get(i).nickName + MeTalkApplication.getInstance().getResources().getString(R.string.join_group);
                                    break;
                                }
                                sendMeg = sendMeg + list.get(i).nickName + ",";
                            }
                            try {
                                ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, myId, groupId,
                                        UUID.randomUUID().toString(), UUID.randomUUID().toString(), getGroupMembersInfoRespBean.data.groupType==1?ChatType.CHAT_TYPE_101_GROUP:ChatType.CHAT_TYPE_102_BIS, MSG_TYPE_207_SYSTEM,
                                        System.currentTimeMillis()), sendMeg);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                                String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();

                                addFriendModel.sendState = 1;
                                addFriendModel.msgFlag = 0;

                                // Stored with saveMessage followed by notifyChatsAndContacts,
                                // whereas addGroup uses insertMessageAndNotify for the same kind
                                // of line.
                                ChatManager.getInstance().saveMessage(addFriendModel, bodyJson);
                                ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);

                            } catch (Exception e) {
                            }

                            // Sent after the try block, so the ADDGROUPCHAT broadcast follows the
                            // group save even if the system line could not be stored.
                            Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent1.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDGROUPCHAT);
                            MeTalkApplication.getInstance().sendBroadcast(intent1);


                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(),getGroupMembersInfoRespBean.data);
                                }
                            });
                        }
                    });
                }
            }
        });


    }



    //被踢出群聊
    private void deleteGroupMember(final String useId, final String groupId,final String removerGroupMark,final String removedUserId,final String removedUserGroupNickName ){
        // Deletes one member row, then writes a system line and broadcasts, all inside a single
        // try. A failure at any step also skips the DELETEGROUPOTHER broadcast, unlike the
        // handler-based deletions.
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // deleteGroupMembers takes a list, so the single removed id is wrapped in a
                    // one-element list.
                    List<String> memberId = new ArrayList<>();
                    memberId.add(removedUserId);
                    ChatDatabaseDao.deleteGroupMembers(UserDatabaseManager.getInstance().getWriteDatabase(), useId, groupId,memberId);
                    // Text order: the remover's group mark, the remove string, the removed
                    // member's group nickname, then remove_from.
                    String sendMeg = removerGroupMark+MeTalkApplication.getInstance().getResources().getString(R.string.remove) +
                            removedUserGroupNickName+ MeTalkApplication.getInstance().getResources().getString(R.string.remove_from);
                    // The chat type here is always CHAT_TYPE_101_GROUP, whatever the group's real
                    // type.
                    ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId,

                            SharedPrefsHelper.getValue("userId", ""), groupId,
                            UUID.randomUUID().toString(), UUID.randomUUID().toString(), ChatType.CHAT_TYPE_101_GROUP, MSG_TYPE_207_SYSTEM,
                            System.currentTimeMillis()), sendMeg);
                    BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                    String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                    addFriendModel.sendState = 1;
                    addFriendModel.msgFlag = 0;
                    ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
                    ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);

                    Intent intent4 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent4.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEGROUPOTHER);
                    MeTalkApplication.getInstance().sendBroadcast(intent4);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

        });

    }

    //主动退出群聊
    private void deleteGroupMember1(final String useId, final String groupId, final String friendId, final String name, final String groupType){
        // Same steps as deleteGroupMember for a member who left by themselves; the text is the
        // leaver's nickname plus quit_group.
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    List<String> memberId = new ArrayList<>();
                    memberId.add(friendId);
                    ChatDatabaseDao.deleteGroupMembers(UserDatabaseManager.getInstance().getWriteDatabase(), useId, groupId,memberId);
                    String sendMeg = name + MeTalkApplication.getInstance().getResources().getString(R.string.quit_group);
                    // Only the exact string "1" selects CHAT_TYPE_101_GROUP. Any other groupType,
                    // including null, gives CHAT_TYPE_102_BIS, because the constant is the
                    // receiver of equals.
                    ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId,
                            SharedPrefsHelper.getValue("userId", ""), groupId,
                            UUID.randomUUID().toString(), UUID.randomUUID().toString(), "1".equals(groupType)?ChatType.CHAT_TYPE_101_GROUP:ChatType.CHAT_TYPE_102_BIS, MSG_TYPE_207_SYSTEM,
                            System.currentTimeMillis()), sendMeg);
                    BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                    String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                    addFriendModel.sendState = 1;
                    addFriendModel.msgFlag = 0;
                    ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
                    ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);

                    Intent intent4 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent4.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.DELETEGROUPOTHER);
                    MeTalkApplication.getInstance().sendBroadcast(intent4);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //删除群聊
    private void deleteGroup(final String groupId){
        // Removes the group and all its member rows for the logged-in user, then posts code 4.
        // DELETEGROUP is therefore broadcast from the main thread after the delete.
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseDao.deleteGroupAndMembers(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId",""), groupId);
                handler.sendEmptyMessage(4);
            }
        });
    }

    //群主转移
    private void updateGroup(final String userId,final String groupId,final String sendMeg){

        // sendMeg is composed by the caller with both creator names resolved. This method
        // re-fetches the group so the new creator is saved locally before the line is written.
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                if(getGroupMembersInfoRespBean.code==200){
                    ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Saved under the userId argument, which the caller passes as the
                            // logged-in user id.
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), userId, getGroupMembersInfoRespBean.data);
                            try {
                                ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, userId, groupId, UUID.randomUUID().toString(),
                                        UUID.randomUUID().toString(), getGroupMembersInfoRespBean.data.groupType==1?ChatType.CHAT_TYPE_101_GROUP:ChatType.CHAT_TYPE_102_BIS, MSG_TYPE_207_SYSTEM,
                                        System.currentTimeMillis()), sendMeg);
                                BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                                String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                                addFriendModel.sendState = 1;
                                addFriendModel.msgFlag = 0;
                                ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);

                                ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);
                            } catch (Exception e) {
                            }
                            // ADDGROUPCHAT is reused here so group lists reload after the creator
                            // change. It is sent even when the system line failed.
                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDGROUPCHAT);
                            MeTalkApplication.getInstance().sendBroadcast(intent);
                        }
                    });
                    // Called directly in onNext rather than posted to the handler. It runs on the
                    // observer's thread and may start before the pool task above has saved the
                    // group.
                    GroupIconUtil.downloadGroupIcon(MeTalkApplication.getInstance(),getGroupMembersInfoRespBean.data);
                }
            }
        });
    }

    //群聊邀请验证开关更新
    private void updateGroupInviteValidateState(final String groupId, final int inviteValidate){
        // The inviteValidate column is written as text (""+value) on the fixed pool. The message
        // and broadcast below run on the calling thread, independently of when that write
        // finishes.
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseDao.updateGroupField(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId",""),groupId,"inviteValidate",""+inviteValidate);
            }
        });
        try {
            String sendMeg = "";
            // Value 1 selects switch_manager_off and any other value selects switch_manager_on.
            // For example, 0 produces the switch_manager_on text.
            if(inviteValidate==1){
                sendMeg=MeTalkApplication.getInstance().getResources().getString(R.string.switch_manager_off);
            }else{
                sendMeg=MeTalkApplication.getInstance().getResources().getString(R.string.switch_manager_on);
            }
            ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, SharedPrefsHelper.getValue("userId", ""), groupId,
                    UUID.randomUUID().toString(), UUID.randomUUID().toString(), ChatType.CHAT_TYPE_101_GROUP, MSG_TYPE_207_SYSTEM,
                    System.currentTimeMillis()), sendMeg);
            BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
            String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
            addFriendModel.sendState = 1;
            addFriendModel.msgFlag = 0;
            ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
            ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);


            // GROUPADDMEMBERVERTIFY carries the raw int under "value" and the group id under
            // "groupId", so an open group screen can update its switch without reading the
            // database.
            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.GROUPADDMEMBERVERTIFY);
            intent.putExtra("value", inviteValidate);
            intent.putExtra("groupId",groupId);
            MeTalkApplication.getInstance().sendBroadcast(intent);

        }catch(Exception e){

        }
    }


    /*群聊修改群名称通知*/
    private void updateGroupName(final String nickName, final String groupId, final String groupName){
        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The login id is read once and used both for the rename and as the sender of the
                // system line. Type 3 tells updateName which kind of row to rename.
                String loginId=SharedPrefsHelper.getValue("userId","");
                ChatDatabaseDao.updateName(UserDatabaseManager.getInstance().getWriteDatabase(), loginId, groupId, groupName, 3);
                try{
                    // The text joins the changer's nickname and the new name with a fixed literal,
                    // not a string resource, so it does not follow the app's language setting.
                    String sendMeg=nickName+"修改群名为"+groupName;
                    ChatModel mCurrentChatModel = new ChatModel(new BaseMsgBean(groupId, loginId,
                            groupId, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                            ChatType.CHAT_TYPE_101_GROUP,
                            MSG_TYPE_207_SYSTEM,
                            System.currentTimeMillis()), sendMeg);
                    BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(mCurrentChatModel);
                    String bodyJson = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                    mCurrentChatModel.sendState = 1;
                    mCurrentChatModel.msgFlag = 0;
                    ChatManager.getInstance().insertMessageAndNotify(mCurrentChatModel, bodyJson);
                    ChatManager.notifyChatsAndContacts( mCurrentChatModel.con_id, mCurrentChatModel.s_msgId);

                }catch(Exception e){
                    e.printStackTrace();
                }

                // The database rename and the system line happen regardless. The UPDATEGROUPNAME
                // broadcast, with the new name and id, is sent only when hasRemarkName finds no
                // remark name for this group, so a user-set remark keeps precedence on screen.
                boolean isHasName= ChatDatabaseDao.hasRemarkName(UserDatabaseManager.getInstance().getWriteDatabase(),groupId);
                if(!isHasName){
                    Intent intent4 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent4.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATEGROUPNAME);
                    intent4.putExtra("groupName", groupName);
                    intent4.putExtra("groupId", groupId);
                    MeTalkApplication.getInstance().sendBroadcast(intent4);
                }
            }
        });

    }


    /**
     * 主动加入新群
     * @param groupMark  邀请者
     */
    private void memberJoindMsg(final String groupMark, final String groupId,final List<AddGroupMsgBean.UserListBean> userList){
        // Runs on the calling realtime thread. The text is the you and yaoqing strings, the member
        // nicknames separated by commas, then join_group. For example, Bo and Cy give
        // you+yaoqing+"Bo,Cy"+join_group. A null list throws here, outside the try.
        String sendMsg=MeTalkApplication.getInstance().getResources().getString(R.string.you)
                +MeTalkApplication.getInstance().getResources().getString(R.string.yaoqing);
        for(int i=0;i<userList.size();i++){
            if(i==userList.size()-1){
                sendMsg+=userList.get(i).nickName;
            }else{
                sendMsg+=userList.get(i).nickName+",";
            }
        }
        sendMsg+=MeTalkApplication.getInstance().getResources().getString(R.string.join_group);

        try{
            // The 212-type group message carries groupMark in the slot where applyGroupMember puts
            // the inviter id, then the text, "2", and the member count as text.
            ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId, SharedPrefsHelper.getValue("userId", ""), groupId,
                    UUID.randomUUID().toString(), UUID.randomUUID().toString(),  ChatType.CHAT_TYPE_101_GROUP, MSG_TYPE_212_GROUP_MSG,
                    System.currentTimeMillis()), groupMark, sendMsg,"2",userList.size()+"",0);
            BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
            String bodyJson  = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
            addFriendModel.sendState = 1;
            addFriendModel.msgFlag = 0;
            ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);
            ChatManager.notifyChatsAndContacts( addFriendModel.con_id, addFriendModel.s_msgId);

        }catch(Exception e){

        }
    }



    /*获取群聊信息*/
    private void getGroupInfo(final String groupId){

        // The fetched group is saved on the fixed pool, but the system line and broadcast run on
        // the observer's thread. The line may therefore be stored before the group row exists.
        GroupService.getGroupMembersInfo(groupId, new Observer<GetGroupMembersInfoRespBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final GetGroupMembersInfoRespBean getGroupMembersInfoRespBean) {
                if(getGroupMembersInfoRespBean.code==200){
                    ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveGroup(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), getGroupMembersInfoRespBean.data);

                        }
                    });

                    try {
                        String loginId = SharedPrefsHelper.getValue("userId", "");
                        String sendMeg = "";
                        // When the logged-in user is the recorded creator, the line is the
                        // inviter's nickname plus chat_group_invert; otherwise it is the invitee's
                        // nickname plus already_join_chat. The chat type is always
                        // CHAT_TYPE_102_BIS.
                        if (loginId.equals(getGroupMembersInfoRespBean.data.secContactUser.creatorId)) {
                            sendMeg = getGroupMembersInfoRespBean.data.secContactUser.inviterNickName + MeTalkApplication.getInstance().getResources().getString(R.string.chat_group_invert);
                        } else {
                            sendMeg = getGroupMembersInfoRespBean.data.secContactUser.inviteeNickName + MeTalkApplication.getInstance().getResources().getString(R.string.already_join_chat);
                        }
                        ChatModel addFriendModel = new ChatModel(new BaseMsgBean(groupId,
                                SharedPrefsHelper.getValue("userId", ""),
                                groupId, UUID.randomUUID().toString(), UUID.randomUUID().toString(), ChatType.CHAT_TYPE_102_BIS,
                                MSG_TYPE_207_SYSTEM,
                                System.currentTimeMillis()), sendMeg);

                        BaseMsgBean baseMsgBean = BuildMsgHelper.buildMsgBean(addFriendModel);
                        String bodyJson = new JSONObject(new Gson().toJson(baseMsgBean)).getJSONObject("body").toString();
                        addFriendModel.sendState = 1;
                        addFriendModel.msgFlag = 0;

                        ChatManager.getInstance().insertMessageAndNotify(addFriendModel, bodyJson);

                        ChatManager.notifyChatsAndContacts(addFriendModel.con_id, addFriendModel.s_msgId);

                    } catch (Exception e) {

                    }
                    // SECONDCONTACTADDGROUPMSG is broadcast with the group id after the try, so it
                    // goes out even if the line could not be stored.
                    Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent1.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.SECONDCONTACTADDGROUPMSG);
                    intent1.putExtra("groupId", groupId);
                    MeTalkApplication.getInstance().sendBroadcast(intent1);
                }
            }
        });

    }



    /**
     * The caller passes the event JSON already stored for this event, or an empty value if none
     * exists. When that JSON is present it is reused without a network call. Otherwise the event
     * is fetched first. Either path ends in one feedback row and the REFRESHEVENTANKUI broadcast.
     */
    public void getEvent(final String eventId,
                         String feedback_eventModel,final BaseFeedEventBean feedEventBean,
                         final String typestatus){
                String userId=SharedPrefsHelper.getValue("userId","");
                if(!TextUtils.isEmpty(feedback_eventModel)){
                    // The feedback row holds, in order: event id, the notice's user id, the event
                    // JSON, "1" (the dynamic feeds below pass "0" here), the caller's status code,
                    // and the notice body as JSON.
                    MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, feedEventBean.body.eventId, feedEventBean.body.userId,
                           feedback_eventModel, "1", typestatus,new com.google.gson.Gson().toJson(feedEventBean.body));
                    newEventFeedBack();
                }else{
                    // The fetch is keyed by the logged-in user id and eventId. Errors are ignored,
                    // so a failed request leaves no row and sends no broadcast.
                    APIService.getEventInfo(new Observer<getEventInfoModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(getEventInfoModel getEventInfoModel) {
                            if (getEventInfoModel.code==200) {
                                EventModel eventModel=getEventInfoModel.data;
                                // The id from the notice is written into the fetched model before
                                // it is serialized, so the stored JSON always carries the event id
                                // that was requested.
                                eventModel.eventId=eventId;
                                MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId,
                                        feedEventBean.body.eventId,
                                        feedEventBean.body.userId, new com.google.gson.Gson().toJson(eventModel),
                                        "1", typestatus,new com.google.gson.Gson().toJson(feedEventBean.body));
                                newEventFeedBack();
                            }else {
                                // On a non-200 code, nothing is stored and a short toast shows the
                                // text that ErrorCodeUtil gives for that code and message.
                                Context context = MeTalkApplication.getInstance().getApplicationContext();
                                Toast.makeText(context, ErrorCodeUtil.getErrorMsg(getEventInfoModel.code, getEventInfoModel.msg, context), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },userId,eventId);
                }

    }
    /**
     * 新的活动反馈动态
     */

    public void newEventFeedBack(){
        // Sent after each event-feedback insert; listeners reload the event feedback list.
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHEVENTANKUI);
        MeTalkApplication.getInstance().sendBroadcast(intent);
    }

    /*新的反馈*/
    public void newFeedBack(){
        // Sent after each dynamic-feed insert from the realtime handler; listeners reload the
        // dynamic feedback list.
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICFANKUI);
        MeTalkApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns the instance built at class load; it is never null, though its socket may be.
     */
    public static MessageManager getInstance(){
        return mInstance;
    }

    private void resetConnect(){
        try{
            mReentrantLock.lock();
            if(mSocket!=null){
                mSocket.off();
                mSocket.disconnect();
                mSocket.close();
            }
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.e(e.toString());
        }finally{
            SystemClock.sleep(1 * 1000);
            mReentrantLock.unlock();
        }
    }
    /**
     * Builds a fresh socket for a non-empty uri and registers all listeners on it, then calls
     * connect. With an empty uri nothing is built, and connect acts on whatever mSocket already
     * holds. Any exception is logged.
     */
    public void initWebSocket(final String uri) {
        try{
            if(!TextUtils.isEmpty(uri)) {
                this.mUri = uri;
                IO.Options opts = new IO.Options();
                // forceNew gives every call its own Manager rather than sharing one cached per
                // URL. The manager retries up to MAX_COUNT times, and only the websocket transport
                // is used, with no polling fallback.
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = MAX_COUNT;
                opts.transports = new String[]{"websocket"};
                mSocket = IO.socket(this.mUri, opts);
                // The manager emits "transport" each time it creates a transport, which happens on
                // the first connect and on every reconnect, so the header listeners are attached
                // anew each time.
                mSocket.io().on("transport", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        try{
                            if(args!=null && args.length>0){
                                Object o = args[0];
                                if(o instanceof Transport){
                                    Transport transport = (Transport)o;
                                    // Headers are read from preferences on every request, so a
                                    // token stored after login is sent on the next handshake.
                                    // deviceid falls back to AppHelper.getDeviceId when no
                                    // device_id is stored.
                                    transport.on(Transport.EVENT_REQUEST_HEADERS, new Emitter.Listener() {
                                        @Override
                                        public void call(Object... args) {
                                            @SuppressWarnings("unchecked")
                                            Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                                            headers.put("uid", Collections.singletonList(SharedPrefsHelper.getValue("userId", "")));
                                            headers.put("token", Collections.singletonList(SharedPrefsHelper.getValue("token", "")));
                                            headers.put("deviceid", Collections.singletonList(SharedPrefsHelper.getValue("device_id", AppHelper.getDeviceId())));
                                            headers.put("platform", Collections.singletonList("AnPhone"));
                                        }
                                    }).on(Transport.EVENT_RESPONSE_HEADERS, new Emitter.Listener() {
                                        @Override
                                        public void call(Object... args) {
                                            sendEmit();
                                        }
                                    });
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            LogUtil.e(e.toString());
                        }
                    }
                });
                mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for(Object arg: args) {
                        }
                    }
                });
                mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for(Object arg: args) {
                        }
                    }
                });
                // The work below is skipped when the socket has no manager. Log lines are written
                // for every argument either way.
                mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        // drop pending sends and fail outstanding acks
                        if(mSocket.io()!=null) {
                            // The client library keeps both fields private, so they are read by
                            // name. reflect returns null when a field cannot be read, and the
                            // instanceof checks below then skip that step.
                            Object $this = reflect(Socket.class, "sendBuffer", mSocket);
                            Object values = reflect(Socket.class, "acks", mSocket);

                            if ($this instanceof Collection<?>) {
                                ((Collection<?>) $this).clear();
                            }
                            if (values instanceof Map<?, ?>) {
                                // The ack callbacks are copied out before the map is cleared and
                                // are then each called with the error arguments. A waiting caller
                                // is released with the error instead of never hearing back.
                                Object[] array = ((Map<?, ?>) values).values().toArray();
                                ((Map<?, ?>) values).clear();
                                for (Object value : array) {
                                    if (value instanceof Ack) {
                                        ((Ack) value).call(args);
                                    }
                                }
                            }
                        }

                        for(Object arg: args) {
                            LogUtil.e(StringHandler.format("EVENT_CONNECT_ERROR %s -> %s", arg, mSocket));
                        }
                    }
                });
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        for(Object arg: args) {
                        }
                    }
                });
                // args[0] is read without a length check, so the error event is expected to carry
                // at least one argument.
                mSocket.on(Socket.EVENT_ERROR, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Object arg = args[0];
                        if(arg instanceof String){
                            String error = (String) arg;
                            // Only the three listed marker texts end the session: a kick-out
                            // broadcast goes out, then the socket is closed and nulled. The two
                            // check markers match but do nothing, and errors that are not strings
                            // are only logged.
                            if(error.contains("METALK_INVALID_TOKEN_ERROR") || error.contains("METALK_INVALID_USER_STATUS_ERROR")
                                    || error.contains("METALK_KICK_OUT_ERROR")){
                                Intent intent = new Intent(ACTION_KICKOUT);
                                intent.putExtra(KICKOUT_FLAG, KICKOUT_FLAG);
                                MeTalkApplication.getInstance().sendBroadcast(intent);
                                unregister();
                            }else if(error.contains("METALK_CHECK_TOKEN_ERROR")){

                            }else if(error.contains("METALK_CHECK_USER_STATUS_ERROR")){

                            }
                        }
                        for(Object ev: args) {
                            LogUtil.e(StringHandler.format("EVENT_ERROR %s -> %s", ev, mSocket));
                        }
                    }
                });




                // A server-initiated reload triggers the same broadcast pull that runs after each
                // handshake.
                mSocket.on("cs_broadcast_reload", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        sendEmit();
                        for (Object arg : args) {
                            LogUtil.e(StringHandler.format("BROADCAST_RELOAD %s -> %s", arg, mSocket));
                        }
                    }
                });

                // With no arguments the event is only logged. Otherwise a trailing Ack is answered
                // first, so the server receives the reply before unregister closes the socket, and
                // only then is the kick-out broadcast sent.
                mSocket.on("kickout", new Emitter.Listener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void call(Object... args) {
                        if(args!=null && args.length!=0){
                            Object arg = args[args.length-1];
                            if(arg instanceof Ack){
                                ((Ack) arg).call();
                            }
                            unregister();
                            Intent intent = new Intent(ACTION_KICKOUT);
                            intent.putExtra(KICKOUT_FLAG, KICKOUT_FLAG);
                            MeTalkApplication.getInstance().sendBroadcast(intent);
                        }

                        for(Object arg:args) {
                            LogUtil.e(StringHandler.format("KICKOUT %s -> %s", arg, mSocket));
                        }
                    }
                });




                // A realtime message is acknowledged as soon as it decodes, and processed
                // afterwards off the socket's thread.
                mSocket.on("realtime_msg", new Emitter.Listener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void call(Object... args) {
                        if (args == null || args.length == 0) {
                            return;
                        }
                        Object arg = args[0];
                        // Only a byte-array first argument is handled; any other payload type is
                        // only logged by the loop at the end.
                        if (arg instanceof byte[]) {
                            byte[] msg = (byte[]) arg;
                            MessagePack messagePack = new MessagePack();
                            try {
                                // The bytes are decrypted with the key and IV from Crypto, read as
                                // a MessagePack value, and that value's text form is used as the
                                // message JSON.
                                final byte[] decrypt = Crypto.decrypt(msg, Crypto.buildKey().getBytes("UTF-8"), Crypto.getIvParameter());
                                final String json = messagePack.read(decrypt).toString();
                                LogUtil.e("REALTIME_MSG Json -> " + json);
                                final JSONObject jsonObj = new JSONObject(json);
                                // A one-entry map is built. The key is the JSON parsed into the
                                // bean class Crypto.getClassType picks for m_type, and the value
                                // is the "body" object's text, or "{}" when there is none. A
                                // missing m_type throws, and then no ack is sent.
                                final Map<BaseMsgBean, String> realTime = new HashMap<BaseMsgBean, String>() {{
                                    put(new com.google.gson.Gson().fromJson(json, Crypto.getClassType(jsonObj.getInt("m_type"))), !jsonObj.has("body") ? "{}": jsonObj.getJSONObject("body").toString());
                                }};
                                try {
                                    // The server is acknowledged here, after decoding but before
                                    // any database work, so failures in the processing below do
                                    // not change the ack.
                                    Object lastObj = args[args.length - 1];
                                    if (lastObj instanceof Ack) {
                                        ((Ack) lastObj).call();
                                    }
                                } catch (Exception e) {
                                    LogUtil.e(e.toString());
                                    e.printStackTrace();
                                }

                                if (!realTime.isEmpty()) {
                                    // Processing moves to the shared ThreadPool, so this socket
                                    // callback returns without waiting on JSON parsing or database
                                    // writes.
                                    ThreadPool.getInstance().submit(new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            for (Map.Entry<BaseMsgBean, String> entry : realTime.entrySet()) {
                                                BaseMsgBean baseMsgBean = entry.getKey();
                                                // Type 211 notices are routed by body.type and type
                                                // 206 events by their own type. Every message of any
                                                // type is then passed to saveMessagesBatch at the
                                                // end of this task.
                                                if (MSG_TYPE_211_NOTICE == baseMsgBean.m_type) {
                                                    // The same JSON is parsed again into each branch's
                                                    // bean, because the fields each notice type needs
                                                    // live in different bean classes.
                                                    BaseFeedBackModel baseFeedBack = new com.google.gson.Gson().fromJson(json, BaseFeedBackModel.class);
                                                    String typetype = baseFeedBack.body.type;
                                                    String userId = SharedPrefsHelper.getValue("userId", "");

                                                    if ("dynamic".equals(typetype)) {//是否是新动态
                                                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.NEWDYNAMIC);
                                                        MeTalkApplication.getInstance().sendBroadcast(intent);
                                                    } else if ("recallMsg".equals(typetype)) {//撤销消息
                                                        // A recall replaces the stored body of that message
                                                        // with a JSON object whose "content" is recall_tip2
                                                        // and sets the same text as the list preview.
                                                        // RECALLMSG is then broadcast with the msgId, even
                                                        // if building the replacement body threw.
                                                        BaseDynamicBean baseDynamic = new com.google.gson.Gson().fromJson(json, BaseDynamicBean.class);
                                                        try {
                                                            JSONObject json0 = new JSONObject();
                                                            json0.put("content", MeTalkApplication.getInstance().getResources().getString(R.string.recall_tip2));
                                                            String body = json0.toString();
                                                            ChatManager.getInstance().markMessageEdited(body, baseDynamic.body.msgId);
                                                            ChatManager.getInstance().updateMessageListMsg(MeTalkApplication.getInstance().getString(R.string.recall_tip2), baseDynamic.body.msgId);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECALLMSG);
                                                        intent.putExtra("msgId", baseDynamic.body.msgId);
                                                        MeTalkApplication.getInstance().sendBroadcast(intent);
                                                    } else if ("dynamicComment".equals(typetype)) { //评论动态

                                                        BaseDynamicBean baseDynamic = new com.google.gson.Gson().fromJson(json, BaseDynamicBean.class);
                                                        String body = new com.google.gson.Gson().toJson(baseDynamic.body.dynamicInfo);
                                                        // Dynamic feeds store the dynamic's id, its author's
                                                        // user id, the dynamic as JSON, "0", and a kind
                                                        // code: "1" for comments and comment replies, "2"
                                                        // for likes, "3" for shares.
                                                        MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseDynamic.body.dynamicInfo.getDynamicId(),
                                                                baseDynamic.body.dynamicInfo.getUser().getUserId(), body, "0", "1",new com.google.gson.Gson().toJson(baseDynamic.body));
                                                        newFeedBack();
                                                    } else if ("dynamicCommentReply".equals(typetype)) {//回复评论

                                                        BaseDynamicBean baseDynamic = new com.google.gson.Gson().fromJson(json, BaseDynamicBean.class);
                                                        String body = new com.google.gson.Gson().toJson(baseDynamic.body.dynamicInfo);
                                                        MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseDynamic.body.dynamicInfo.getDynamicId(),
                                                                baseDynamic.body.dynamicInfo.getUser().getUserId(), body, "0", "1",new com.google.gson.Gson().toJson(baseDynamic.body));
                                                        newFeedBack();
                                                    } else if ("dynamicLike".equals(typetype)) {//点赞
                                                        BaseDynamicBean baseDynamic = new com.google.gson.Gson().fromJson(json, BaseDynamicBean.class);
                                                        String body = new com.google.gson.Gson().toJson(baseDynamic.body.dynamicInfo);
                                                        MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseDynamic.body.dynamicInfo.getDynamicId(),
                                                                baseDynamic.body.dynamicInfo.getUser().getUserId(), body, "0", "2",new com.google.gson.Gson().toJson(baseDynamic.body));
                                                        newFeedBack();

                                                    } else if ("dynamicShare".equals(typetype)) {//分享
                                                        BaseDynamicBean baseDynamic = new com.google.gson.Gson().fromJson(json, BaseDynamicBean.class);

                                                        String body = new com.google.gson.Gson().toJson(baseDynamic.body.dynamicInfo);
                                                        MetalkDbDao.insertFeedBack(UserDatabaseManager.getInstance().getWriteDatabase(), userId, baseDynamic.body.dynamicInfo.getDynamicId(),
                                                                baseDynamic.body.dynamicInfo.getUser().getUserId(), body, "0", "3",new com.google.gson.Gson().toJson(baseDynamic.body));
                                                        newFeedBack();

                                                    } else if ("eventStatus".equals(typetype)) {//活动状态变更
                                                        BaseFeedEventBean feedEventBean = new com.google.gson.Gson().fromJson(json, BaseFeedEventBean.class);
                                                        // Looks up any event JSON already stored for this
                                                        // event, so getEvent can skip the network fetch when
                                                        // one exists.
                                                        String json0 = MetalkDbDao.getFeedBackJson(UserDatabaseManager.getInstance().getReadDatabase(),userId,feedEventBean.body.eventId);
                                                        getEvent(feedEventBean.body.eventId,json0,feedEventBean,"5");//活动状态更新

                                                    } else if ("newComment".equals(typetype)) {//新的评论
                                                        BaseFeedEventBean feedEventBean = new com.google.gson.Gson().fromJson(json, BaseFeedEventBean.class);
                                                        String json0 = MetalkDbDao.getFeedBackJson(UserDatabaseManager.getInstance().getReadDatabase(),userId,feedEventBean.body.eventId);
                                                        getEvent(feedEventBean.body.eventId,json0,feedEventBean,"4");//最新评论更新

                                                    } else if ("addFriend".equals(typetype)) {//添加好友
                                                        // Only a broadcast is sent; the friend request
                                                        // itself is not stored here.
                                                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.ADDFRIENDQUEST);
                                                        MeTalkApplication.getInstance().sendBroadcast(intent);

                                                    } else if ("agreeFriendRequest".equals(typetype)) {//好友同意添加
                                                        AddFriendBean myBean = new com.google.gson.Gson().fromJson(json, AddFriendBean.class);
                                                        // The notice's two event-notice settings are passed
                                                        // on so the new friend row records them.
                                                        addFriend(myBean.body.userId, myBean.body.nickName, myBean.body.icon,
                                                                myBean.body.isShowContact, myBean.body.duty, myBean.body.dutyId,
                                                                myBean.body.notReceiveHimEventNotice, myBean.body.notReceiveHimEvent);
                                                    } else if ("rejectFriendRequest".equals(typetype)) {//好友拒绝添加

                                                    } else if ("deleteFriend".equals(typetype)) {//删除好友
                                                        AddFriendBean bean = new com.google.gson.Gson().fromJson(json, AddFriendBean.class);
                                                        deleteFriend(bean.body.userId);


                                                    } else if ("addGroupFirstMsg".equals(typetype)) {//添加群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);

                                                        // A first-group notice with a null or empty user
                                                        // list is dropped. The display name prefers
                                                        // inviterMark and falls back to inviterNickName when
                                                        // the mark is empty.
                                                        if (bean.body.userList != null && bean.body.userList.size() > 0) {
                                                            addGroup(SharedPrefsHelper.getValue("userId", ""), bean.body.groupId, TextUtils.isEmpty(bean.body.inviterMark) ? bean.body.inviterNickName : bean.body.inviterMark, bean.body.userList);
                                                        }

                                                    } else if ("inviteAddSecGroupMsg".equals(typetype)) {//被邀请进群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // Only the group id is taken from the notice; the
                                                        // rest comes from the server fetch inside
                                                        // addGroupTwo.
                                                        addGroupTwo(SharedPrefsHelper.getValue("userId", ""), bean.body.groupId);

                                                    } else if ("inviteMemberValidate".equals(typetype)) {//申请审核
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // Runs synchronously on this ThreadPool thread, as
                                                        // do memberJoindMsg and the message part of
                                                        // updateGroupInviteValidateState.
                                                        applyGroupMember(bean.body.inviterId, bean.body.groupId, bean.body.inviterNickName, bean.body.count);

                                                    } else if ("memberJoindMsg".equals(typetype)) {//主动加入新群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        memberJoindMsg(bean.body.inviterId, bean.body.groupId, bean.body.userList);

                                                    } else if ("inviteAuthChange".equals(typetype)) {//群聊邀请验证开关更新消息
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        updateGroupInviteValidateState(bean.body.groupId, bean.body.inviteValidate);

                                                    } else if ("newMemberAddMsg".equals(typetype)) {//加入新群
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        addNewGroup(SharedPrefsHelper.getValue("userId", ""), bean.body.groupId, bean.body.inviterGroupNickName, bean.body.userList);

                                                    } else if ("memberbeRemovedMsg".equals(typetype)) {//删除群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // No system line is written for this notice; the
                                                        // group and its member rows are deleted and
                                                        // DELETEGROUP is broadcast.
                                                        deleteGroup(bean.body.groupId);
                                                    } else if ("memberRemoveMsg".equals(typetype)) {//被踢出群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        deleteGroupMember(SharedPrefsHelper.getValue("userId", ""), bean.body.groupId, bean.body.removerGroupMark,
                                                                bean.body.removedUserId, bean.body.removedUserGroupNickName);
                                                    } else if ("groupNameChangeMsg".equals(typetype)) {//更新群名
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        updateGroupName(bean.body.changerNickName, bean.body.groupId, bean.body.groupNewName);
                                                    } else if ("exitGroupMsg".equals(typetype)) {//主动退出群聊
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        deleteGroupMember1(SharedPrefsHelper.getValue("userId", ""), bean.body.groupId, bean.body.leaveUserId, bean.body.leaveGroupNick,bean.body.groupType);
                                                    } else if ("groupCreaterChangeMsg".equals(typetype)) {//群主转移
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // Each creator name becomes the you string when its
                                                        // id matches the logged-in user, and the group mark
                                                        // otherwise. For example, if the logged-in user is
                                                        // oldCreater, the text is
                                                        // you+transfer_the_group_admin_rights_to+"
                                                        // "+newCreaterGroupMark.
                                                        final String oldCreatorName =SharedPrefsHelper.getValue("userId","").equals(bean.body.oldCreater)?MeTalkApplication.getInstance().getResources().getString(R.string.you):bean.body.oldCreaterGroupMark;
                                                        final String newCreatorName =SharedPrefsHelper.getValue("userId","").equals(bean.body.newCreater)?MeTalkApplication.getInstance().getResources().getString(R.string.you):bean.body.newCreaterGroupMark;
                                                        final String sendMsg=oldCreatorName + MeTalkApplication.getInstance().getResources().getString(R.string.transfer_the_group_admin_rights_to) + " "
                                                                + newCreatorName;
                                                        updateGroup(SharedPrefsHelper.getValue("userId", ""),bean.body.groupId,sendMsg);

                                                    } else if ("contactListMsg".equals(typetype)) {//获取联系人列表同步
                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // body.data holds a JSON array as text, which is
                                                        // parsed into a ContactSyncModel list through a
                                                        // TypeToken. It is saved on the fixed pool, and
                                                        // UPDATESYNCONTACT is broadcast only after the save
                                                        // returns.
                                                        final List<ContactSyncModel> contactSyncModelList = new com.google.gson.Gson().fromJson(bean.body.data,
                                                                new TypeToken<List<ContactSyncModel>>() {
                                                                }.getType());
                                                        ThreadUtil.getInstance(MeTalkApplication.getInstance()).getFixedThreadPool().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ChatDatabaseDao.saveSyncContacts(UserDatabaseManager.getInstance().getWriteDatabase(), contactSyncModelList);
                                                                Intent intent4 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                                intent4.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATESYNCONTACT);
                                                                MeTalkApplication.getInstance().sendBroadcast(intent4);
                                                            }
                                                        });

                                                    } else if (TextUtils.equals("msgBeenRead",typetype)) {//消息阅读通知
                                                        NoticeBodyBean noticeBodyBean=new com.google.gson.Gson().fromJson(json, NoticeBodyBean.class);
                                                        if(noticeBodyBean!=null){
                                                            MsgReadBean msgReadBody=new com.google.gson.Gson().fromJson(json, MsgReadBean.class);
                                                            MsgReadBean.MsgReadBodyBean msgReadBodyBean=msgReadBody.body;
                                                            if(msgReadBodyBean!=null){
                                                                ChatManager chatManager = ChatManager.getInstance();
                                                                // With sign_type 0, a single message is marked read
                                                                // and resolveMessageFlag returns a flag. The
                                                                // broadcast is sent only when the reader's
                                                                // conversation is the one open now and that flag is
                                                                // non-zero, and it passes the flag on as curdType.
                                                                if (msgReadBodyBean.sign_type == 0) {
                                                                    // The chat type comes from the notice bean itself,
                                                                    // not from the read body.
                                                                    int curType = chatManager.resolveMessageFlag(msgReadBodyBean.sign_uid, baseMsgBean.c_type, msgReadBodyBean.sign_msgId);
                                                                    if (msgReadBodyBean.sign_uid.equals(NotificationHelper.currentConversationId) && curType != 0) {
                                                                        Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                                        intent2.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATEMSGUNREAD);
                                                                        intent2.putExtra("msgId", msgReadBodyBean.sign_msgId);
                                                                        intent2.putExtra("curdType", curType);
                                                                        MeTalkApplication.getInstance().sendBroadcast(intent2);
                                                                    }
                                                                } else {
                                                                    // Any other sign_type marks everything in the
                                                                    // conversation up to sign_time as read. The open
                                                                    // conversation is then told with msgTime and the
                                                                    // fixed curdType 3.
                                                                    chatManager.markReadBeforeTime(msgReadBodyBean.sign_uid, msgReadBodyBean.sign_time);
                                                                    if (msgReadBodyBean.sign_uid.equals(NotificationHelper.currentConversationId)) {
                                                                        Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                                        intent2.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.UPDATEMSGUNREAD);
                                                                        intent2.putExtra("msgTime", msgReadBodyBean.sign_time);
                                                                        intent2.putExtra("curdType", 3);
                                                                        MeTalkApplication.getInstance().sendBroadcast(intent2);
                                                                    }

                                                                }
                                                            }
                                                        }


                                                    }else if(TextUtils.equals("afterBuyVip",typetype)){//购买Vip通知
                                                            // Overwrites the stored vipInfo JSON with the new
                                                            // start and end dates, isVip "true" and an empty
                                                            // level. No broadcast is sent.
                                                            BuyVipMsgBean buyMsgBean = new com.google.gson.Gson().fromJson(json, BuyVipMsgBean.class);
                                                            VipModel vipModel=new VipModel();
                                                            vipModel.vipEndDate=buyMsgBean.body.vipEndDate;
                                                            vipModel.vipStartDate=buyMsgBean.body.vipStartDate;
                                                            vipModel.isVip="true";
                                                            vipModel.vipLevel="";
                                                            SharedPrefsHelper.putValue("vipInfo",new com.google.gson.Gson().toJson(vipModel));

                                                    }else if ("secondContactAddGroupMsg".equals(typetype)) {//添加群聊

                                                        AddGroupMsgBean bean = new com.google.gson.Gson().fromJson(json, AddGroupMsgBean.class);
                                                        // This group flow is handled by getGroupInfo, which
                                                        // saves the group and writes the invite line.
                                                        getGroupInfo(bean.body.groupId);
                                                    }
                                                }else if(baseMsgBean.m_type==MSG_TYPE_206_EVENT){
                                                    String userId = SharedPrefsHelper.getValue("userId", "");
                                                    BaseEventBean feedEventBean = new com.google.gson.Gson().fromJson(json, BaseEventBean.class);
                                                    String type=feedEventBean.body.type;
                                                    if("newEvent".equals(type)){//新的活动
                                                        if (!userId.equals(feedEventBean.body.userId)) {
                                                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.NEWEVENT);
                                                            MeTalkApplication.getInstance().sendBroadcast(intent);
                                                        }
                                                    }else if("editEvent".equals(type)){//编辑活动
                                                        if (!userId.equals(feedEventBean.body.userId)) {
                                                            Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                            intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.NEWEVENT);
                                                            MeTalkApplication.getInstance().sendBroadcast(intent);
                                                        }
                                                    }else if("deleteEvent".equals(type)){//删除活动
                                                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                                                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new",BroadCastConstant.DELETEEVENT);
                                                        intent.putExtra("eventId",feedEventBean.body.eventId);
                                                        MeTalkApplication.getInstance().sendBroadcast(intent);
                                                    }
                                                    ChatManager.getInstance().saveAndNotify(realTime, feedEventBean.body.notReceiveHimEventNotice == 0);
                                                }
                                            }
                                            // Runs for every realtime message, so notices and
                                            // events are also stored in the batch after their
                                            // branch above has handled them.
                                            ChatManager.getInstance().saveMessagesBatch(realTime);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (Object ev : args) {
                            LogUtil.e(StringHandler.format("REALTIME_MSG %s -> %s", ev, mSocket));
                        }
                    }
                });

            }
            // Runs on every call, including the empty-uri case where no new socket was built.
            mSocket.connect();
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    /**
     * Reads a private field by name and returns its value, or null after logging when the field is
     * missing or cannot be read. Callers treat null as absent.
     */
    private Object reflect(@NonNull Class<?> clazz, @NonNull String name, @NonNull Object instance) {
        try {
            Field declaredField = clazz.getDeclaredField(name);
            declaredField.setAccessible(true);
            return declaredField.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return null;
    }

    /**
     * Whether the socket's manager has a reconnection pending. A connect() then would open the
     * manager itself, and the pending reconnection, finding it open, never reports back: the
     * manager stays marked as reconnecting and no longer reconnects after the next drop. The flag
     * is private to the client library, so it is read by name, like sendBuffer and acks above.
     */
    private boolean reconnecting() {
        return Boolean.TRUE.equals(reflect(io.socket.client.Manager.class, "reconnecting", mSocket.io()));
    }

    /**
     * Disconnects only a connected socket but always closes it, then clears mSocket. Afterwards
     * sendMsg rebuilds a socket while isLogin is true, but sendMsgRead and sendRecallMsg throw
     * "Connect is error."
     */
    public void unregister(){
        try{
            if(mSocket!=null){
                try{
                    if(mSocket.connected()){
                        mSocket.disconnect();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                mSocket.close();
                mSocket=null;
            }
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    /**
     * Asks the server for pending broadcast messages. The ack delivers them as a JSON array, and
     * each element becomes a local text message.
     */
    private void sendEmit(){
        mSocket.emit("cs_broadcast_msg", new Ack() {
            @Override
            public void call(Object... args) {
                for(Object arg: args) {
                    LogUtil.e(StringHandler.format("SOCKET_TYPE_CS_BROADCAST_MSG %s %s -> %s", arg.getClass().getName(), arg, mSocket));

                    if(arg instanceof JSONArray){
                        JSONArray array = (JSONArray) arg;
                        final Map<BaseMsgBean, String> msgMap = new HashMap<>();
                        TextMsgBean msgBean;
                        TextBodyBean textBodyBean;
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        for(int index = 0; index < array.length(); index++) {
                            try {
                                textBodyBean = new TextBodyBean();
                                msgBean = new TextMsgBean(textBodyBean);
                                // Every broadcast message uses the same fixed sender id as its
                                // conversation id, so all of them land in one team conversation of
                                // type CHAT_TYPE_103_TEAM. Each element gets a fresh random client
                                // id.
                                msgBean.s_uid = "MetalkGroup";
                                msgBean.r_uid = SharedPrefsHelper.getValue("userId", "");
                                msgBean.con_id = msgBean.s_uid;
                                msgBean.c_msgId = UUID.randomUUID().toString();
                                msgBean.c_type = ChatType.CHAT_TYPE_103_TEAM;
                                msgBean.m_type = MSG_TYPE_200_TEXT;

                                JSONObject object = array.getJSONObject(index);
                                // Each field is optional. A missing server id, timestamp or text
                                // leaves the bean's default in place rather than failing the
                                // element.
                                if (object.has("serverMsgId")) {
                                    msgBean.s_msgId = object.getString("serverMsgId");
                                }
                                if (object.has("publishTimestamp")) {
                                    msgBean.s_time = object.getLong("publishTimestamp");
                                }
                                if (object.has("contentEN")) {
                                    textBodyBean.content_en = object.getString("contentEN");
                                }
                                if (object.has("contentCN")) {
                                    textBodyBean.content = object.getString("contentCN");
                                }

                                // The key is the message bean and the value is the text body
                                // serialized with Gson, which is the same key-to-body-JSON pairing
                                // the realtime and offline paths hand to saveMessagesBatch.
                                msgMap.put(msgBean, gson.toJson(textBodyBean));

                                // Only the last element reports its timestamp back through
                                // sendUpdatePublishTimestamp. If that element throws before this
                                // check, no update is sent for the batch.
                                if(index == array.length() -1){
                                    sendUpdatePublishTimestamp(msgBean.s_time);
                                }
                            }catch(Exception e){
                                LogUtil.e(e.toString());
                                e.printStackTrace();
                            }
                        }
                        // Stored only when at least one element was built; an empty array writes
                        // nothing.
                        if(!msgMap.isEmpty()){
                            ChatManager.getInstance().saveMessagesBatch(msgMap);
                        }
                    }
                }
            }
        });
    }
    private void sendUpdatePublishTimestamp(long timestamp){
        // Reports the newest broadcast timestamp under update_broadcast_version; the reply is only
        // logged.
        mSocket.emit("update_broadcast_version", timestamp, new Ack() {
            @Override
            public void call(Object... args) {
                for(Object arg : args) {
                    LogUtil.e(StringHandler.format("UPDATE_BROADCAST_VERSION %s -> %s", arg, mSocket));
                }
            }
        });
    }

    /**
     * Both the event name and the ack are required. With no socket, one is rebuilt from mUri, but
     * only when the isLogin preference is true; otherwise PushException is thrown.
     */
    public void sendMsg(String emit, Object arg, Ack ack) throws PushException{
        if(TextUtils.isEmpty(emit) || ack==null){
            throw new PushException("Parameter is error.");
        }
        if(mSocket==null){
            if(!(((boolean) SharedPrefsHelper.getValue("isLogin", false)))){
                throw new PushException("Connect is error.");
            }
            initWebSocket(mUri);
        }
        // connect is called only when the socket is neither connected nor reconnecting. The emit
        // is still issued either way, and the client library holds it until the connection opens.
        // A later connect error clears those held emits.
        if(!mSocket.connected() && !reconnecting()){
            mSocket.connect();
        }
        mSocket.emit(emit, arg, ack);
    }


    /**
     * Requests one page of offline messages, using lastEvaluatedKey as the page cursor. Each reply
     * page is saved, the next page is requested while a cursor comes back, and the last page's ids
     * are acknowledged.
     */
    public void offline(final Object lastEvaluatedKey){
        try{
            sendMsg("offline_msg",lastEvaluatedKey, new Ack() {
                @Override
                public void call(Object... args) {
                    if(args!=null && args.length>0){
                        for(Object arg:args){
                            if(arg instanceof  byte[]) {
                                try {
                                    byte[] msg = (byte[]) arg;
                                    MessagePack messagePack = new MessagePack();
                                    byte[] decrypt = Crypto.decrypt(msg, Crypto.buildKey().getBytes("UTF-8"), Crypto.getIvParameter());
                                    final String json = messagePack.read(decrypt).toString();
                                    LogUtil.e("OFFLINE_MSG json -> "+json);
                                    JSONObject object = new JSONObject(json);
                                    // A reply without a "msg" array is ignored: nothing is saved,
                                    // no further page is requested, and no ack is sent.
                                    if(object.has("msg")){
                                        JSONArray array = object.getJSONArray("msg");
                                        final Map<BaseMsgBean, String> offline = new HashMap<>();
                                        for(int i=0; i<array.length(); i++) {
                                            JSONObject off = array.getJSONObject(i);
                                            // Entries are built as in the realtime handler: the
                                            // bean class is chosen by m_type and the body text
                                            // defaults to "{}".
                                            offline.put(new com.google.gson.Gson().fromJson(off.toString(), Crypto.getClassType(off.getInt("m_type"))), !off.has("body") ? "{}":off.getJSONObject("body").toString());
                                        }
                                        // The page is saved on the ThreadPool, and the next page
                                        // request below goes out without waiting for that save to
                                        // finish.
                                        ThreadPool.getInstance().submit(new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                ChatManager.getInstance().saveMessagesBatch(offline);
                                            }
                                        });
                                        // While the server returns a cursor, the method calls
                                        // itself with it. Only the page without a cursor reaches
                                        // the ack branch.
                                        if(object.has("lastEvaluatedKey")){
                                            offline(object.get("lastEvaluatedKey"));
                                        }else{
                                            // The ack id list is built from this page's map only.
                                            // An empty final page sends no ack.
                                            if(!offline.isEmpty()){
                                                StringBuilder builder = new StringBuilder();
                                                for(BaseMsgBean key:offline.keySet()){
                                                    builder.append(key.s_msgId + ",");
                                                }
                                                // Removes the trailing comma. For example, ids a and
                                                // b build "a,b,", which becomes "a,b"; a single id
                                                // "a," becomes "a".
                                                if(builder.length()>1){
                                                    builder.setLength(builder.length()-1);
                                                }
                                                offlineAck(builder.toString());
                                            }
                                        }
                                    }
                                }catch(Exception e){
                                    LogUtil.e(e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }catch(Exception e){
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Public entry point; the first send counts as attempt 0.
     */
    public void offlineAck(final Object arg){
        offlineAck(arg, 0);
    }

    /**
     * sendMsg errors, such as no login, are logged and end the exchange without retry.
     */
    private void offlineAck(final Object arg, final int attempt){
        try{
            sendMsg("offline_msg_ack",arg, new Ack() {
                @Override
                public void call(Object... args) {
                    if(args!=null && args.length>0){
                        for(Object a:args){
                            if(a instanceof Integer){
                                int code = (Integer) a;
                                // Any integer reply other than 1 sends the same id list again,
                                // up to MAX_COUNT attempts in all. A reply that is not an Integer
                                // ends the exchange without a retry.
                                if(1!= code && attempt + 1 < MAX_COUNT){
                                    // For example, with MAX_COUNT 8, replies of 0 resend at
                                    // attempts 1 through 7. At attempt 7 the check is 7+1<8, which
                                    // is false, so there are at most 8 sends.
                                    offlineAck(arg, attempt + 1);
                                }
                            }
                        }
                    }
                }
            });
        }catch(Exception e){
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendMsg, this never rebuilds a missing socket; it throws instead. The bean is
     * flattened through buildJsonObj before emitting.
     */
    public void sendMsgRead(SendReadBean bean, Ack ack) throws PushException{
        if(bean==null || ack==null){
            throw new PushException("Parameter is error.");
        }
        if(mSocket==null){
            throw new PushException("Connect is error.");
        }
        if(!mSocket.connected() && !reconnecting()){
            mSocket.connect();
        }
        mSocket.emit("msg_read", buildJsonObj(bean), ack);
    }

    /**
     * Same rules as sendMsgRead, emitted as recall_msg.
     */
    public void sendRecallMsg(SendRecallBean bean, Ack ack) throws PushException{
        if(bean==null || ack==null){
            throw new PushException("Parameter is error.");
        }
        if(mSocket==null){
            throw new PushException("Connect is error.");
        }
        if(!mSocket.connected() && !reconnecting()){
            mSocket.connect();
        }
        mSocket.emit("recall_msg", buildJsonObj(bean), ack);
    }


    /**
     * Copies the field map from Crypto.formatMsg into a JSONObject. If a put throws, copying stops
     * and the object built so far is returned.
     */
    private JSONObject buildJsonObj(Object obj){
        Map<String, Object> map = Crypto.formatMsg(obj.getClass(), obj);
        JSONObject data = new JSONObject();
        try{
            for(Map.Entry<String, Object> entry: map.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
        }catch(Exception e){
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * May return null after unregister or before a socket was ever built.
     */
    public Socket getmSocket() {
        return mSocket;
    }
}
