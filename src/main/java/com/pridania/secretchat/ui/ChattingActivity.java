/*
 * Runs one conversation screen. It reads the chat id, the chat type and either draft text or a
 * forwarded list from the launching intent, sets up the bubble list and input bar, and takes push
 * broadcasts through ChattingActivityMQTTBroadcastReceiver. Sending happens in two steps.
 * addOutgoingMessage stores and shows a local ChatModel, and uploads media first when the content
 * is a local path; sendMessageInternal then builds a separate wire ChatModel, and
 * sendMessageToServer encrypts it in 35-character chunks and posts it. Replies tagged "10" come
 * back through handleSendResponse, which marks messages sent, retries, or rotates the device key
 * pair; updateView handles the key-change reply and resends the pending message. Package-visible
 * fields such as chatId, chatAdapter, uiHandler and the map fields are shared with the receiver
 * and the helper task classes.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.pridania.secretchat.service.model.EditModeModel;
import com.pridania.secretchat.service.model.FileMsg;
import com.pridania.secretchat.service.model.FilePathModel;
import com.pridania.secretchat.service.model.ForwardListModel;
import com.pridania.secretchat.service.model.ForwardModel;
import com.pridania.secretchat.service.model.GroupInfoModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.SelectPictureModel;
import com.pridania.secretchat.service.model.SendMessageModel;
import com.pridania.secretchat.ui.adapter.BubbleAdapter;
import com.pridania.secretchat.ui.chat.input.ChatInputController;
import com.pridania.secretchat.ui.chat.input.ChatPanelListener;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.util.ChatMessageFactory;
import com.pridania.secretchat.ui.util.ColorUtil;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.FileUtil;
import com.pridania.secretchat.ui.util.ImageClipUtil;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.ListScrollUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.MapEntryUtil;
import com.pridania.secretchat.ui.util.ScreenUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.AddressDialog;
import com.pridania.secretchat.ui.view.ChatViewListener;
import com.pridania.secretchat.ui.view.IMBottomView;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import netlib.helper.DataServiceHelper;
import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadEncryptFileUtil;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneUtil;

/**
 * Implements SensorEventListener for proximity-based earpiece switching, ChatPanelListener for
 * callbacks from the input bar, and ChatViewListener for callbacks from the message list.
 */
@SuppressLint("HandlerLeak")
public class ChattingActivity extends BaseReciveActivity implements SensorEventListener, ChatPanelListener, ChatViewListener {

    /**
     * Set from chatType in initView and again in every onResume. When true, sendMessageInternal
     * forces msgMode to 0 on the wire message.
     */
    boolean isGroupChat;
    /**
     * Mode last passed to sendMediaMessage. Most send calls pass it in the audioTime slot, so
     * voice bubbles built from those calls carry this value as their duration.
     */
    int mediaMode;

    BubbleAdapter chatAdapter;

    /**
     * Re-read from ContactDao on each onResume for either the group or the person chat. initView
     * chooses the adapter's size argument from it, 100 when true and 1000 when false.
     */
    private boolean isBurnMode;
    ChatInputController inputController;
    /**
     * Id of the last camera photo message, taken from the clock when request 15 returns.
     */
    String cameraMsgTime;
    String uploadPath;
    String nickName;
    TipDialog warningDialog;

    /**
     * Peer or group id from the "id" extra. Incoming broadcasts are matched against it, and it is
     * the receiverId of every send and recall request.
     */
    String chatId;
    /**
     * "group" switches requests to msgType "group". "simple" makes initWidgetActions fetch login
     * info. Any other value is treated as a person chat.
     */
    String chatType;
    /**
     * Loaded in initData. In a one-to-one chat, a value above 1 makes initView start with msgMode
     * 1.
     */
    private EditModeModel editMode;

    // UI Views
    ListView messageList;
    PtrClassicFrameLayout refreshLayout;
    RelativeLayout rootLayout;
    TopBarTitleView titleBar;
    LinearLayout hiddenBar;
    TextView hiddenBarText;
    ImageView chatBackground;
    IMBottomView bottomView;

    // Helpers
    ImageFileUtil mediaHelper;
    private TipDialog tipDialog;
    
    // Utilities
    private ThreadManager threadManager;
    AppSession  themeManager;
    private CryptoUtil cryptoUtil;
    private UploadEncryptFileUtil uploadUtil;
    private DataHttpsAsyncTask sendTask;
    /**
     * Registered in initData and unregistered in onDestroy. It holds this activity and writes into
     * its package fields.
     */
    private ChattingActivityMQTTBroadcastReceiver mqttReceiver = new ChattingActivityMQTTBroadcastReceiver(this);
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Helper for the send task only. Recall and key-change requests go through the inherited
     * dataServiceHelper instead.
     */
    private DataServiceHelper messageServiceHelper;
    /**
     * Stored per login. When true, onSensorChanged never switches the speaker.
     */
    private boolean defaultEarMode;

    // Message management
    List<ChatModel> chatMessages = new ArrayList<ChatModel>();
    boolean isEditing = false;
    int themeIndex = 0;
    /**
     * selectedMessages, selectedMessageMap, selectedList and selectedPositions are cleared
     * together on every path that leaves selection, so they should stay in step.
     */
    Set<ChatModel> selectedMessages = new HashSet<ChatModel>();
    Map<String, ChatModel> selectedMessageMap = new HashMap<String, ChatModel>();
    private ForwardListModel forwardList = new ForwardListModel();

    // Pending operations
    private String pendingSendId;
    /**
     * Local id of the message whose recall request is in flight.
     */
    String recallMsgId = "";
    /**
     * Draft text from the "msg" extra, placed in the input box by initView.
     */
    private String pendingMessage;
    String backgroundUrl = "";
    /**
     * Reset to 0 when a key change starts. updateView resends the pending message only while it is
     * 0.
     */
    private int retryCount = 0;
    int pendingCount = 0;

    // Message mode
    private int msgMode = 0;
    String searchMsgId = "";
    int lastEditMode = 0;
    String pendingText = "";

    // UI state
    boolean isTopChat = true;
    boolean isKeyboardShown = false;
    int scrollState = 0;
    int firstVisible = 0;
    int listOffset;

    // Handlers
    Handler uiHandler = new BaseUiHandler(this);

    // Location
    String mapLat = "";
    String mapLon = "";
    String mapCity = "";
    String mapAddress = "";

    // Key change
    private long lastKeyTime = 0L;
    /**
     * Last value returned by nextMsgId, so ids keep increasing even within one millisecond.
     */
    private long lastMsgIdTime = 0L;
    GroupInfoModel groupInfo;
    List<Integer> selectedPositions = new ArrayList<Integer>();
    List<ChatModel> selectedList = new ArrayList<ChatModel>();
    /**
     * Local and cloud file lists from request 17. Each entry becomes one "file" message.
     */
    private List<FilePathModel> selectedFiles;
    private List<NetFileModel> selectedNetFiles;


    /**
     * Builds the FileMsg for a file already held on the server. isCloudFile is "yes" and fileId
     * and the thumbnail URL are filled in, while local path and MD5 stay empty. fileSize must be a
     * decimal long, or Long.parseLong throws NumberFormatException before anything is built.
     */
    static FileMsg createCloudFileMsg(String fileName, String fileSize, String fileId, String thumbnailUrl, int fileState, String thumbnail, String endTime) {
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
        fileMsg.setFileType(FileUtil.getFileType(fileName) + "");
        fileMsg.setFilePath("");
        fileMsg.setIsCloudFile("yes");
        fileMsg.setFileThumbnailUrl(thumbnailUrl);
        fileMsg.setFileEndTime(endTime);
        return fileMsg;
    }

    /**
     * Hex text of the MD5 digest, made through BigInteger.toString(16). If the MD5 algorithm is
     * not available, the input string is returned unchanged.
     */
    public static String md5(String input) {
        String result = input;

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            BigInteger hash = new BigInteger(md.digest());
            result = hash.toString(16);
        } catch (NoSuchAlgorithmException e) {
        }

        return result;
    }

    private void resendMessage(ChatModel chatMessage, int index) {
        ChatModel message = chatMessage;
        if (message.getMsgType().equals("text") || message.getMsgType().equals("card")) {
            sendMessageInternal(message.getMsg(), message.getMsgType(), message.getMsg(), message.getMsgID(), mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0, message.getMsgMode());
        } else if (message.getMsgType().equals("image")) {
            if(message.getMsg().contains("https://")){
                sendMessageInternal(message.getMsg(), "image", message.getMsg(), message.getMsgID(), mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0, message.getMsgMode());
            }else{
                String path = message.getMsg();
                uploadMediaFile(message.getMsgType(), path, message.getMsgID(), message);
            }
        } else if (message.getMsgType().equals("voice")) {
            if(message.getMsg().contains("https://")){
                // A voice resend keeps the message's own audio time instead of mediaMode.
                sendMessageInternal(message.getMsg(), "voice", message.getMsg(), message.getMsgID(), mapLat, mapLon, mapCity, mapAddress, message.getAudioTime(), 0, 0, message.getMsgMode());
            } else {
                String path = message.getMsg();
                uploadMediaFile(message.getMsgType(), path, message.getMsgID(), message);
            }
        } else if (message.getMsgType().equals("map")) {
            if(message.getMsg().contains("https://")){
                // A map resend uses the message's stored location, not the last picked one, and
                // takes the current msgMode rather than the stored one.
                addOutgoingMessageWithMode(message.getMsg(), "map", message.getMsg(), message.getMsgID(), message.getLat(), message.getLon(), message.getCity(), message.getAddrees(), mediaMode, 0, 0);
            } else {
                String path = message.getMsg();
                uploadMediaFile(message.getMsgType(), path, message.getMsgID(), message);  
            }                      
        } else if (message.getMsgType().equals("burn")) {
            if(message.getMsg().contains("https://")){
                addOutgoingMessageWithMode(message.getMsg(), "burn", message.getMsg(), message.getMsgID(), mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
            } else {
                String path = message.getMsg();
                uploadMediaFile(message.getMsgType(), path, message.getMsgID(), message);
            }
        } else if (message.getMsgType().equals("file")) {
            Gson gson = new Gson();
            FileMsg fileMsg = gson.fromJson(message.getMsg(), FileMsg.class);
            uploadFileMessage(fileMsg, message.getMsgID(), message);
        }

        // Redraws the resent row so its state matches the new send attempt.
        chatAdapter.updateItem(index, ListScrollUtil.getItemView(messageList, index, message.getMsgID()));
    }
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread. ChattingFileSendTask runs on its own thread and can post back
     * through that handler.
     */
    private void uploadFileMessage(FileMsg fileMsg, String msgId, ChatModel chatMessage) {
        Handler handler = new Handler();
        String clientID = AccountUtil.getUserId(this);
        new Thread(new ChattingFileSendTask(this, fileMsg, clientID, msgId, chatMessage, handler)).start();
    }

    /**
     * Sends a recall request with the server-side id, while recallMsgId keeps the local id. The
     * reply arrives in updateView as response type 1, and code 0 there starts a SyncTask.
     */
    static void recallMessage(ChattingActivity activity, ChatModel message) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "recallMessage");
        activity.recallMsgId = message.getMsgID();
        params.put("msgId", message.getServerMsgId());
        params.put("receiverId", activity.chatId);
        if (activity.chatType.equals("group")) {
            params.put("msgType", "group");
        } else {
            params.put("msgType", "person");
        }
        params.put("userId", activity.clientId);
        activity.jsonHelper = new JsonRequestHelper(activity);
        activity.jsonHelper.setRequest(ApiUrls.MESSAGEURL, params, Model.class.getName());
        activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
        activity.asyncTaskPool.executeHttps(activity.asyncTask, 1);
    }

    static void resendAt(ChattingActivity activity, ChatModel message, int index) {
        activity.resendMessage(message, index);
    }

    /**
     * The static bridges let helper classes in the package call instance send methods without a
     * private-access path.
     */
    static void sendOutgoingMessage(ChattingActivity activity, String msgType, String content, String msgId, String lat, String lon, String city, String address, int audioTime) {
        activity.addOutgoingMessage(msgType, content, msgId, lat, lon, city, address, audioTime, 0, 0);
    }

    static void sendOutgoingWithMode(ChattingActivity activity, String text, String msgType, String content, String msgId, String lat, String lon, String city, String address, int audioTime) {
        activity.addOutgoingMessageWithMode(text, msgType, content, msgId, lat, lon, city, address, audioTime, 0, 0);
    }

    /**
     * Uploads a local media file as multipart field "file1", with the message type as a form
     * field. ChattingUploadCallback continues the send once the upload finishes.
     */
    private void uploadMediaFile(String msgType, String filePath, String msgId, ChatModel chatMessage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", msgType);
        Map<String, String> files = new HashMap<String, String>();
        files.put("file1", filePath);

        String url = UrlBuilder.buildUrl(this, 3);
        // "command=uploadFile" is appended to the built URL with no separator of its own.
        // ChattingUploadCallback gets the message, id, type and path so it can finish the send
        // once the upload returns.
        uploadUtil.excute(url + "command=uploadFile", params, files,
                new ChattingUploadCallback(this, chatMessage, msgId, msgType, filePath));
    }

    /**
     * Creates the sender's own bubble, saves it to the database and appends it to the list. It
     * also starts the network side for media and files: content holding "https:" is sent at once,
     * and any other content is uploaded first. Text and card are only stored and shown here, so
     * their callers follow with addOutgoingMessageWithMode to post them.
     */
    final void addOutgoingMessage(String msgType, String content, String msgId, String lat, String lon, String city, String address, int audioTime, int width, int height) {
        ChatModel theme = new ChatModel();
        theme.setMsg(content);

        // Placeholder server id built by joining two random doubles (0 to 1000) around the current
        // millis, for example "512.7…" + millis + "83.1…". It is only locally unique.
        theme.setServerMsgId("" + Math.random() * 1000.0 + System.currentTimeMillis() + Math.random() * 1000.0);

        theme.setIsTop(0);
        theme.setMsgType(msgType);
        theme.setMy(true);
        theme.setDeviceId(clientId);
        theme.setClientId(clientId);
        theme.setRead(true);
        theme.setSelect(false);
        theme.setChatFrom(chatId);
        theme.setMsgMode(msgMode);
        theme.setLat("");
        theme.setLon("");
        theme.setWidth(0);
        theme.setHeight(0);
        theme.setAddrees("");
        theme.setCity("");

        // Group chats and the two system chats always store mode 0, whatever msgMode is.
        if (isGroupChat || chatId.equals("MetalkGroup") || chatId.equals("lodestarGroup")) {
            theme.setMsgMode(0);
        }

        // Set audio time
        if ("voice".equals(msgType)) {
            theme.setAudioTime(audioTime);
        } else {
            theme.setAudioTime(0);
        }

        // Configure by message type
        if ("image".equals(msgType)) {
            // Forwarded images pass their size. A width or height of 0 means the size is measured
            // from the file at content.
            if (width != 0 && height != 0) {
                theme.setWidth(width);
                theme.setHeight(height);
            } else {
                ImageFileUtil.setImageSize(content, theme);
            }
            theme.setUploading(true);
        } else if ("map".equals(msgType)) {
            theme.setUploading(true);
            theme.setLat(lat);
            theme.setLon(lon);
            theme.setCity(city);
            theme.setAddrees(address);
            theme.setWidth(220);
            theme.setHeight(150);
        } else if ("voice".equals(msgType)) {
            theme.setUploading(true);
        } else if ("burn".equals(msgType)) {
            theme.setWidth(85);
            theme.setUploading(true);
            theme.setBurnTime(10);
            theme.setHeight(96);
        } else {
            theme.setBurnTime(0);
            theme.setWidth(0);
            theme.setHeight(0);
            theme.setUploading(false);
        }

        theme.setMessage_state(2);
        theme.setPlay(false);
        theme.setMsgID(msgId);
        theme.setSystem(false);
        theme.setTime(DateUtil.now());

        if (chatType.equals("group")) {
            theme.setGroup(true);
            theme.setNote(true);
        } else {
            theme.setGroup(false);
            theme.setNote(false);
        }

        theme.setSend(true);
        theme.setSuccuss(true);

        // Upload media files
        if ("image".equals(msgType) || "voice".equals(msgType) || "burn".equals(msgType) || "map".equals(msgType)) {
            // Content holding "https:" is treated as already uploaded. The bubble stops showing
            // progress and the wire message is sent now. Otherwise ChattingUploadCallback sends it
            // after the upload.
            if (content.contains("https:")) {
                theme.setUploading(false);
                addOutgoingMessageWithMode(content, msgType, content, msgId, lat, lon, city, address, audioTime, width, height);
            } else {
                uploadMediaFile(msgType, content, msgId, theme);
            }
        } else if (msgType.equals("file")) {
            // File message upload
            Gson gson = new Gson();
            FileMsg fileMsg = gson.fromJson(content, FileMsg.class);
            // File state is reset to "0" before the upload starts.
            fileMsg.setFileState("0");
            uploadFileMessage(fileMsg, msgId, theme);
        }

        theme.setVoicePlay(true);

        // The bubble is saved and shown whether or not an upload is still pending, so upload
        // callbacks must update it by msgId.
        DatabaseManager db = DatabaseManager.getInstance();
        ContactDao.saveMessage(db.getWritableDb(), theme, clientId);
        chatAdapter.addMessage(theme);
        ListScrollUtil.scrollToBottom(messageList);
    }

    /**
     * Same as sendMessageInternal, but it uses the activity's current msgMode.
     */
    final void addOutgoingMessageWithMode(String text, String msgType, String content, String msgId, String lat, String lon, String city, String address, int audioTime, int width, int height) {
        sendMessageInternal(text, msgType, content, msgId, lat, lon, city, address, audioTime, width, height, msgMode);
    }

    /**
     * Reads a file in one read() into an array sized by available(). Any exception, including a
     * missing file, gives null.
     */
    public static byte[] readFileBytes(File file) {
        byte[] result = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            int length = fis.available();
            result = new byte[length];
            fis.read(result);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Runs RetrySendTask on the IO executor, off the UI thread.
     */
    private void retrySendMessage(String msgId) {
        ThreadManager.getInstance().getIoExecutor().execute(new RetrySendTask(this, msgId));
    }

    /**
     * Posts one message to the server. content is the wire model's JSON, msgId is the local id,
     * and type is the server's type name.
     */
    private void sendMessageToServer(String content, String msgId, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sendMessage");
        params.put("senderId", clientId);
        params.put("receiverId", chatId);

        // encrypted in chunks of 35 characters
        int count = content.length() % 35 == 0 ? content.length() / 35 : content.length() / 35 + 1;

        StringBuffer sb = new StringBuffer();
        // Each chunk is encrypted alone, Base64-encoded with DEFAULT flags (which add line
        // breaks), and joined with commas. Commas are not in the Base64 alphabet, so the receiver
        // can split on them without ambiguity.
        for (int i = 0; i < count; i++) {
            if (i != count - 1) {
                sb = sb.append(Base64.encodeToString(CryptoUtil.encrypt(content.substring(i * 35, (i + 1) * 35).getBytes()), Base64.DEFAULT)).append(",");
            } else {
                sb.append(Base64.encodeToString(CryptoUtil.encrypt(content.substring(i * 35, content.length()).getBytes()), Base64.DEFAULT));
            }
        }

        params.put("message", sb.toString());
        LogUtil.log("xiaoxi ======>" + sb.toString());

        if (chatType.equals("group")) {
            params.put("msgType", "group");
        } else {
            params.put("msgType", "person");
        }

        params.put("id", msgId);
        params.put("type", type);
        // The stored key version goes with every message.
        params.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDb()));

        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.MESSAGEURL, params, SendMessageModel.class.getName());
        sendTask = new DataHttpsAsyncTask(TAG, messageServiceHelper, jsonHelper);
        // The "10" tag is the responseCode that handleSendResponse treats as a send reply. msgId
        // comes back to it as targetId.
        asyncTaskPool.executeHttps(sendTask, "10", msgId);
    }

    /**
     * Reloads the list on the UI executor. The receiver uses it when a push belongs to a different
     * chat.
     */
    static void reloadMessages(ChattingActivity activity) {
        ThreadManager.getInstance().getUiExecutor().execute(new ReloadMessagesTask(activity));
    }

    /**
     * Returns a base name, without ".zip", that does not yet exist in targetPath. For "docs" with
     * count 0, it tries docs.zip; if that exists it tries docs(1).zip, then docs(2).zip, and so
     * on. It returns "docs(1)" at the first free slot. It loops until a free name is found.
     */
    public final String uniqueZipName(String targetPath, String originalName, int duplicateCount) {
        String newName;
        do {
            String suffix = duplicateCount == 0 ? "" : "(" + duplicateCount + ")";
            newName = originalName + suffix;
            File checkFile = new File(targetPath, newName + ".zip");
            if (!checkFile.exists()) {
                return newName;
            }
            duplicateCount++;
        } while (true);
    }

    public final void loadChatHistory() {
        // Needs threadManager, which initData sets, so this must not run before initData.
        threadManager.getUiExecutor().execute(new LoadHistoryTask(this));
    }

    /**
     * Returns a millisecond-based id that is strictly greater than the last one handed out here.
     */
    private String nextMsgId() {
        long now = System.currentTimeMillis();
        // Two calls in the same millisecond, say at 5000, return "5000" and then "5001". If the
        // clock goes back, the id still rises by one.
        lastMsgIdTime = now > lastMsgIdTime ? now : lastMsgIdTime + 1;
        return lastMsgIdTime + "";
    }

    @Override
    public final void setMsgMode(int mode) {
        this.msgMode = mode;
    }

    @Override
    public final void markMessageRead(ChatModel message) {
        DatabaseManager db = DatabaseManager.getInstance();
        ContactDao.updateReadState(db.getWritableDb(), clientId, message.getMsgID());
        chatAdapter.notifyChanged();
    }

    @Override
    protected void updateView(final Object result, int responseType) {
        super.updateView(result, responseType);
        if (null != result) {
            if (result instanceof ErrorModel) {
                ErrorModel errorModel = (ErrorModel)result;
                Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            } else {
                BaseModel baseModel = (BaseModel)result;
                if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
                    asyncTaskPool.cleanQuen();
                    LogoutUtil.logout(this, clientId, sAllActivities);
                } else {
                    if (responseType == 1) {
                        Model mode = (Model)result;
                        if (mode.getCode() == 0) {
                            ThreadManager.getInstance().getIoExecutor().execute(new SyncTask(this));
                        }
                    } else if (responseType == 3) {
                        RsaKeyModel model = (RsaKeyModel)result;
                        DatabaseManager db = DatabaseManager.getInstance();
                        ContactDao.updateRsaKey(db.getWritableDb(), model);
                        CryptoUtil.clearKeys();

                        // The retryCount guard together with the containsMessage check lets a key
                        // change trigger at most this one resend, and only while the message is
                        // still shown.
                        if (retryCount == 0 && chatAdapter.containsMessage(pendingSendId)) {
                            resendMessage(chatAdapter.getMessageAt(chatAdapter.indexOf(pendingSendId)), chatAdapter.indexOf(pendingSendId));
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles send replies. A null reply or an ErrorModel on tag "10" retries the send. Codes 0,
     * 4001, 4002 and 200 count as delivered: MarkSentTask records the server id for the local id,
     * and 4001 or 4002 also add a notice bubble built by ChatMessageFactory. Codes 8000 and 4530
     * start a key rotation at most once a week and retry otherwise. Any other code retries.
     */
    protected final void handleSendResponse(Object data, String responseCode, String targetId) {
        if (data == null) {
            if (responseCode.equals("10")) {
                retrySendMessage(targetId);
            }
        } else if (data instanceof ErrorModel) {
            ErrorModel error = (ErrorModel) data;
            if (responseCode.equals("10")) {
                retrySendMessage(targetId);
            }
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, error.getErrorCode()), Toast.LENGTH_SHORT).show();
        } else if (responseCode.equals("10")) {
            SendMessageModel sendResult = (SendMessageModel) data;
            if (sendResult.getCode() == 0 || sendResult.getCode() == 4001 || sendResult.getCode() == 4002 || sendResult.getCode() == 200) {
                final String messageId = sendResult.getId();
                final String msgId = sendResult.getMsgId();
                // Both ids come from the reply. getId is the local id sent as "id", and getMsgId
                // is used as the server-side id.
                ThreadManager.getInstance().getIoExecutor().execute(new MarkSentTask(this, messageId, msgId));

                if (sendResult.getCode() == 4001) {
                    // The notice for 4001 is added only while the original message is still in the
                    // adapter. It is saved and shown, and the list jumps to the end.
                    if (chatAdapter.indexOf(sendResult.getId()) != -1) {
                        ChatModel message = chatAdapter.getMessageAt(chatAdapter.indexOf(sendResult.getId()));
                        ChatModel newMessage;

                        if (message.getMsgType().equals("text")) {
                            String content = message.getMsg();
                            newMessage = ChatMessageFactory.createMessage(this, clientId, chatId);
                        } else {
                            String content = message.getMsg();
                            newMessage = ChatMessageFactory.createMessage(this, clientId, chatId);
                        }

                        DatabaseManager db = DatabaseManager.getInstance();
                        ContactDao.saveMessage(db.getWritableDb(), newMessage, clientId);
                        chatAdapter.addMessage(newMessage);
                        messageList.setSelection(messageList.getBottom());
                    }
                } else if (sendResult.getCode() == 4002) {
                    ChatModel emptyMessage = ChatMessageFactory.createEmptyMessage(this, clientId, chatId);
                    chatAdapter.addMessage(emptyMessage);
                    DatabaseManager db = DatabaseManager.getInstance();
                    ContactDao.saveMessage(db.getWritableDb(), emptyMessage, clientId);
                    messageList.setSelection(messageList.getBottom());
                }
            } else if (sendResult.getCode() == 8000 || sendResult.getCode() == 4530) {
                // 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. Within that window the
                // message is retried with the current key instead.
                if (System.currentTimeMillis() - lastKeyTime > 7 * 24 * 60 * 60 * 1000) { // at most one key change per week
                    retryCount = 0;
                    pendingSendId = targetId;

                    lastKeyTime = System.currentTimeMillis();
                    // Makes a fresh key pair and saves both halves locally before the server knows
                    // the public key. The public half is then sent with the device IMEI as
                    // "changeKeys".
                    CryptoUtil.getInstance(this);
                    Map<String, Object> keyMap = CryptoUtil.generateKeyMap();
                    CryptoUtil.getInstance(this);
                    String publicKey = CryptoUtil.getPublicKey(keyMap);
                    CryptoUtil.getInstance(this);
                    String privateKey = CryptoUtil.getPrivateKey(keyMap);

                    RsaKeyModel rsaKey = new RsaKeyModel();
                    rsaKey.setDevicePrivateKeys(privateKey);
                    rsaKey.setDevicePublicKeys(publicKey);

                    DatabaseManager db = DatabaseManager.getInstance();
                    ContactDao.saveRsaKey(db.getWritableDb(), rsaKey);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("command", "changeKeys");
                    params.put("deviceId", PhoneUtil.getIMEI(this));
                    params.put("pubKeys", publicKey);

                    jsonHelper = new JsonRequestHelper(this);
                    jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, RsaKeyModel.class.getName());
                    asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
                    // executeHttpsFirst with type 3, the same number updateView checks for the key
                    // reply.
                    asyncTaskPool.executeHttpsFirst(asyncTask, 3);
                } else {
                    retrySendMessage(targetId);
                }
            } else {
                retrySendMessage(targetId);
            }
        }
    }

    /**
     * Two names map to bundled drawables. Any other value is loaded as an image scaled to the
     * screen size, and ChattingImageLoadListener gets the target view. A null URL leaves the view
     * as it is.
     */
    public final void loadBackground(String bgUrl, ImageView imageView) {
        if (bgUrl != null) {
            if (bgUrl.equals("chatting_backgroun") || bgUrl.equals("login_background")) {
                int resId = com.pridania.secretchat.framework.helper.ResourceUtil.getInstance(this).getDrawableId(bgUrl);
                imageView.setImageResource(resId);
            } else {
                ImageClipUtil.getInstance(this).load(bgUrl, false, imageView,
                        ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this),
                        false, new ChattingImageLoadListener(this, imageView));
            }
        }
    }

    @Override
    public final void sendTextMessage(String msgType, String content, String msgId) {
        addOutgoingMessage(msgType, content, msgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
        addOutgoingMessageWithMode(content, msgType, content, msgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
    }

    @Override
    public final void sendMediaMessage(String msgType, String filePath, String msgId, int mode) {
        this.mediaMode = mode;
        chatAdapter.setEnabled(true);
        addOutgoingMessage(msgType, filePath, msgId, mapLat, mapLon, mapCity, mapAddress, mode, 0, 0);
    }

    /**
     * Builds the message the peer receives, separate from the stored bubble. chatFrom is the group
     * id in group chats and this user's own id in person chats. send is false here, while the
     * stored copy has true. The message type is mapped to the server's name: map→location,
     * voice→audio, card→nameCard, and the others keep their names. Unknown types post nothing.
     */
    protected final void sendMessageInternal(String jsonData, String msgType, String content, String id,
            String lat, String lon, String city, String address, int duration, int width, int height, int mode) {
        ChatModel message = new ChatModel();
        message.setMsg(jsonData);
        message.setMsgType(msgType);
        message.setDeviceId(clientId);
        message.setMsgMode(mode);

        if (msgType.equals("voice")) {
            message.setAudioTime(duration);
        } else {
            message.setAudioTime(0);
        }

        if (msgType.equals("map")) {
            message.setUploading(false);
            message.setWidth(220);
            message.setHeight(150);
            message.setLat(lat);
            message.setLon(lon);
            message.setCity(city);
            message.setAddrees(address);
        } else if (msgType.equals("image")) {
            if (width != 0 && height != 0) {
                message.setWidth(width);
                message.setHeight(height);
            } else {
                ImageFileUtil.setImageSize(content, message);
            }
        } else if (msgType.equals("voice")) {
            message.setUploading(false);
        } else if (msgType.equals("burn")) {
            message.setWidth(85);
            message.setHeight(96);
        } else {
            message.setWidth(0);
            message.setHeight(0);
        }

        message.setSend(false);
        message.setSuccuss(true);
        message.setMsgID(id);
        message.setNote(true);
        message.setMsgMode(mode);

        // Only isGroupChat forces mode 0 here. The system chats are not checked, unlike in
        // addOutgoingMessage.
        if (isGroupChat) {
            message.setMsgMode(0);
        }

        message.setTime(DateUtil.now());

        if (chatType.equals("group")) {
            message.setGroup(true);
            message.setChatFrom(chatId);
        } else {
            message.setGroup(false);
            message.setChatFrom(clientId);
        }

        Gson gson = new Gson();
        String messageJson = gson.toJson(message);

        if (msgType.equals("map")) {
            sendMessageToServer(messageJson, id, "location");
        } else if (msgType.equals("voice")) {
            sendMessageToServer(messageJson, id, "audio");
        } else if (msgType.equals("text")) {
            sendMessageToServer(messageJson, id, "text");
        } else if (msgType.equals("image")) {
            sendMessageToServer(messageJson, id, "image");
        } else if (msgType.equals("card")) {
            sendMessageToServer(messageJson, id, "nameCard");
        } else if (msgType.equals("burn")) {
            sendMessageToServer(messageJson, id, "burn");
        } else if (msgType.equals("file")) {
            sendMessageToServer(messageJson, id, "file");
        }
    }

    @Override
    public final void setInputEnabled(boolean enabled) {
        chatAdapter.setEnabled(enabled);
    }

    @Override
    public final void resetInputState() {
        DebugLog.trace();
        chatAdapter.reload();
    }

    @Override
    public final void refreshMessageView() {
        chatAdapter.reload();
    }

    @Override
    public final void notifyDataChanged() {
        chatAdapter.notifyChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (chatAdapter.isSelectMode()) {
                chatAdapter.exitEditMode();
                handled = true;
            } else if (bottomView.isExpanded()) {
                // When the keyboard is showing, it is hidden and the bottom view accepts touches
                // again before the panel collapses.
                if (isEditing) {
                    bottomView.isIgnoringTouch = false;
                    KeyboardUtil.hide(this);
                }
                bottomView.collapse();
                bottomView.hideKeyboard();
                ListScrollUtil.scrollToBottom(messageList);
                handled = true;
            } else if (bottomView.isMultiSelect) {
                bottomView.setSelectMode(true);
                chatAdapter.exitSelectMode();
                for (ChatModel message : selectedMessages) {
                    message.setSelect(false);
                }
                selectedMessages.clear();
                selectedList.clear();
                selectedPositions.clear();
                selectedMessageMap.clear();
                handled = true;
            } else {
                // Leaving returns to MainActivity with CLEAR_TOP, clears AppState.currentChatId,
                // and saves the input bar's last message for this chat before finishing.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AppState.currentChatId = "";
                DatabaseManager db = DatabaseManager.getInstance();
                ContactDao.saveLastMessage(db.getWritableDb(), clientId, chatId, bottomView.getInputState().getLastMsg());
                finish();
                handled = true;
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = rootLayout.getRootView().getHeight();
        int statusBarHeight = 0;
        // The status bar height comes from the system "status_bar_height" dimen. If that resource
        // is missing it stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (event.getY() > statusBarHeight + titleBar.getHeight() && event.getY() < height - bottomView.getHeight()) {
            if (isEditing) {
                bottomView.isIgnoringTouch = false;
                KeyboardUtil.hide(this);
                // A second hide runs 50 ms later through HideKeyboardTask.
                bottomView.postDelayed(new HideKeyboardTask(this), 50L);
            } else if (bottomView.isExpanded()) {
                bottomView.collapse();
                bottomView.hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void refreshMessageList() {
        chatAdapter.notifyChanged();
    }

    @Override
    public final void scrollListToBottom() {
        ListScrollUtil.scrollToBottom(messageList);
    }

    /**
     * The Volley listeners receive the GroupInfoModel or the error. This runs for group chats in
     * initWidgetActions and when a group change is pushed.
     */
    protected final void loadGroupInfo() {
        GroupInfoRequest request = new GroupInfoRequest(this, UrlBuilder.getGroupInfoUrl(this), GroupInfoModel.class,
                new GroupInfoResponseListener(this), new GroupInfoErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }

    @Override
    public final void clearInputPanel() {
        inputController.clear();
    }

    @Override
    public final void clearSelection() {
        chatAdapter.removeMessages(selectedMessages);
        selectedMessages.clear();
        selectedMessageMap.clear();
        bottomView.setSelectMode(true);
        selectedList.clear();
        selectedPositions.clear();
    }

    @Override
    protected void initData() {
        super.initData();
        themeIndex = ColorUtil.getThemeIndex(this);
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // API 33 and above takes an explicit export flag. RECEIVER_NOT_EXPORTED limits this
        // receiver to broadcasts from inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, filter);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatId = extras.getString("id");
            if (extras.getString("nickName") != null) {
                nickName = extras.getString("nickName");
            }
            chatType = extras.getString("type");
            // A "msg" draft takes priority. The "msgs" forward list is read only when there is no
            // draft.
            if (extras.getString("msg") != null) {
                pendingMessage = extras.getString("msg");
            } else if (extras.get("msgs") != null) {
                forwardList = (ForwardListModel) extras.getSerializable("msgs");
            }
            if (extras.getString("searchMsgId") != null) {
                searchMsgId = extras.getString("searchMsgId");
            }
        }
        // Needs clientId and chatId. chatId stays null if the intent had no extras.
        editMode = ContactDao.getEditMode(DatabaseManager.getInstance().getReadableDb(), clientId, chatId);
        themeManager = AppSession.getInstance();
        AppState.currentChatId = chatId;
        uploadUtil = UploadEncryptFileUtil.getInstance(this);
        uploadPath = LibIOUtil.getUploadPath(this, loginName);
        inputController = ChatInputController.getInstance(this, this);
        defaultEarMode = ContactDao.isDefaultEarMode(DatabaseManager.getInstance().getReadableDb(), loginName);
        inputController.setDefaultEarMode(defaultEarMode);
        backgroundUrl = ContactDao.getChatBackground(DatabaseManager.getInstance().getReadableDb(), clientId, chatId);
        mediaHelper = ImageFileUtil.getInstance();
        isShowDialog = false;
        cryptoUtil = CryptoUtil.getInstance(this);
        threadManager = ThreadManager.getInstance();
        messageServiceHelper = new MessageDataServiceHelper(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chatting);
        messageList = (ListView) findViewById(R.id.chat_message_list);
        titleBar = (TopBarTitleView) findViewById(R.id.chat_title_bar);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.chat_refresh_layout);
        titleBar.setLeftImageResource(R.drawable.back_icon_selector);
        titleBar.setTitle(nickName);
        hiddenBar = (LinearLayout) findViewById(R.id.chat_hidden_bar);
        hiddenBar.setVisibility(View.GONE);
        hiddenBarText = (TextView) findViewById(R.id.chat_hidden_bar_text);
        tipDialog = new TipDialog(this);
        bottomView = (IMBottomView) findViewById(R.id.chat_bottom_view);
        rootLayout = (RelativeLayout) findViewById(R.id.chat_root_layout);
        chatBackground = (ImageView) findViewById(R.id.chat_background);
        if (isBurnMode) {
            chatAdapter = new BubbleAdapter(this, TAG, loginName, 100, isGroupChat, rootLayout, messageList, clientId);
        } else {
            chatAdapter = new BubbleAdapter(this, TAG, loginName, 1000, isGroupChat, rootLayout, messageList, clientId);
        }
        messageList.setAdapter(chatAdapter);
        messageList.setOnScrollListener(new MessageScrollListener(this));
        // "MetalkGroup" and "lodestarGroup" are treated as system chats. They get no detail icon,
        // are not group chats, and keep msgMode 0.
        if (!chatId.equals("MetalkGroup") && !chatId.equals("lodestarGroup")) {
            if (chatType.equals("group")) {
                isGroupChat = true;
                titleBar.setRightImageResource(R.drawable.chat_detail_group_icon);
            } else {
                isGroupChat = false;
                titleBar.setRightImageResource(R.drawable.chat_detail_person_icon);
            }
            bottomView.setGroupChat(isGroupChat);
            bottomView.setEditMode(editMode, isGroupChat);
            // In a one-to-one chat, an edit mode above 1 starts the chat with msgMode 1.
            if (editMode.getEditMode() > 1 && !isGroupChat) {
                msgMode = 1;
            }
        } else {
            bottomView.setSystemChat(true);
            bottomView.setGroupChat(false);
        }
        bottomView.setChatListener(this);
        bottomView.setRootLayout(rootLayout);
        // "sensor" is the value of Context.SENSOR_SERVICE.
        sensorManager = (SensorManager) getSystemService("sensor");
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        ListScrollUtil.restoreScroll(messageList);
        // Because of the savedInstanceState check, forwards are sent only on a fresh start and not
        // again when the activity is recreated.
        if (pendingMessage != null && !pendingMessage.equals("")) {
            bottomView.setInputText(pendingMessage);
        } else if (forwardList.getList() != null && forwardList.getList().size() != 0 && savedInstanceState == null) {
            // forwarded messages are sent once when the chat opens
            for (int i = 0; i < forwardList.getList().size(); i++) {
                // Ids come from nextMsgId, so forwards in the same millisecond still get distinct
                // ids.
                String msgId = nextMsgId();
                ForwardModel forwardMessage = forwardList.getList().get(i);
                addOutgoingMessage(forwardMessage.getMsgType(), forwardMessage.getMsg(), msgId, forwardMessage.getLat(), forwardMessage.getLon(),
                        forwardMessage.getCity(), forwardMessage.getAddrees(), forwardMessage.getAudioTime(), forwardMessage.getWidth(), forwardMessage.getHeight());
                // Text and card need the second call to post. The other types are sent by
                // addOutgoingMessage through its upload or https branch.
                if (forwardMessage.getMsgType().equals("text") || forwardMessage.getMsgType().equals("card")) {
                    addOutgoingMessageWithMode(forwardMessage.getMsg(), forwardMessage.getMsgType(), forwardMessage.getMsg(), msgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                }
            }
            ListScrollUtil.scrollToBottom(messageList);
            // The list is emptied after sending, so these forwards are not sent twice.
            forwardList.getList().clear();
        }
        if (backgroundUrl != null && !backgroundUrl.equals("")) {
            loadBackground(backgroundUrl, chatBackground);
        }
        warningDialog = new TipDialog(this);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    @Override
    protected void initWidgetActions() {
        if (chatType.equals("group")) {
            loadGroupInfo();
        } else if (chatType.equals("simple")) {
            LoginInfoRequest request = new LoginInfoRequest(this, UrlBuilder.buildUrl(this, ApiUrls.PASSPOADURL), LoginBackModel.class,
                    new LoginInfoResponseListener(this), new LoginInfoErrorListener(this));
            VolleyManager.getIntance(this).getNormalQueue().add(request);
        }
        hiddenBar.setOnClickListener(new HiddenBarClickListener(this));
        titleBar.setOnLeftClickListener(new TitleLeftClickListener(this));
        titleBar.setOnRightClickListener(new TitleRightClickListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ChattingRootLayoutListener(this));
        chatAdapter.setMenuListener(new MessageMenuListener(this));
        chatAdapter.setClickListener(new MessageClickListener(this));
        warningDialog.setListener(new WarningDialogListener(this));
    }

    @Override
    public final void forwardSelected() {
        ForwardListModel forwardModel = new ForwardListModel();
        List<ForwardModel> messageList = new ArrayList<ForwardModel>();
        selectedMessageMap.remove(null);

        Set<Map.Entry<String, ChatModel>> entrySet = MapEntryUtil.entries(selectedMessageMap);
        for (Map.Entry<String, ChatModel> entry : entrySet) {
            ForwardModel forwardMessage = new ForwardModel();
            ChatModel chatMessage = entry.getValue();
            forwardMessage.setMsg(chatMessage.getMsg());
            forwardMessage.setMsgType(chatMessage.getMsgType());
            forwardMessage.setCity(chatMessage.getCity());
            forwardMessage.setAddrees(chatMessage.getAddrees());
            forwardMessage.setLat(chatMessage.getLat());
            forwardMessage.setLon(chatMessage.getLon());
            forwardMessage.setAudioTime(chatMessage.getAudioTime());
            forwardMessage.setWidth(chatMessage.getWidth());
            forwardMessage.setHeight(chatMessage.getHeight());
            chatMessage.setMsgMode(msgMode);
            messageList.add(forwardMessage);
        }

        forwardModel.setList(messageList);
        Intent intent = new Intent(this, SelectFriendNewActivity.class);
        intent.putExtra("type", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", forwardModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 999);
    }

    @Override
    public final void openGroupSelect() {
        if (isGroupChat) {
            Intent intent = new Intent(this, SelectActivity.class);
            Bundle bundle = new Bundle();
            if (groupInfo != null) {
                bundle.putSerializable("data", groupInfo);
            }
            bundle.putString("id", chatId);
            intent.putExtras(bundle);
            startActivityForResult(intent, 24);
        }
    }

    @Override
    public final String getChatId() {
        return chatId;
    }

    @Override
    public final void showSelectionDialog() {
        AddressDialog dialog = new AddressDialog(this);
        boolean noZipSelected = true;
        boolean allDownloaded = true;

        Iterator<ChatModel> iterator = selectedMessages.iterator();
        while (iterator.hasNext()) {
            ChatModel message = iterator.next();
            if (message.getMsgType().equals("file")) {
                Gson gson = new Gson();
                FileMsg fileMsg = gson.fromJson(message.getMsg(), FileMsg.class);
                if (fileMsg != null) {
                    String fileName = fileMsg.getFileName();
                    boolean isZip = fileName.toLowerCase().endsWith("zip");
                    if (isZip) {
                        noZipSelected = false;
                    }

                    boolean isComplete = fileMsg.getFileState().endsWith("1");
                    if (!isComplete) {
                        allDownloaded = false;
                    }
                }
            }
        }

        if (!noZipSelected || !allDownloaded) {
            tipDialog.show(getResources().getString(R.string.tip), getResources().getString(R.string.chat_selection_not_ready), false, true);
        } else {
            dialog.show();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.setListener(new DeleteConfirmListener(this, dialog));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 10:
            case 15:
                AppState.isSelecting = false;
                break;
            case 11:
                AppState.isSelecting = false;
                break;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    SelectPictureModel selectedPictures = (SelectPictureModel) intent.getSerializableExtra("data");
                    // Each picture gets its own id from nextMsgId, even within the same
                    // millisecond.
                    for (int i = 0; i < selectedPictures.getPaths().size(); i++) {
                        // Each chosen picture becomes its own image message. Picture paths are
                        // local, so each one is uploaded first.
                        addOutgoingMessage("image", selectedPictures.getPaths().get(i), nextMsgId(), mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                    }
                    AppState.isSelecting = false;
                    break;
                case 11:
                    // After request 11, code 2 is posted to uiHandler with a 50 ms delay.
                    uiHandler.sendEmptyMessageDelayed(2, 50L);
                    AppState.isSelecting = false;
                    break;
                case 12:
                    if (intent != null) {
                        mapLat = intent.getStringExtra("lat");
                        mapLon = intent.getStringExtra("lon");
                        mapCity = intent.getStringExtra("city");
                        mapAddress = intent.getStringExtra("addrees");
                        // Location, card and camera messages take the current millis as their id.
                        String msgId = System.currentTimeMillis() + "";
                        addOutgoingMessage("map", intent.getStringExtra("path"), msgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                    }
                    break;
                case 14:
                    String cardData = intent.getStringExtra("data");
                    String cardMsgId = System.currentTimeMillis() + "";
                    addOutgoingMessage("card", cardData, cardMsgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                    // A card needs both calls, like text: one to show it and one to post it.
                    addOutgoingMessageWithMode(cardData, "card", cardData, cardMsgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                    break;
                case 15:
                    cameraMsgTime = System.currentTimeMillis() + "";
                    addOutgoingMessage("image", intent.getStringExtra("data"), cameraMsgTime, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                    break;
                case 17:
                    // The local list under "allpath" must be present. The cloud list under
                    // "allpath_net" is then read too, and each entry of both lists becomes a
                    // "file" message.
                    if (intent.getSerializableExtra("allpath") != null) {
                        selectedFiles = (List<FilePathModel>) intent.getSerializableExtra("allpath");
                        selectedNetFiles = (List<NetFileModel>) intent.getSerializableExtra("allpath_net");

                        for (int i = 0; i < selectedFiles.size(); i++) {
                            FileMsg fileMsg = new FileMsg();
                            // A local file carries its path as the thumbnail, isCloudFile "no" and
                            // an empty fileId. The cloud loop below sets isCloudFile "yes", the
                            // server file id and the URL.
                            fileMsg.setFileThumbnail(selectedFiles.get(i).getPath());
                            fileMsg.setFileState("0");
                            fileMsg.setFileName(selectedFiles.get(i).getName());
                            fileMsg.setIsRecordFile("");
                            fileMsg.setFileSizeKMGB(FileUtil.formatSize(Long.parseLong(selectedFiles.get(i).getFile_size())));
                            fileMsg.setFileSize(selectedFiles.get(i).getFile_size());
                            fileMsg.setRecordTitle("");
                            fileMsg.setFileId("");
                            fileMsg.setFileMD5("");
                            fileMsg.setFileType(FileUtil.getFileType(selectedFiles.get(i).getName()) + "");
                            fileMsg.setFilePath("");
                            fileMsg.setIsCloudFile("no");
                            fileMsg.setFileThumbnailUrl("");
                            String fileMsgId = nextMsgId();
                            Gson gson = new Gson();
                            String fileMsgJson = gson.toJson(fileMsg);
                            addOutgoingMessage("file", fileMsgJson, fileMsgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                        }

                        for (int i = 0; i < selectedNetFiles.size(); i++) {
                            FileMsg fileMsg = new FileMsg();
                            fileMsg.setFileThumbnail("");
                            fileMsg.setFileState("0");
                            fileMsg.setFileName(selectedNetFiles.get(i).getName());
                            fileMsg.setIsRecordFile("");
                            fileMsg.setFileSizeKMGB(FileUtil.formatSize(Long.parseLong(selectedNetFiles.get(i).getFile_size())));
                            fileMsg.setFileSize(selectedNetFiles.get(i).getFile_size());
                            fileMsg.setRecordTitle("");
                            fileMsg.setFileId(selectedNetFiles.get(i).getFile_id());
                            fileMsg.setFileMD5("");
                            fileMsg.setFileType(FileUtil.getFileType(selectedNetFiles.get(i).getName()) + "");
                            fileMsg.setFilePath("");
                            fileMsg.setIsCloudFile("yes");
                            fileMsg.setFileThumbnailUrl(selectedNetFiles.get(i).getUrl());
                            String fileMsgId = nextMsgId();
                            Gson gson = new Gson();
                            String fileMsgJson = gson.toJson(fileMsg);
                            addOutgoingMessage("file", fileMsgJson, fileMsgId, mapLat, mapLon, mapCity, mapAddress, mediaMode, 0, 0);
                        }
                    }
                    break;
                case 24:
                    if (intent.getStringExtra("name") != null) {
                        SpannableString atText = new SpannableString(intent.getStringExtra("name") + " ");
                        bottomView.insertText(atText);
                    }
                    break;
                case 35:
                    if (intent.getSerializableExtra("data") != null) {
                        groupInfo = (GroupInfoModel) intent.getSerializableExtra("data");
                    }
                    break;
                case 999:
                    bottomView.setSelectMode(true);
                    chatAdapter.exitSelectMode();
                    for (ChatModel message : selectedMessages) {
                        message.setSelect(false);
                    }
                    // The picker reported a finished forward. Selection is closed on the UI, and
                    // ClearSelectionTask runs on the IO executor.
                    ThreadManager.getInstance().getIoExecutor().execute(new ClearSelectionTask(this));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mqttReceiver);
        DatabaseManager db = DatabaseManager.getInstance();
        ContactDao.saveDraft(db.getWritableDb(), bottomView.getInputState(), clientId, chatId);
        inputController.release();
        AppState.currentChatId = "";

        if (chatAdapter != null) {
            chatAdapter.release();
        }

        if (backgroundUrl != null) {
            ImageClipUtil.getInstance(this).remove(TAG, backgroundUrl);
        }

        ImageClipUtil.getInstance(this).clearAll();
        Intent intent = new Intent("com.clear");
        sendBroadcast(intent);
        LogUtil.log("onDestroy.......");
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        bottomView.isIgnoringTouch = false;
        if (chatAdapter != null) {
            chatAdapter.pause();
        }
        inputController.clear();
        KeyboardUtil.hide(this);
        AppState.currentChatId = "";
    }

    @Override
    protected void onResume() {
        String url = UrlBuilder.buildUrl(this, ApiUrls.MESSAGEURL);

        ModelRequest request = new ModelRequest(this, url, Model.class,
                new ModelResponseListener(this), new ModelErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(request);

        ThreadManager.getInstance().getUiExecutor().execute(new ResumeLoadTask(this));
        ThreadManager.getInstance().getUiExecutor().execute(new ResumeSyncTask(this));
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        ConfigManager.refresh(this);
        if (chatType.equals("group")) {
            isGroupChat = true;
            isBurnMode = ContactDao.isGroupBurnMode(DatabaseManager.getInstance().getReadableDb(), clientId, chatId);
        } else {
            isGroupChat = false;
            isBurnMode = ContactDao.isPersonBurnMode(DatabaseManager.getInstance().getReadableDb(), clientId, chatId);
        }

        // The adapter receives the mode flags after they have been re-read above.
        chatAdapter.setMode(isGroupChat, isBurnMode);
        chatAdapter.resume();
        AppState.currentChatId = chatId;

        ThreadManager.getInstance().getIoExecutor().execute(new BaseSyncMessagesTask(this));
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        if (distance >= proximitySensor.getMaximumRange()) {
            if (!defaultEarMode && inputController.isEarMode) {
                inputController.setEarMode(false);
                Toast toast = Toast.makeText(this, getResources().getText(R.string.chat_voice_speaker), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)(56.0f * PhoneUtil.getDisplayDensity(this)));
                toast.show();
            }
        } else {
            if (!defaultEarMode && inputController.isEarMode) {
                inputController.setEarMode(true);
                Toast toast = Toast.makeText(this, getResources().getText(R.string.chat_voice_earpiece), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)(56.0f * PhoneUtil.getDisplayDensity(this)));
                toast.show();
            }
        }
    }

}
