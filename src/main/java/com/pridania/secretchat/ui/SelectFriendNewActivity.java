/*
 * Lets the user pick a conversation and then, depending on the launch type read from the intent
 * extras, either opens the chat screen or sends forwarded messages, a news item or local files to
 * the picked chat. initData reads the extras and sets expectedCount. openChat sets chatId, isGroup
 * and chatType, which every later send step reads, so it must run before createAndSendMessage.
 * createAndSendMessage saves each outgoing message locally and, for media, uploads it first;
 * sendSerializedMessage turns it into JSON, and sendEncodedMessage splits, encrypts and posts that
 * JSON. onSendResult counts the replies and closes the activity with RESULT_OK once the count
 * reaches expectedCount.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.SendMessageModel;
import com.pridania.secretchat.ui.adapter.ChatListAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ChatMessageFactory;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.PopupHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import netlib.helper.DataServiceHelper;
import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadEncryptFileUtil;
import netlib.util.ErrorCodeUtil;

public class SelectFriendNewActivity extends BaseReciveActivity {
    //控件
    private TextView confirmButton;
    private LinearLayout inputLayout;
    private LinearLayout bottomLayout;
    ListView friendListView;
    /**
     * 会话集合
     */
    List<ChatModel> chatModels = new ArrayList<ChatModel>();
    /**
     * Result of searchChats, refilled in place from chatModels on every search and handed to the
     * adapter, so the adapter keeps the same list instance.
     */
    List<ChatModel> filteredChatModels = new ArrayList<ChatModel>();
    ChatListAdapter searchAdapter;
    EditText searchEditText;
    DataHttpsAsyncTask sendTask;
    /**
     * Stays 0 when the intent has no extras; openChat then matches no branch and sends nothing.
     */
    int launchType = 0;//启动类型：1 打开聊天，2 转发，3 发送新闻，4 发送文件
    ForwardListModel forwardList = new ForwardListModel();
    String newsContent;
    List<String> filePaths;
    /**
     * Location and audio defaults passed to sends that carry none of their own; this class leaves
     * them empty or 0.
     */
    String latitude = "";
    String longitude = "";
    String city = "";
    String address = "";
    int audioTime = 0;
    private String pendingText;
    private PopupHelper popupHelper;
    private WindowManager windowManager;
    private TextView floatingTipView;
    private ImageFileUtil mediaHelper;
    private CryptoUtil cryptoUtil;
    String friendId;
    private UploadEncryptFileUtil uploadFileUtil;
    private DataServiceHelper dataServiceHelper;
    /**
     * Mode stamped on every outgoing ChatModel; group chats override it with 0.
     */
    private int msgMode = 0;
    private boolean chatSettingFlag;
    String chatId;
    boolean isGroup;
    String chatType;
    String message;
    /**
     * 转发参数
     */
    private Hashtable<String, ForwardModel> pendingForwards = null;
    /**
     * 完成的条数
     */
    private int completedCount = 0;
    /**
     * Number of send replies onSendResult waits for before closing: the forward list size, 1 for
     * news, or the file count. -1 means no target, and because completedCount only counts up from
     * 0 it never matches, so launch type 1 never closes from here.
     */
    int expectedCount = -1;
    long lastClickTime = 0;
    /**
     * Registered in initView and unregistered in onDestroy; it closes this screen with a result
     * when its broadcast arrives.
     */
    private SelectFriendNewActivityMQTTBroadcastReceiver mqttReceiver = new SelectFriendNewActivityMQTTBroadcastReceiver(this);

    //Handler对象
    Handler handler = new Handler();
    String keyword = "";

    /**
     * 生成云文件消息
     */
    static FileMsg buildCloudFileMsg(String fileName, String fileSize, String fileId, String thumbnailUrl, int fileState, String thumbnail, String endTime) {
        // Builds a FileMsg for a file held on the server: fileState is stored as text, e.g. 2
        // becomes "2", and the file type comes from fileName through FileUtil.getFileType.
        FileMsg fileMsg = new FileMsg();
        fileMsg.setFileThumbnail(thumbnail);
        fileMsg.setFileState(String.valueOf(fileState));
        fileMsg.setFileName(fileName);
        fileMsg.setIsRecordFile("");
        // fileSize must be a decimal number of bytes; an empty or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        fileMsg.setFileSizeKMGB(FileUtil.formatFileSize(Long.parseLong(fileSize)));
        fileMsg.setFileSize(fileSize);
        fileMsg.setRecordTitle("");
        fileMsg.setFileId(fileId);
        fileMsg.setFileMD5("");
        fileMsg.setFileType("" + FileUtil.getFileType(fileName));
        fileMsg.setFilePath("");
        // Marks the message as a cloud file, with the local path and MD5 left empty.
        fileMsg.setIsCloudFile("yes");
        fileMsg.setFileThumbnailUrl(thumbnailUrl);
        fileMsg.setFileEndTime(endTime);
        return fileMsg;
    }

    /**
     * 过滤掉与指定好友的会话
     */
    static List<ChatModel> filterOutFriend(SelectFriendNewActivity activity, List<ChatModel> list) {
        List<ChatModel> dest = new ArrayList<ChatModel>();
        new ContactModel();
        // With a non-empty friendId, chats whose chatFrom equals it are dropped; otherwise every
        // chat is copied. Either way a new list is returned and the input list is left unchanged.
        if (activity.friendId != null && !"".equals(activity.friendId)) {
            for (ChatModel model : list) {
                // Each model's chatFrom must be non-null, or equals throws a NullPointerException.
                if (!model.getChatFrom().equals(activity.friendId)) {
                    dest.add(model);
                }
            }
        } else {
            for (ChatModel model : list) {
                dest.add(model);
            }
        }
        return dest;
    }

    public static List<ChatModel> removeDuplicates(List<ChatModel> data) {
        List<ChatModel> dest = new ArrayList<ChatModel>();
        List<String> ids = new ArrayList<String>();
        // Keeps the first ChatModel for each msgID, in input order; e.g. ids [a, b, a] give [a,
        // b]. ids.contains is a linear scan, so the loop takes quadratic time in the list size.
        for (int i = 0; i < data.size(); i++) {
            final String id = data.get(i).getMsgID();
            if (!ids.contains(id)) {
                ids.add(id);
                dest.add(data.get(i));
            }
        }

        // Only logs group entries; the result list is not changed after the first loop.
        for (int i = 0; i < dest.size(); i++) {
            if (dest.get(i).isGroup()) {
                new StringBuilder("======selectfriend==>").append(dest.get(i).getIcon());
                DebugLog.print();
            }
        }
        return dest;
    }

    /**
     * 转发消息
     */
    private void forwardAll() {
        // Maps each temporary message id to its ForwardModel so onSendResult can find the forward
        // when the server replies with code 4001.
        pendingForwards = new Hashtable<String, ForwardModel>();
        for (int i = 0; i < forwardList.getList().size(); i++) {
            // Adding the index keeps ids apart within one pass, e.g. at time T the items get ids
            // T, T+1 and T+2.
            String tmpId = String.valueOf(System.currentTimeMillis() + i);
            ForwardModel fwd = forwardList.getList().get(i);
            pendingForwards.put(tmpId, fwd);
            // Saves each forward locally; for image, voice, burn, map and file types this call
            // also starts the upload or the send.
            createAndSendMessage(fwd.getMsgType(), fwd.getMsg(), tmpId, fwd.getLat(), fwd.getLon(), fwd.getCity(), fwd.getAddrees(), fwd.getAudioTime(), fwd.getWidth(), fwd.getHeight());
            // createAndSendMessage only saves text and card messages, so they are serialized and
            // sent here.
            if (fwd.getMsgType().equals("text") || fwd.getMsgType().equals("card")) {
                sendMessageWithMode(fwd.getMsg(), fwd.getMsgType(), fwd.getMsg(), tmpId, latitude, longitude, city,
                        address, audioTime, 0, 0);
            }

        }
        // The list is emptied after sending, so a second pick in the same session forwards
        // nothing.
        forwardList.getList().clear();
    }

    /**
     * Sends with width and height 0, so an image message reads its size from the file through
     * fillImageSize.
     */
    static void sendWithoutSize(SelectFriendNewActivity activity, String msgObject, String msgType, String file, String msgId, String lat, String lon, String city, String address, int audioTime) {
        activity.sendMessageWithMode(msgObject, msgType, file, msgId, lat, lon, city, address, audioTime, 0, 0);
    }

    /**
     * Posts a serialized message. The text is cut into 35-character pieces, each piece is
     * encrypted on its own and Base64-encoded, and the pieces are joined with commas; e.g. an
     * 80-character string gives count 3 and pieces 0–35, 35–70 and 70–80.
     */
    private void sendEncodedMessage(String string, String id, String messageType) {
        HashMap<String, String> entity = new HashMap<String, String>();
        entity.put("command", "sendMessage");
        entity.put("senderId", clientId);
        entity.put("receiverId", chatId);

        int count = 0;
        // Ceiling division: an exact multiple of 35 needs no extra piece. An empty string gives
        // count 0, so the message sent is empty.
        if (string.length() % 35 == 0) {
            count = string.length() / 35;
        } else {
            count = string.length() / 35 + 1;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (i != count - 1) {
                String substring = string.substring(i * 35, (i + 1) * 35);
                // getBytes uses the platform default charset and the cut is made by characters, so
                // a piece can hold more than 35 bytes.
                byte[] encrypt = CryptoUtil.encrypt(substring.getBytes());
                // Base64.DEFAULT adds line breaks and a trailing newline to each piece, and these
                // stay inside the joined string.
                buffer = buffer.append(Base64.encodeToString(encrypt, Base64.DEFAULT)).append(",");
            } else {
                String substring = string.substring(i * 35, string.length());
                byte[] encrypt = CryptoUtil.encrypt(substring.getBytes());
                buffer = buffer.append(Base64.encodeToString(encrypt, Base64.DEFAULT));
            }
        }

        entity.put("message", buffer.toString());
        // chatType must already be set by openChat; a null value throws here.
        if (chatType.equals("group")) {
            entity.put("msgType", "group");
        } else {
            entity.put("msgType", "person");
        }

        entity.put("id", id);
        entity.put("type", messageType);
        // Sends the key version stored in the local database along with the encrypted text.
        entity.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadDb()));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.sendRequest(ApiUrls.MESSAGEURL, entity, SendMessageModel.class.getName());
        sendTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // The "10" and id given here are what onSendResult checks as sendCmd and msgId to tell
        // message sends apart and mark failures.
        asyncTaskPool.executeHttps(sendTask, "10", id);
    }

    private void createAndSendMessage(String type, String string, String msgId, String latitude, String longitude, String city, String address, int audioTime, int width, int height) {
        // Builds the local copy of an outgoing message, shown as sent by this user to chatId, and
        // saves it. Media and file types also start their upload or send; other types are only
        // saved.
        final ChatModel model = new ChatModel();
        model.setMsg(string);
        // Joins two random doubles around the current time into a local placeholder server id that
        // is unlikely to repeat.
        model.setServerMsgId("" + Math.random() * 1000 + System.currentTimeMillis() + Math.random() * 1000);
        model.setIsTop(0);
        model.setMsgType(type);
        model.setMy(true);
        model.setDeviceId(clientId);
        model.setClientId(clientId);
        model.setRead(true);
        model.setSelect(false);
        model.setChatFrom(chatId);
        model.setMsgMode(msgMode);
        // Location and size are reset first, and only the type branches below fill them in.
        model.setLat("");
        model.setLon("");
        model.setWidth(0);
        model.setHeight(0);
        model.setAddrees("");
        model.setCity("");
        // Group chats and the two fixed group ids always use mode 0.
        if (isGroup
                || chatId.equals("MetalkGroup")
                || chatId.equals("lodestarGroup")) {
            model.setMsgMode(0);
        }

        if ("voice".equals(type)) {
            model.setAudioTime(audioTime);
        } else {
            model.setAudioTime(0);
        }

        if ("image".equals(type)) {
            if (width != 0 && height != 0) {
                model.setWidth(width);
                model.setHeight(height);
            } else {
                // If either dimension is 0, the size is read from the image at string.
                ImageFileUtil.fillImageSize(string, model);
            }
            model.setUploading(true);
        } else if ("map".equals(type)) {
            model.setUploading(true);
            model.setLat(latitude);
            model.setLon(longitude);
            model.setCity(city);
            model.setAddrees(address);
            // Map messages always use a fixed 220x150 size.
            model.setWidth(220);
            model.setHeight(150);
        } else if ("voice".equals(type)) {
            model.setUploading(true);
        } else if ("burn".equals(type)) {
            // Burn messages get a fixed 85x96 size and a burn time of 10.
            model.setWidth(85);
            model.setUploading(true);
            model.setBurnTime(10);
            model.setHeight(96);
        } else {
            model.setBurnTime(0);
            model.setWidth(0);
            model.setHeight(0);
            model.setUploading(false);
        }
        model.setMessage_state(2);
        model.setPlay(false);
        model.setMsgID(msgId);
        model.setSystem(false);
        model.setTime(DateUtil.now());
        if (chatType.equals("group")) {
            model.setGroup(true);
            model.setNote(true);
        } else {
            model.setGroup(false);
            model.setNote(false);
        }
        model.setSend(true);
        model.setSuccuss(true);
        if ("image".equals(type) || "voice".equals(type) || "burn".equals(type) || "map".equals(type)) {
            // A value that already holds an https URL counts as uploaded and is sent at once.
            // Otherwise the local path is uploaded as file1, and UploadResultListener carries on
            // with the result.
            if (string.contains("https:")) {
                model.setUploading(false);
                sendMessageWithMode(string, type, string, msgId, latitude, longitude, city, address, audioTime, width, height);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                Map<String, String> files = new HashMap<String, String>();
                files.put("file1", string);
                this.uploadFileUtil.excute(UrlBuilder.buildUrl(this, 3) + "command=uploadFile", params, files, new UploadResultListener(this, model, msgId, type, string));
            }
        }else if (type.equals("file")) {
            // For the file type, string must be FileMsg JSON, and Gson throws on malformed input.
            // The send runs on the send executor and gets a Handler bound to the calling thread's
            // looper for its results.
            FileMsg fileMsg = new Gson().fromJson(string, FileMsg.class);
            fileMsg.setFileState("0");
            Handler handler = new Handler();
            String clientId = AccountUtil.getUserId(this);
            ThreadManager.getInstance().getSendExecutor().execute(new FileSendTask(this, fileMsg, clientId, msgId, handler, model));
        }
        model.setVoicePlay(true);
        // The save runs after the upload or send has been started. Text and card types reach only
        // this save; their network send is made by forwardAll.
        ContactDao.saveMessage(DatabaseManager.getInstance().getWriteDb(), model, clientId);
    }

    /**
     * Passes the activity's current msgMode, so callers need not supply it.
     */
    final void sendMessageWithMode(String msgObject, String msgType, String file, String msgId, String latitude, String longitude, String city, String address, int audioTime, int width, int height) {
        sendSerializedMessage(msgObject, msgType, file, msgId, latitude, longitude, city, address, audioTime, width, height, msgMode);
    }


    @Override
    protected void initData() {
        super.initData();
        // The extras decide the flow; without them launchType stays 0 and expectedCount stays -1.
        Bundle intent = this.getIntent().getExtras();
        if (intent != null) {
            this.launchType = intent.getInt("type");
            new StringBuilder("__type===").append(launchType);
            DebugLog.print();
            if (this.launchType == 1) {
                message = intent.getString("msg");
            } else if (this.launchType == 2) {
                // Type 2 needs a serialized ForwardListModel under "msg"; if it is missing,
                // getList throws a NullPointerException.
                forwardList = (ForwardListModel) intent.getSerializable("msg");
                expectedCount = forwardList.getList().size();
            } else if (launchType == 3) {
                expectedCount = 1;
                newsContent = intent.getString("news");
            } else if (launchType == 4) {
                // Unchecked cast; the "file" extra must be a list of path strings and must not be
                // null, or size() throws.
                filePaths = (List<String>) intent.get("file");
                expectedCount = filePaths.size();
            }
            // The "priendId" extra names the friend whose chats filterOutFriend hides.
            friendId = (String) intent.get("priendId");
        }
        mediaHelper = ImageFileUtil.getInstance();
        cryptoUtil = CryptoUtil.getInstance(this);
        this.uploadFileUtil = UploadEncryptFileUtil.getInstance(this);
        // Gives the HTTPS tasks built in sendEncodedMessage their data service helper.
        dataServiceHelper = new ChatDataServiceHelper(SelectFriendNewActivity.this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_friend_new);
        confirmButton = (TextView) findViewById(R.id.enter_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        inputLayout = (LinearLayout) findViewById(R.id.contact_search_layout);
        // Device type "1" gets a different background for the search input.
        if (DeviceUtil.getDeviceType().equals("1")) {
            inputLayout.setBackgroundResource(R.drawable.bg_tab_input);
        }
        friendListView = (ListView) findViewById(R.id.list_view);
        searchAdapter = new ChatListAdapter(this, TAG, clientId);
        friendListView.setAdapter(searchAdapter);
        popupHelper = new PopupHelper(this);
        searchEditText = (EditText) findViewById(R.id.contact_search);
        // The chat list is loaded off the main thread by ChatPreloadTask.
        ThreadManager.getInstance().getPreloadExecutor().execute(new ChatPreloadTask(this));
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // The overload that takes flags exists from API 33; RECEIVER_NOT_EXPORTED stops other apps
        // from delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
    }


    /**
     * 选中会话后，按启动类型打开聊天界面或发送内容
     */
    void openChat(String userId, boolean isGroup) {
        // These fields are read by every later send step, so they are set before any branch runs.
        this.isGroup = isGroup;
        chatId = userId;
        // Type 1 opens the chat screen with the carried text and does not finish this activity;
        // expectedCount stays -1.
        if (launchType == 1) {
            chatType = "simple";
            if (this.isGroup) {
                chatType = "group";
            }
            Intent intent = new Intent(SelectFriendNewActivity.this, ChattingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", chatId);
            intent.putExtra("nickName", "");
            intent.putExtra("type", chatType);
            intent.putExtra("msg", message);
            startActivity(intent);
        } else if (launchType == 2) {
            pendingText = "";
            chatType = "simple";
            if (this.isGroup) {
                chatType = "group";
                // The per-chat setting is read into chatSettingFlag before anything is sent.
                chatSettingFlag = ContactDao.getGroupSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            } else {
                chatSettingFlag = ContactDao.getSimpleSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            }
            forwardAll();
        } else if (launchType == 3) {
            chatType = "simple";
            if (this.isGroup) {
                chatType = "group";
                chatSettingFlag = ContactDao.getGroupSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            } else {
                chatSettingFlag = ContactDao.getSimpleSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            }
            new StringBuilder("news ============").append(newsContent);
            DebugLog.print();
            // The dialog is shown only if it exists and is not already visible, so a second pick
            // does not show it again.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.showWithMessage(getResources().getString(R.string.text_send_and_wait));
            }
            // The current time serves as the message id. Because the type is "file", newsContent
            // must be FileMsg JSON.
            createAndSendMessage("file", newsContent, System.currentTimeMillis() + "", latitude, longitude, city, address, audioTime, 0, 0);
        } else if (launchType == 4) {
            chatType = "simple";
            if (this.isGroup) {
                chatType = "group";
                chatSettingFlag = ContactDao.getGroupSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            } else {
                chatSettingFlag = ContactDao.getSimpleSetting(DatabaseManager.getInstance().getReadDb(), clientId, chatId);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.showWithMessage(getResources().getString(R.string.text_send_and_wait));
            }
            for (int i = 0; i < filePaths.size(); i++) {
                // Each file is sent as its own message, and each one counts toward expectedCount.
                // createAndSendMessage reads FileMsg JSON, so each path goes in as a local file's.
                // Adding i keeps the ids apart when several files go out within one millisecond.
                createAndSendMessage("file", MyFileKuActivity.fileToJson(new File(filePaths.get(i))), String.valueOf(System.currentTimeMillis() + i), latitude, longitude, city, address, audioTime, 0, 0);
            }

        }
    }

    public static byte[] readFileBytes(File file) {
        // Reads the whole file in one call, with the buffer sized by available(). Any exception,
        // e.g. a missing file, returns null.
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    protected final void searchChats(String key) {
        // Case-sensitive substring match on chatFrom or, when present, on the nickname; an empty
        // key matches every chat. chatFrom must not be null.
        filteredChatModels.clear();
        for (int i = 0; i < chatModels.size(); i++) {
            if (chatModels.get(i).getChatFrom().contains(key)) {
                filteredChatModels.add(chatModels.get(i));
            } else if (chatModels.get(i).getNickName() != null && chatModels.get(i).getNickName().contains(key)) {
                filteredChatModels.add(chatModels.get(i));
            }
        }
        searchAdapter.setData(filteredChatModels);
    }

    protected final void sendSerializedMessage(final String msgObject, final String msgType, final String file, final String msgId, String lat, String lon, String city, String address, int audioTime, int width, int height, int msgMode) {
        // Builds the copy of a message that goes over the network and sends it as JSON; unlike
        // createAndSendMessage, it saves nothing.
        final ChatModel model = new ChatModel();
        model.setMsg(msgObject);
        model.setMsgType(msgType);
        model.setDeviceId(clientId);
        model.setMsgMode(msgMode);
        if (msgType.equals("voice")) {
            model.setAudioTime(audioTime);
        } else {
            model.setAudioTime(0);
        }
        if (msgType.equals("map")) {
            model.setUploading(false);
            model.setWidth(220);
            model.setHeight(150);
            model.setLat(lat);
            model.setLon(lon);
            model.setCity(city);
            model.setAddrees(address);
        } else if (msgType.equals("image")) {
            if (width != 0 && height != 0) {
                model.setWidth(width);
                model.setHeight(height);
            } else {
                ImageFileUtil.fillImageSize(file, model);
            }
        } else if (msgType.equals("voice")) {
            model.setUploading(false);
        } else if (msgType.equals("burn")) {
            model.setWidth(85);
            model.setHeight(96);
        } else {
            model.setWidth(0);
            model.setHeight(0);
        }
        model.setSend(false);
        model.setSuccuss(true);
        model.setMsgID(msgId);
        model.setNote(true);
        model.setMsgMode(msgMode);
        // isGroup is checked here and chatType below; openChat sets both.
        if (isGroup) {
            model.setMsgMode(0);
        }
        model.setTime(DateUtil.now());
        // For groups chatFrom is the group id; for one-to-one chats it is the sender's own
        // clientId.
        if (chatType.equals("group")) {
            model.setGroup(true);
            model.setChatFrom(chatId);
        } else {
            model.setGroup(false);
            model.setChatFrom(clientId);
        }
        Gson gson = new Gson();
        String messageContent = gson.toJson(model);

        // Maps the local type to the server type name, e.g. map to location, voice to audio, card
        // to nameCard. Any other type sends nothing.
        if (msgType.equals("map")) {
            sendEncodedMessage(messageContent, msgId, "location");
        } else if (msgType.equals("voice")) {
            sendEncodedMessage(messageContent, msgId, "audio");
        } else if (msgType.equals("text")) {
            sendEncodedMessage(messageContent, msgId, "text");
        } else if (msgType.equals("image")) {
            sendEncodedMessage(messageContent, msgId, "image");
        } else if (msgType.equals("card")) {
            sendEncodedMessage(messageContent, msgId, "nameCard");
        } else if (msgType.equals("burn")) {
            sendEncodedMessage(messageContent, msgId, "burn");
        } else if (msgType.equals("file")) {
            sendEncodedMessage(messageContent, msgId, "file");
        }
    }

    private void markMessageFailed(String id) {
        // Sets the stored status of message id to false for this user.
        ContactDao.updateChatStatus(DatabaseManager.getInstance().getWriteDb(), clientId, id, false);
    }

    @Override
    protected void initWidgetActions() {
        confirmButton.setOnClickListener(new BackClickListener(this));
        bottomLayout.setOnClickListener(new BottomClickListener(this));
        searchEditText.addTextChangedListener(new SelectFriendNewSearchWatcher(SelectFriendNewActivity.this));
        searchAdapter.setItemClickListener(new ChatItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a chat id and type from another screen. Any type other than
        // "group" is treated as a one-to-one chat, and a null type throws.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String id = data.getStringExtra("chatid");
            String type = data.getStringExtra("type");
            new StringBuilder("===返回＝＝》").append(type).append("==id").append(id);
            DebugLog.print();
            boolean isgroup = true;
            if (!type.equals("group")) {
                isgroup = false;
            }
            openChat(id, isgroup);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (windowManager != null && floatingTipView != null) {
            windowManager.removeView(floatingTipView);
            floatingTipView = null;
        }
        // Pairs with the registration in initView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mqttReceiver);
    }

    protected final void onSendResult(Object result, String sendCmd, String msgId) {
        // Counts every reply, successful or not, so the screen closes after expectedCount replies
        // even if some failed; e.g. three files close it on the third reply.
        completedCount++;
        if (completedCount == expectedCount) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Reset to -1 so later replies cannot match again.
            expectedCount = -1;
            this.setResult(RESULT_OK);
            finish();
        }
        // A null result or an ErrorModel for a send ("10") marks that message failed; an
        // ErrorModel also shows its error text.
        if (result == null) {
            if (sendCmd.equals("10")) {
                markMessageFailed(msgId);
            }
        } else if (result instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) result;
            if (sendCmd.equals("10")) {
                markMessageFailed(msgId);
            }
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else {
            if (sendCmd.equals("10")) {
                SendMessageModel sendMessageModel = (SendMessageModel) result;
                // Codes 0, 200, 4001 and 4002 count as delivered and start a status update on the
                // send executor. 4001 and 4002 also save an extra message built by
                // ChatMessageFactory.
                if (sendMessageModel.getCode() == 0 || sendMessageModel.getCode() == 4001 || sendMessageModel.getCode() == 4002 || sendMessageModel.getCode() == 200) {
                    String serverMsgId = sendMessageModel.getMsgId();
                    String chatFrom = sendMessageModel.getId();
                    ThreadManager.getInstance().getSendExecutor().execute(new MessageStatusUpdater(this, chatFrom, serverMsgId));
                    if (sendMessageModel.getCode() == 4001) {
                        // The response id is looked up among the temporary ids used as keys in
                        // forwardAll; no match saves nothing.
                        ForwardModel fwd = pendingForwards.get(sendMessageModel.getId());
                        if (fwd != null) {
                            ChatModel model = null;
                            if (fwd.getMsgType().equals("text")) {
                                String textMessage = fwd.getMsg();
                                model = ChatMessageFactory.createMessage(SelectFriendNewActivity.this, clientId, chatId);
                            } else {
                                String tmpId = fwd.getMsg();
                                model = ChatMessageFactory.createMessage(SelectFriendNewActivity.this, clientId, chatId);
                            }
                            ContactDao.saveMessage(DatabaseManager.getInstance().getWriteDb(), model, clientId);
                        }
                    } else if (sendMessageModel.getCode() == 4002) {
                        final ChatModel model = ChatMessageFactory.createRetryMessage(SelectFriendNewActivity.this, clientId, chatId);
                        ContactDao.saveMessage(DatabaseManager.getInstance().getWriteDb(), model, clientId);
                    }
                } else if (sendMessageModel.getCode() != 8000 && sendMessageModel.getCode() != 4530) {
                    markMessageFailed(msgId);
                }
            } else {
                markMessageFailed(msgId);
            }
        }
    }

    @Override
    protected void updateView(Object paramObject, int methodCode) {
        super.updateView(paramObject, methodCode);
        // An ErrorModel shows its error text. Otherwise codes 1100 and 1200 clear queued requests
        // and log the user out.
        if (paramObject instanceof ErrorModel) {
            ErrorModel localErrorModel = (ErrorModel) paramObject;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, localErrorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result is cast to BaseModel, so a null result throws at getCode and a
            // result of another type throws ClassCastException.
            BaseModel localBaseModel = (BaseModel) paramObject;
            if ((localBaseModel.getCode() == 1200) || (localBaseModel.getCode() == 1100)) {
                this.asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            }
        }
    }
}
