/*
 * Presents the user's recent chat friends and forwards a batch of messages, passed in through the
 * Intent, to the friend the user confirms. It can also hand the batch to a group picker or a
 * create-group screen instead. The friend list is read from the database on a pool thread each
 * time the screen resumes, then copied into the adapter's list on the UI thread. On confirm,
 * forwardMessages rewrites each message's header for the new recipient on a pool thread. Messages
 * that already point at an http URL go straight to sendMessage, and local files are uploaded
 * first. sendMessage stores a local record, sends the encrypted packet over the socket, and
 * updates that record from the server's ack.
 */
package com.pridania.secretchat.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.adapter.ForwardFriendAdapter;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.activity.SelectFriendActivity;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.MetalkGroupListActivity;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.framework.service.Crypto;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.ui.util.Log;

import io.socket.client.Ack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MeTalkForwardActivity extends MeTalkScreenLockActivity implements MsgType {

    @BindView(R.id.metalk_forward_keyboardchangedlayout)
    KeyboardChangedLayout mKeyboardChangedLayout;
    @BindView(R.id.metalk_forward_topview)
    TopView mTopView;
    @BindView(R.id.metalk_forward_listview)
    ListView mListView;
    private MetalkSearchView searchView;
    private TextView existsTextView;
    private TextView createTextView;
    /**
     * The same list instance is handed to ForwardFriendAdapter in initView, so loadFriendList
     * fills it in place rather than replacing it.
     */
    private ArrayList<FriendInfoModel> friendList = new ArrayList<>();
    private List<BaseMsgBean> forwardMsgBeans;//要转发的消息集合

    private BaseAdapter listAdapter;

    /**
     * Set only when the user confirms a friend, and returned to the caller under "forwardBundle"
     * once forwarding finishes.
     */
    private FriendInfoModel selectedFriend;

    /**
     * Readdresses a message in place and returns the same object: the sender is the stored userId,
     * any server id is cleared, and a fresh UUID becomes the client id. A type of 0 is replaced
     * with MSG_TYPE_208_SHARED, and any other type is kept. The send time is reset to now.
     */
    private BaseMsgBean fillMessageHeader(BaseMsgBean baseMsgBean, String friendId, String con_id, int c_type, int msg_type){
        baseMsgBean.s_uid = SharedPrefsHelper.getValue("userId", "");
        baseMsgBean.r_uid = friendId;
        baseMsgBean.con_id = con_id;
        baseMsgBean.s_msgId = null;
        baseMsgBean.c_msgId = UUID.randomUUID().toString();
        baseMsgBean.c_type = c_type;
        baseMsgBean.m_type = (msg_type == 0) ? MSG_TYPE_208_SHARED : msg_type;
        baseMsgBean.s_time = System.currentTimeMillis();
        return baseMsgBean;
    }

    /**
     * 加载好友列表
     */
    private void loadFriendList(){
        ThreadPool.getInstance().submit(new Thread(){
            public void run() {
                super.run();
                try {
                    // Runs on a pool thread; the query filters by the stored "pricyModel"
                    // preference, which defaults to "0".
                    final List<FriendInfoModel> friendList = ChatDatabaseDao.getMessageListFriends(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("pricyModel", "0"));
                    // A null or empty result returns early, so whatever list is already shown
                    // stays on screen.
                    if (friendList == null || friendList.isEmpty()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is changed only on the UI thread, because the adapter reads
                            // it while drawing.
                            MeTalkForwardActivity.this.friendList.clear();
                            MeTalkForwardActivity.this.friendList.addAll(friendList);
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads a local file and sends the message only after a URL comes back. On failure nothing
     * is sent, the user is told the forward failed, and only the memoPath file is deleted.
     */
    private void uploadFileMessage(final FileMsgBean fileMsg, final String localPath){
        runOnUiThread(new Runnable() {
            public void run() {
                // The upload is started from the UI thread; its callbacks decide whether anything
                // is sent.
                Aws3Manager.getInstance().upload("ufile", localPath, new Aws3Manager.CloudCallback() {

                    @Override
                    public int onProgress(String pathName, float current, float total) {
                        return 0;
                    }

                    @Override
                    public void onSuccess(String url) {
                        try {
                            // An empty memoPath means a plain file: it is moved to an MD5 name
                            // built from the URL, ending in .mp4 when the URL is a movie and .png
                            // otherwise.
                            if (TextUtils.isEmpty(fileMsg.memoPath)) {
                                FileHandler.moveFile(new File(localPath), FileHandler.generateMd5File(url, FileHandler.isMovie(url) ? ".mp4" : ".png"), false);
                                FileModel model = new FileModel( new File(localPath) ,
                                        FileManager.getFileType(localPath));
                                // For file types other than 6, 7 and -1, a copy also goes into the
                                // user's download folder under a name derived from the URL.
                                if(model.type != 6
                                        && model.type != 7
                                        && model.type != -1){
                                    String memoPath = LibIOUtil.getDownloadPath(getApplicationContext(), SharedPrefsHelper.getValue("userId", "") , model.type);
                                    memoPath += FileManager.filterHttpHeadString(url);
                                    FileManager.copyFile(localPath, memoPath);
                                }
                            } else {
                                FileHandler.moveFile(new File(fileMsg.memoPath), FileHandler.generateMd5File(url), false);
                                String memoPath = FileManager.mDownloadMemoPath + StringHandler.md5(url) + File.separator + (new File(localPath).getName());
                                Log.debug("downloadpath:" + memoPath + ", ");
                                FileManager.copyFolder(new File(localPath).getParent(), new File(memoPath).getParent());
                                FileManager.copyFile(localPath, memoPath);
                                fileMsg.memoPath = null;
                            }
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }
                        fileMsg.body.fileUrl = url;
                        sendMessage(fileMsg);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (!TextUtils.isEmpty(fileMsg.memoPath)) {
                            File file = new File(fileMsg.memoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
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

    /**
     * 发送消息
     */
    private void sendMessage(BaseMsgBean originalBean){
        // Any exception before the socket call, such as a failed conversion or encryption, is
        // logged and nothing is sent.
        try {
            // A ChatModel is first turned into a wire message bean; other beans are sent as they
            // are.
            final BaseMsgBean msgBean = toChatMessage(originalBean);
            final ChatModel chatModel = new ChatModel(msgBean);
            try {
                // Fills the local record's display fields: the text content for text messages, or
                // the name, size, URL, MD5 and dates for file messages. A failure here is logged
                // and the send goes on.
                if(msgBean instanceof TextMsgBean){
                    chatModel.msg = ((TextMsgBean)msgBean).body.content;
                }else if(msgBean instanceof FileMsgBean){
                    chatModel.msg = ((FileMsgBean)msgBean).body.fileName;
                    chatModel.fileSize = ((FileMsgBean)msgBean).body.fileSize;
                    chatModel.url = ((FileMsgBean)msgBean).body.fileUrl;
                    chatModel.fileMd5 = ((FileMsgBean)msgBean).body.fileMd5;
                    chatModel.createDate = ((FileMsgBean)msgBean).body.createDate;
                    chatModel.expiredDate = ((FileMsgBean)msgBean).body.expiredDate;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // The record is saved before sending, so it exists locally even if the ack never
                // arrives.
                ChatManager.getInstance().saveMessage(chatModel, buildBodyJson(msgBean));
            }catch (Exception e){
                LogUtil.e(e.toString());
                e.printStackTrace();
            }

            MessageManager.getInstance().sendMsg("send_msg", Crypto.encryptMessagePacks(msgBean.getClass(), msgBean), new Ack() {
                @Override
                public void call(Object... objects) {
                    // An empty ack skips all state updates; only the logging loop below runs.
                    if(objects != null && objects.length != 0){
                        try {
                            // A first argument that is not a JSONObject leaves sendState
                            // unchanged, but the record is still rewritten below.
                            if(objects[0] instanceof JSONObject){
                                JSONObject object = (JSONObject)objects[0];
                                // A code of 200 marks the record sent (1) and takes the server's
                                // s_msgId and s_time. Any other code, or a parse error, marks it
                                // failed (2).
                                if(200 == object.getInt("code")){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getResources().getString(R.string.forward_success));
                                        }
                                    });
                                    //发送成功
                                    chatModel.sendState = 1;
                                    chatModel.s_msgId = object.getString("s_msgId");
                                    chatModel.s_time = object.getLong("s_time");
                                }else{
                                    //发送失败
                                    chatModel.sendState = 2;
                                }
                            }
                        }catch (Exception e){
                            chatModel.sendState = 2;
                            LogUtil.e(e.toString());
                            e.printStackTrace();
                        }

                        // The body JSON is merged back into the record before both the
                        // conversation list entry and the stored message are updated. Each update
                        // fails on its own, so one failing does not block the other.
                        BuildMsgHelper.fillChatModel(chatModel, buildBodyJson(msgBean));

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

                    for(Object object : objects){
                        LogUtil.e(StringHandler.format("SOCKET_TYPE_SEND_MSG -> %s -> %s"
                                , object.getClass().getName(), object));
                    }
                }
            });
        }catch (Exception e){
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    private void forwardMessages(final List<BaseMsgBean> messageModels, final String friendId, final String con_id, final int c_type){
        // The progress dialog stays up until the loop below has handed off every message.
        showDialog();
        ThreadPool.getInstance().submit(new Thread(){
            public void run() {
                super.run();
                try {
                    if(messageModels != null){
                        // Each bean in the caller's list is readdressed in place, so the list
                        // passed in is changed.
                        for(BaseMsgBean baseBean : messageModels){
                            fillMessageHeader(baseBean, friendId, con_id, c_type, baseBean.m_type);

                            if(baseBean instanceof FileMsgBean){
                                FileMsgBean fileMsgBean = (FileMsgBean)baseBean;
                                // A file message with no body or an empty fileUrl is skipped
                                // without being sent.
                                if(fileMsgBean.body != null
                                        && !TextUtils.isEmpty(fileMsgBean.body.fileUrl)){ //文件地址不为空
                                    if(HttpTools.isHttpUri(fileMsgBean.body.fileUrl)){  //http地址，直接发
                                        sendMessage(fileMsgBean);
                                    }else{
                                        // Local .zip paths are zipped again first; the result goes
                                        // into memoPath so uploadFileMessage can rename or delete
                                        // it.
                                        if(fileMsgBean.body.fileUrl.endsWith(".zip")){
                                            fileMsgBean.memoPath = ZipControl.zipFile(MeTalkForwardActivity.this, fileMsgBean.body.fileUrl);
                                        }
                                        uploadFileMessage(fileMsgBean, fileMsgBean.body.fileUrl);
                                    }
                                }
                            }else if(baseBean.m_type == MSG_TYPE_210_FILE && baseBean instanceof ChatModel){
                                ChatModel chatModel = (ChatModel)baseBean;
                                //需要转换成文件消息，调整消息格式
                                FileBodyBean body = new FileBodyBean(chatModel.msg, chatModel.fileSize, chatModel.url, chatModel.fileMd5, chatModel.createDate, chatModel.expiredDate);
                                FileMsgBean newSendMsgBean = new FileMsgBean(body);
                                newSendMsgBean.c_msgId = baseBean.c_msgId;

                                fillMessageHeader(newSendMsgBean, friendId, con_id, c_type, MSG_TYPE_210_FILE);
                                if(!android.text.TextUtils.isEmpty(body.fileUrl) && HttpTools.isHttpUri(body.fileUrl)){
                                    sendMessage(newSendMsgBean);
                                }else{
                                    uploadFileMessage(newSendMsgBean, body.fileUrl);
                                }
                            }else{
                                sendMessage(baseBean);
                            }
                        }
                    }
                }catch (Exception e){
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
                // This runs even after an exception. Uploads and acks are still in flight when the
                // screen returns RESULT_OK and finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();

                        Intent intent = new Intent();
                        intent.putExtra("forwardBundle", selectedFriend);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }
    /**
     * Serialises the whole bean with Gson and returns only its "body" object as a string. "{}" is
     * returned when there is no body or when parsing fails; a bean whose JSON is
     * {"m_type":…,"body":{…}} yields just the inner {…}.
     */
    private String buildBodyJson(BaseMsgBean msgBean){
        Gson gson = new Gson();
        String result = "{}";
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(msgBean));
            result = !jsonObject.has("body") ? "{}" : jsonObject.getJSONObject("body").toString();
        }catch (Exception e){
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        LogUtil.e("buildBodyJson -> "+ result);
        return result;
    }

    private BaseMsgBean toChatMessage(BaseMsgBean msgBean) {
        return msgBean instanceof ChatModel? BuildMsgHelper.toMsgBean((ChatModel)msgBean) : msgBean;
    }

    @Override
    protected void initData() {
        super.initData();

        // The list may be null if the caller put no "baseMsgBeans" extra; forwardMessages checks
        // for null.
        forwardMsgBeans = (List<BaseMsgBean>)getIntent().getSerializableExtra("baseMsgBeans");
        LogUtil.e("initdate >>>> "+new Gson().toJson(this.forwardMsgBeans));
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_forward);

        // The header holds the search box and the two actions; it shifts list positions by the
        // header count.
        View headerView = View.inflate(mContext, R.layout.layout_metalk_forward_header, null);
        searchView = (MetalkSearchView)headerView.findViewById(R.id.metalk_forward_metalksearchview);
        existsTextView = (TextView)headerView.findViewById(R.id.metalk_forward_exists_textView);
        createTextView = (TextView)headerView.findViewById(R.id.metalk_forward_create_textView);

        mTopView.setLeftImage(R.drawable.metalk_title_x_select);
        mTopView.setMiddleContent(getResources().getString(R.string.message_forwarding));

        mListView.addHeaderView(headerView);
        listAdapter = new ForwardFriendAdapter(mContext, friendList);
        mListView.setAdapter(listAdapter);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mKeyboardChangedLayout.addOnKeyboardResizeListener(new KeyboardChangedLayout.OnKeyboardResizeListener() {
            @Override
            public void onKeyboardHidden() {  //隐藏键盘
                KeyboardHelper.hideKeyboard(searchView);
                searchView.clearSearch();
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {  //显示键盘

            }
        });
        existsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 sends the batch to an existing group chosen from the group list.
                Intent intent = new Intent(MeTalkForwardActivity.this, MetalkGroupListActivity.class);
                intent.putExtra("type", "selectGroupSendMsg");
                intent.putExtra("baseMsgBeans", (ArrayList)forwardMsgBeans);
                startActivityForResult(intent, 1);
            }
        });
        createTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 2 creates a group from selected friends and forwards the batch
                // there.
                Intent intent = new Intent(MeTalkForwardActivity.this, SelectFriendActivity.class);
                intent.putExtra("type", "createGroupAndForwardMsg");
                intent.putExtra("baseMsgBeans", (ArrayList)forwardMsgBeans);
                startActivityForResult(intent, 2);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracting the header count maps list positions to friendList indexes; a
                // negative index means the header was tapped, which is ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                final FriendInfoModel friend = friendList.get(index);
                MyAlertDialog alertDialog = new MyAlertDialog(mContext, R.style.my_dialog);
                // The name shown falls back from specialNickName to nickName to userId, using the
                // first one that is not empty.
                alertDialog.showMessage(getResources().getString(R.string.sure_to_send), !TextUtils.isEmpty(friend.specialNickName)?friend.specialNickName:!TextUtils.isEmpty(friend.nickName)?friend.nickName:friend.userId, false, false);
                alertDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ensure));
                alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int which) {
                        // Only which == 0 starts the forward. The friend's userId serves as both
                        // recipient and conversation id, and c_type is 100 when talkType is 0 and
                        // 101 otherwise.
                        if(which == 0){
                            selectedFriend = friend;
                            forwardMessages(forwardMsgBeans, friend.userId, friend.userId, selectedFriend.talkType==0? 100:101);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result from the group or create-group screens closes this screen too,
        // without passing that result on.
        if(resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning from another screen shows fresh data.
        loadFriendList();
    }
}
