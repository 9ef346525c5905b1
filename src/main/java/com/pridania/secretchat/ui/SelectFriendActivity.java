/*
 * Lets the user choose a contact from a searchable, indexed list to forward one or more messages
 * to, and then sends them. initData reads the payload by type (text, a serialized forward list, a
 * news body or file paths) and sets totalCount to the number of replies expected.
 * initWidgetActions loads contacts in the background and wires up search, item clicks and the
 * confirm dialog. sendChatMessage saves a local ChatModel and uploads media first or runs a file
 * task, while sendMessageWithMode turns a ChatModel into JSON and hands it to sendEncodedMessage
 * for chunked encryption and the HTTPS request. Each reply reaches onSendResult, which counts
 * completions, closes the screen when the count is reached and updates local state by response
 * code.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ChatMessageFactory;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.SideBar;
import com.pridania.secretchat.ui.view.TopBarTitleView;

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

public class SelectFriendActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    private SideBar sideBar;
    ListView friendListView;
    private View headerView;
    com.pridania.secretchat.ui.adapter.ContactListAdapter friendAdapter;
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    /**
     * Holds search matches; reloadContacts empties it before each reload.
     */
    List<ContactModel> filteredContacts = new ArrayList<ContactModel>();
    ContactModel selectedContact;
    EditText searchInput;
    /**
     * Read from the "type" extra; it stays 0 when the intent has no extras.
     */
    int listType = 0;   //1代表单条，2代表多条，3新闻，4文件
    ForwardListModel forwardList = new ForwardListModel();
    String forwardText;
    String newsText;
    List<String> fileList;
    String thumbnailUrl = "", fileMd5 = "", fileTitle = "", fileEndTime = "";
    int fileDuration = 0;
    private ImageFileUtil imageHelper;
    private CryptoUtil cipherHelper;
    private UploadEncryptFileUtil uploadUtil;
    com.pridania.secretchat.ui.view.TipDialog contactPicker;
    String chatId;
    String chatName;
    String chatType;
    private int msgMode = 0;
    /**
     * When true, burn mode is turned off in both the locally saved copy and the copy sent to the
     * server.
     */
    boolean burnDisabled;
    /**
     * Maps each send id created by forwardAll to its forwarded item, so onSendResult can find the
     * item when the reply code is 4001; it is null until forwardAll runs.
     */
    Hashtable<String, ForwardModel> pendingForwards = null;
    private int finishedCount = 0;
    /**
     * The number of replies onSendResult waits for before closing the screen; types 1 and 0 leave
     * it at -1, which the reply counter, starting at 0 and only rising, never equals.
     */
    private int totalCount = -1;

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listType = extras.getInt("type");
            if (listType == 1) {
                forwardText = extras.getString("msg");
            } else if (listType == 2) {
                forwardList = (ForwardListModel) extras.getSerializable("msg");
                totalCount = forwardList.getList().size();
            } else if (listType == 3) {
                totalCount = 1;
                newsText = extras.getString("news");
            } else if (listType == 4) {
                fileList = (List<String>) extras.get("file");
                totalCount = fileList.size();
            }
            // The friend left out of the contact list, read from the "priendId" extra key.
            friendId = (String) extras.get("priendId");
        }
        imageHelper = ImageFileUtil.getInstance();
        cipherHelper = CryptoUtil.getInstance(this);
        uploadUtil = UploadEncryptFileUtil.getInstance(this);
        // dataHelper is handed to every DataHttpsAsyncTask created in sendEncodedMessage.
        dataHelper = new ContactDataCallback(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_friend_select);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        topBar.setTitle(getResources().getString(R.string.forward));
        topBar.setLeftImageResource(R.drawable.pridania_menu_btn);
        sideBar = (SideBar) findViewById(R.id.friendSideBar);
        friendListView = (ListView) findViewById(R.id.logList);
        sideBar.setListView(friendListView);
        friendAdapter = new com.pridania.secretchat.ui.adapter.ContactListAdapter(SelectFriendActivity.this, TAG, 0);
        sideBar.setIndexer(friendAdapter);
        // The header holds the search field, so it is added before setAdapter, and searchInput is
        // looked up inside the header rather than in the activity layout.
        headerView = LayoutInflater.from(SelectFriendActivity.this).inflate(R.layout.header_select_friend, null);
        friendListView.addHeaderView(headerView);
        friendListView.setAdapter(friendAdapter);
        contactPicker = new com.pridania.secretchat.ui.view.TipDialog(SelectFriendActivity.this);
        searchInput = (EditText) headerView.findViewById(R.id.filterEdit);
    }

    DataHttpsAsyncTask httpTask;
    private DataServiceHelper dataHelper;
    String friendId;

    /**
     * Sets the stored send state of the chat with this id to false; every caller in onSendResult
     * passes a send id, not a chat id.
     */
    private void sendChatCommand(String chatId) {
        ContactDao.updateSendState(DatabaseManager.getInstance().getChatDatabase(), clientId, chatId, false);
    }

    /**
     * 消息按35个字符分段，每段加密后Base64编码，以逗号连接发送
     */
    private void sendEncodedMessage(String msg, String sendId, String type) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sendMessage");
        params.put("senderId", clientId);
        params.put("receiverId", chatId);
        int startIndex = 0;
        int length = 35;
        // Ceiling division: a 100-character body gives 100/35 = 2 with remainder 30, so maxSends
        // is 3 and the chunks cover 0-35, 35-70 and 70-100. All but the last chunk are followed by
        // a comma. An empty msg gives 0 chunks and an empty "message" value.
        int maxSends = msg.length() % length == 0 ? msg.length() / length : msg.length() / length + 1;
        StringBuffer sends = new StringBuffer();
        for (int i = 0; i < maxSends; i++) {
            if (i != maxSends - 1) {
                sends.append(Base64.encodeToString(CryptoUtil.encrypt(msg.substring(startIndex + i * length, length * (i + 1)).getBytes()), Base64.DEFAULT)).append(",");
            } else {
                sends.append(Base64.encodeToString(CryptoUtil.encrypt(msg.substring(startIndex + i * length, msg.length()).getBytes()), Base64.DEFAULT));
            }
        }
        params.put("message", sends.toString());
        // chatType is read without a null check, so it must be set before any send; "group"
        // selects group delivery and any other value selects person delivery.
        if (chatType.equals("group")) {
            params.put("msgType", "group");
        } else {
            params.put("msgType", "person");
        }
        params.put("id", sendId);
        params.put("type", type);
        // Each message carries the current key version read from the key database.
        params.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getKeyDatabase()));
        jsonHelper = new JsonRequestHelper(SelectFriendActivity.this);
        jsonHelper.setRequest(ApiUrls.MESSAGEURL, params, SendMessageModel.class.getName());
        httpTask = new DataHttpsAsyncTask(TAG, dataHelper, jsonHelper);
        // Queues the request in the pool with the tag "10" and the send id, matching the "10"
        // checks in onSendResult.
        asyncTaskPool.executeHttps(httpTask, "10", sendId);
    }

    final void sendChatMessage(String msgType, String msg, String sendId, String latitude, String longitude, String city, String scopeNotes,
                               int audioTime, int imageWidth, int imageHeight) {
        ChatModel chat = new ChatModel();
        chat.setMsg(msg);
        // The local server message id is built from a random number, the current milliseconds and
        // a second random number, joined as text.
        chat.setServerMsgId("".concat("" + (Math.random() * 1000) + System.currentTimeMillis() + (Math.random() * 1000)));
        chat.setIsTop(0);
        chat.setMsgType(msgType);
        chat.setMy(true);
        chat.setDeviceId(clientId);
        chat.setClientId(clientId);
        chat.setRead(true);
        chat.setSelect(false);
        chat.setChatFrom(chatId);
        chat.setMsgMode(msgMode);
        chat.setLat("");
        chat.setLon("");
        chat.setWidth(0);
        chat.setHeight(0);
        chat.setAddrees("");
        chat.setCity("");
        // Burn mode is forced off when burnDisabled is set or when the chat is one of two fixed
        // chat ids.
        if (burnDisabled || chatId.equals("MetalkGroup") || chatId.equals("lodestarGroup")) {
            chat.setMsgMode(0);
        }
        if ("voice".equals(msgType)) {
            chat.setAudioTime(audioTime);
        } else {
            chat.setAudioTime(0);
        }
        if ("image".equals(msgType)) {
            // A zero width or height means the size is unknown, so it is read from the image at
            // the path in msg.
            if (imageWidth == 0 || imageHeight == 0) {
                ImageFileUtil.setImageSize(msg, chat);
            } else {
                chat.setWidth(imageWidth);
                chat.setHeight(imageHeight);
            }
            chat.setUploading(true);
        } else if ("map".equals(msgType)) {
            chat.setUploading(true);
            chat.setLat(latitude);
            chat.setLon(longitude);
            chat.setCity(city);
            chat.setAddrees(scopeNotes);
            chat.setWidth(220);
            chat.setHeight(150);
        } else if ("voice".equals(msgType)) {
            chat.setUploading(true);
        } else if ("burn".equals(msgType)) {
            chat.setWidth(85);
            chat.setUploading(true);
            chat.setBurnTime(10);
            chat.setHeight(96);
        } else {
            chat.setBurnTime(0);
            chat.setWidth(0);
            chat.setHeight(0);
            chat.setUploading(false);
        }
        chat.setMessage_state(2);
        chat.setPlay(false);
        chat.setMsgID(sendId);
        chat.setSystem(false);
        chat.setTime(DateUtil.getCurrentTime());
        if (chatType.equals("group")) {
            chat.setGroup(true);
            chat.setNote(true);
        } else {
            chat.setGroup(false);
            chat.setNote(false);
        }
        chat.setSend(true);
        chat.setSuccuss(true);
        // Media whose msg already contains "https:" is treated as uploaded and sent directly with
        // uploading cleared. Local media is uploaded first, and the callback gets the chat, send
        // id, type and path.
        if ("image".equals(msgType) || "voice".equals(msgType) || "burn".equals(msgType) || "map".equals(msgType)) {
            if (msg.contains("https:")) {
                chat.setUploading(false);
                sendMessageWithCurrentMode(msg, msgType, msg, sendId, latitude, longitude, city, scopeNotes, audioTime, imageWidth, imageHeight);
            } else {
                Map params = new HashMap();
                params.put("type", msgType);
                Map files = new HashMap();
                files.put("file1", msg);
                uploadUtil.excute(UrlBuilder.getServerUrl(SelectFriendActivity.this, 3) + "command=uploadFile", params, files, new UploadCallback(this, chat, sendId, msgType, msg));
            }
        } else if (msgType.equals("file")) {
            FileMsg fileMsg = new Gson().fromJson(msg, FileMsg.class);
            fileMsg.setFileState("0");
            Handler handler = new Handler();
            String accountId = AccountUtil.getAccountId(SelectFriendActivity.this);
            ThreadManager.getInstance().getExecutor().execute(new SendFileTask(this, fileMsg, accountId, sendId, handler, chat));
        }
        chat.setVoicePlay(true);
        // The chat is saved locally for every type once any upload or send has been started; text
        // and card items are saved here but sent separately by the caller.
        ContactDao.saveChat(DatabaseManager.getInstance().getChatDatabase(), chat, clientId);
    }

    final void sendMessageWithCurrentMode(final String msgText, final String msgType, final String chosePath, final String id, final String latitude, final String longitude, final String city, final String scopeNotes,
                                          final int audioTime, final int imageWidth, final int imageHeight) {
        // Uses the activity's msgMode field as the mode for the outgoing copy.
        sendMessageWithMode(msgText, msgType, chosePath, id, latitude, longitude, city, scopeNotes, audioTime, imageWidth, imageHeight, msgMode);
    }

    final void sendChatMessageWithoutSize(String msgType, String msg, String sendId, String latitude, String longitude, String city,
                                          String scopeNotes, int audioTime) {
        sendChatMessage(msgType, msg, sendId, latitude, longitude, city, scopeNotes, audioTime, 0, 0);
    }

    final void sendMessageWithoutSize(String msgText, String msgType, String chosePath, String id, String latitude, String longitude,
                                      String city, String scopeNotes, int audioTime) {
        sendMessageWithCurrentMode(msgText, msgType, chosePath, id, latitude, longitude, city, scopeNotes, audioTime, 0, 0);
    }

    /**
     * 生成云端文件的消息体
     */
    static FileMsg createCloudFileMsg(String fileName, String fileSize, String fileId, String thumbnailUrl, int fileState,
                                      String thumbnail, String endTime) {
        FileMsg fileMsg = new FileMsg();
        fileMsg.setFileThumbnail(thumbnail);
        fileMsg.setFileState(String.valueOf(fileState));
        fileMsg.setFileName(fileName);
        fileMsg.setIsRecordFile("");
        fileMsg.setFileSizeKMGB(FileUtil.formatSize(Long.parseLong(fileSize)));
        fileMsg.setFileSize(fileSize);
        fileMsg.setRecordTitle("");
        fileMsg.setFileId(fileId);
        fileMsg.setFileMD5("");
        fileMsg.setFileType("" + FileUtil.getFileType(fileName));
        fileMsg.setFilePath("");
        fileMsg.setIsCloudFile("yes");
        fileMsg.setFileThumbnailUrl(thumbnailUrl);
        fileMsg.setFileEndTime(endTime);
        return fileMsg;
    }

    /**
     * Sizes the buffer with available(), which for a FileInputStream is the bytes left in the
     * file, then reads into it; any exception makes the result null.
     */
    public static byte[] readFile(File file) {
        byte[] data;
        try {
            FileInputStream stream = new FileInputStream(file);
            data = new byte[stream.available()];
            stream.read(data);
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * 去掉当前好友后的联系人列表
     */
    List<ContactModel> excludeFriend(List<ContactModel> list) {
        List<ContactModel> result = new ArrayList<>();
        new ContactModel();
        // A null or empty friendId keeps every contact, otherwise contacts are matched by id. Both
        // branches return a new list, so the input list is never changed.
        if (friendId != null && !"".equals(friendId)) {
            for (ContactModel contact : list) {
                if (!contact.getId().equals(friendId)) {
                    result.add(contact);
                }
            }
        } else {
            for (ContactModel contact : list) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * 逐条发送多条转发，并按发送id记录
     */
    void forwardAll() {
        // A new map for each call, so it holds only the send ids of this batch.
        pendingForwards = new Hashtable<>();
        long lastSendIdTime = 0;
        for (int i = 0; i < forwardList.getList().size(); i++) {
            // The send id is the current time in milliseconds, moved forward when needed so each
            // item gets its own. It is also the key used later to find the forwarded item.
            long sendIdTime = System.currentTimeMillis();
            // e.g. three items sent within the same millisecond 1000 get the ids 1000, 1001 and
            // 1002.
            if (sendIdTime <= lastSendIdTime) {
                sendIdTime = lastSendIdTime + 1;
            }
            lastSendIdTime = sendIdTime;
            String sendId = "" + sendIdTime;
            ForwardModel forwardModel = forwardList.getList().get(i);
            pendingForwards.put(sendId, forwardModel);
            sendChatMessage(forwardModel.getMsgType(), forwardModel.getMsg(), sendId, forwardModel.getLat(), forwardModel.getLon(),
                    forwardModel.getCity(), forwardModel.getAddrees(), forwardModel.getAudioTime(), forwardModel.getWidth(),
                    forwardModel.getHeight());
            // sendChatMessage only saves text and card items, so they are sent here; media and
            // file items were already uploaded or sent inside sendChatMessage. The file fields
            // passed in the location slots are read by sendMessageWithMode only for map messages,
            // so these two types ignore them.
            if (forwardModel.getMsgType().equals("text") || forwardModel.getMsgType().equals("card")) {
                sendMessageWithCurrentMode(forwardModel.getMsg(), forwardModel.getMsgType(), forwardModel.getMsg(), sendId, thumbnailUrl,
                        fileMd5, fileTitle, fileEndTime, fileDuration, 0, 0);
            }
        }
        // Clearing the list after the loop means a second call sends nothing.
        forwardList.getList().clear();
    }

    /**
     * The filtered list is emptied first, then ReloadContactsTask is queued on the shared
     * executor.
     */
    protected final void reloadContacts() {
        filteredContacts.clear();
        ThreadManager.getInstance().getExecutor().execute(new ReloadContactsTask(this));
    }

    protected final void onSendResult(Object value, String requestType, final String sendId) {
        // Every reply counts, success or failure. With totalCount 3, the third reply dismisses the
        // loading dialog, sets RESULT_OK and finishes, and the branches below still run for that
        // reply.
        finishedCount++;
        if (finishedCount == totalCount) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Resetting to -1 stops any later reply from matching the count again.
            totalCount = -1;
            setResult(RESULT_OK);
            finish();
        }
        // For a message send, a null value or an error model sets the stored send state to false;
        // an error is also shown as a toast.
        if (value == null) {
            if (requestType.equals("10")) {
                sendChatCommand(sendId);
            }
        } else if (value instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) value;
            if (requestType.equals("10")) {
                sendChatCommand(sendId);
            }
            Toast.makeText(SelectFriendActivity.this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (requestType.equals("10")) {
            SendMessageModel sendMessageModel = (SendMessageModel) value;
            // Codes 0, 200, 4001 and 4002 are accepted, and the stored message is updated in the
            // background with the id and message id from the reply. Codes 4001 and 4002 also save
            // a notice chat built by ChatMessageFactory.
            if (sendMessageModel.getCode() == 0 || sendMessageModel.getCode() == 4001 || sendMessageModel.getCode() == 4002 || sendMessageModel.getCode() == 200) {
                String msgId = sendMessageModel.getMsgId();
                String id = sendMessageModel.getId();
                ThreadManager.getInstance().getExecutor().execute(new UpdateMessageStateTask(this, id, msgId));
                if (sendMessageModel.getCode() == 4001) {
                    // The forwarded item is looked up by the id echoed in the reply, and a notice
                    // is saved only when one is found; both type branches build the same notice.
                    ForwardModel forwardModel = pendingForwards.get(sendMessageModel.getId());
                    if (forwardModel != null) {
                        ChatModel forwardChat = null;
                        if (forwardModel.getMsgType().equals("text")) {
                            forwardModel.getMsg();
                            forwardChat = ChatMessageFactory.createFriendRejectedNotice(this, clientId, chatId);
                        } else {
                            forwardModel.getMsg();
                            forwardChat = ChatMessageFactory.createFriendRejectedNotice(this, clientId, chatId);
                        }
                        ContactDao.saveChat(DatabaseManager.getInstance().getChatDatabase(), forwardChat, clientId);
                    }
                } else if (sendMessageModel.getCode() == 4002) {
                    ChatModel chatModel = ChatMessageFactory.createNotFriendNotice(this, clientId, chatId);
                    ContactDao.saveChat(DatabaseManager.getInstance().getChatDatabase(), chatModel, clientId);
                }
            } else if (sendMessageModel.getCode() != 8000 && sendMessageModel.getCode() != 4530) {
                sendChatCommand(sendId);
            }
        } else {
            // A non-error reply for any request type other than "10" also sets the send state for
            // this id to false.
            sendChatCommand(sendId);
        }
    }

    long lastSendTime = 0;
    String lastText = "";
    Handler handler = new Handler();

    /**
     * Builds the copy that goes to the server: its JSON form becomes the text that
     * sendEncodedMessage splits and encrypts. msgType picks the size fields and the server "type",
     * e.g. "map" goes as "location", "voice" as "audio" and "card" as "nameCard". A msgType other
     * than the seven handled below builds the model but sends nothing.
     */
    protected final void sendMessageWithMode(final String msgText, final String msgType, final String chosePath, final String id,
                                             final String latitude, final String longitude, final String city, final String scopeNotes,
                                             final int audioTime, final int imageWidth, final int imageHeight, final int msgMode) {
        ChatModel chat = new ChatModel();
        chat.setMsg(msgText);
        chat.setMsgType(msgType);
        chat.setDeviceId(clientId);
        chat.setMsgMode(msgMode);
        if (msgType.equals("voice")) {
            chat.setAudioTime(audioTime);
        } else {
            chat.setAudioTime(0);
        }
        if (msgType.equals("map")) {
            chat.setUploading(false);
            chat.setWidth(220);
            chat.setHeight(150);
            chat.setLat(latitude);
            chat.setLon(longitude);
            chat.setCity(city);
            chat.setAddrees(scopeNotes);
        } else if (msgType.equals("image")) {
            if (imageWidth == 0 || imageHeight == 0) {
                ImageFileUtil.setImageSize(chosePath, chat);
            } else {
                chat.setWidth(imageWidth);
                chat.setHeight(imageHeight);
            }
        } else if (msgType.equals("voice")) {
            chat.setUploading(false);
        } else if (msgType.equals("burn")) {
            chat.setWidth(85);
            chat.setHeight(96);
        } else {
            chat.setWidth(0);
            chat.setHeight(0);
        }
        chat.setSend(false);
        chat.setSuccuss(true);
        chat.setMsgId(id);
        chat.setNote(true);
        chat.setMsgMode(msgMode);
        // Only burnDisabled turns burn mode off here; the two fixed chat ids checked in
        // sendChatMessage are not checked for this copy.
        if (burnDisabled) {
            chat.setMsgMode(0);
        }
        chat.setTime(DateUtil.getCurrentTime());
        // For a group the sender field holds the group id; for a person chat it holds the user's
        // own id.
        if (chatType.equals("group")) {
            chat.setGroup(true);
            chat.setChatFrom(chatId);
        } else {
            chat.setGroup(false);
            chat.setChatFrom(clientId);
        }
        String obj = new Gson().toJson(chat);
        if (msgType.equals("map")) {
            sendEncodedMessage(obj, id, "location");
        } else if (msgType.equals("voice")) {
            sendEncodedMessage(obj, id, "audio");
        } else if (msgType.equals("text")) {
            sendEncodedMessage(obj, id, "text");
        } else if (msgType.equals("image")) {
            sendEncodedMessage(obj, id, "image");
        } else if (msgType.equals("card")) {
            sendEncodedMessage(obj, id, "nameCard");
        } else if (msgType.equals("burn")) {
            sendEncodedMessage(obj, id, "burn");
        } else if (msgType.equals("file")) {
            sendEncodedMessage(obj, id, "file");
        }

    }

    boolean isSelectAll;

    @Override
    protected void initWidgetActions() {
        // The contact list is emptied before the background load fills it; search text, item
        // clicks and dialog choices each go to a listener bound to this activity.
        contacts.clear();
        ThreadManager.getInstance().getExecutor().execute(new LoadContactsTask(this));
        searchInput.addTextChangedListener(
                new SearchTextWatcher(this));
        friendAdapter.setClickListener(
                new ContactItemClickListener(this));
        contactPicker.setListener(new TipDialogListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (friendAdapter != null) {
            friendAdapter.release();
        }
    }

    @Override
    protected void updateView(Object value, int type) {
        super.updateView(value, type);
        if (value instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) value;
            String code = errorModel.getErrorCode();
            Toast.makeText(SelectFriendActivity.this, ErrorCodeUtil.convertErrorCode(this, code),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Any value that is not an error is cast to BaseModel; codes 1200 and 1100 clear the
            // pool's queued tasks and then log the user out across all tracked activities.
            BaseModel notInstructions = (BaseModel) value;
            int dataCode = notInstructions.getCode();
            if (dataCode == 1200 || dataCode == 1100) {
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(SelectFriendActivity.this, clientId, sAllActivities);
            }
        }
    }
}
