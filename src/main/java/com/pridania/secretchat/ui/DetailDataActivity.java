/*
 * Shows another user's profile page and lets the current user act on it: add or accept them as a
 * friend, decline a request, remove them from the blacklist, call them or open a private chat. The
 * order of calls matters. initData reads the target id, contactType and display hints from the
 * intent extras and registers the broadcast receiver. initView then binds the views, drops
 * contactType from 1 to 0 unless the local database confirms the friendship, and fills the fields
 * from the cached contact. initWidgetActions next requests the profile from the server and wires
 * the click listeners. showUserInfo and the resultType 2/19 branch of updateView both store the
 * server profile in userInfo, which later actions read, while friend-request and blacklist replies
 * reach updateView by resultType and, on success, write to ContactDao, send broadcasts and usually
 * close the screen.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.util.PinyinHelper;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.ActionPanel;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.TopImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

/**
 * Relies on the inherited clientId, myInfoModel, jsonHelper, asyncTask, asyncTaskPool,
 * dataServiceHelper and TAG members throughout.
 */
public class DetailDataActivity extends BaseReciveActivity {
    TextView nickNameView;
    TextView vipUserIdView;
    TextView locationView;
    TextView signView;
    TextView phoneView;
    ImageView vipIcon;
    RelativeLayout phoneLayout;
    Button callButton;
    Button messageButton;
    ImageView sexView;
    /**
     * Remark the current user set for this contact; it comes from the extras and is reread from
     * ContactDao for contactType 1 in showUserInfo and onResume.
     */
    String remark;
    /**
     * Set only from the extras; initView shows friendId instead when it is null or empty.
     */
    private String vipUserId;
    /**
     * Selects which buttons updateButtonVisibility shows (values 0 to 4; any other value changes
     * nothing) and which profile request initWidgetActions sends; initView keeps 1 only if
     * ContactDao.isFriend confirms it.
     */
    int contactType;
    private Button removeBlackButton;
    private Button addButton;
    private Button acceptButton;
    private LinearLayout requestLayout;
    private LinearLayout addFriendLayout;
    private AppSession pinyinIndexer;
    /**
     * Id of the user whose profile is shown, from the extra "id"; initView calls equals on it, so
     * initData must set it first.
     */
    String friendId;
    Handler handler = new Handler();
    /**
     * Reused single-element list handed to the ContactDao save methods; it is cleared before each
     * use.
     */
    List<ContactModel> contacts = new ArrayList<ContactModel>();
    /**
     * Last profile received from the server; it stays null until a reply arrives, and callPhone
     * and the resultType 0 branch of updateView dereference it.
     */
    LoginBackModel userInfo;
    /**
     * Location-name lookup parsed from a raw JSON resource by loadLocationNames; it is empty until
     * that runs, so showUserInfo and updateView reload it when its size is 0.
     */
    Map<String, String> locationNames = new HashMap<String, String>();
    private RequestQueue requestQueue;
    TopImageView headerView;
    ImageView avatarView;
    private Button bottomButton;
    ActionPanel actionPanel;
    /**
     * Name passed in the extras; for contactType 4 it overrides the server nickname in
     * showUserInfo.
     */
    String nickName = "";
    /**
     * Avatar URL. It is kept from the extras only for contactType 4 and is otherwise replaced by
     * the server icon; onDestroy uses it to recycle the cached bitmap.
     */
    String iconUrl = "";
    /**
     * Registered in initData and unregistered in onDestroy; it writes isIcon into userInfo, which
     * the resultType 19 branch of updateView checks.
     */
    private DetailDataActivityMQTTBroadcastReceiver mqttReceiver = new DetailDataActivityMQTTBroadcastReceiver(this);

    private TopBarTitleView titleBar;

    int retryCount = 0;
    boolean isPrivateFriend = false;

    /**
     * Incremented once per loadImage call with a non-empty URL.
     */
    int logCounter = 0;
    boolean loadedFlag = false;

    /**
     * 显示请求回来的用户资料
     */
    static void showUserInfo(DetailDataActivity activity, LoginBackModel info) {
        // Stored before the code check, so callPhone, the receiver and the accept handler see this
        // reply even when its code is non-zero.
        activity.userInfo = info;
        // Any non-zero code leaves every view unchanged.
        if (info.getCode() == 0) {
            // Non-friends show the trimmed server nickname, and contactType 4 then replaces it
            // with the nickName extra; for example, extra "Ann" and server "Bob " shows "Ann".
            if (activity.contactType != 1) {
                activity.nickNameView.setText(info.getData().getNickName().trim());
                if (activity.contactType == 4) {
                    activity.nickNameView.setText(activity.nickName);
                }
            } else {
                // Friends show the locally saved remark if there is one, otherwise the untrimmed
                // server nickname.
                activity.remark = ContactDao.getRemark(DatabaseManager.getInstance().getReadableDatabase(), activity.clientId, activity.friendId);
                if (activity.remark != null && !activity.remark.equals("")) {
                    activity.nickNameView.setText(activity.remark);
                } else {
                    activity.nickNameView.setText(info.getData().getNickName());
                }
            }
            // Falls back to the account id when no vipUserId is set.
            if (info.getData().getVipUserId() == null || "".equals(info.getData().getVipUserId())) {
                activity.vipUserIdView.setText(info.getData().getId());
            } else {
                activity.vipUserIdView.setText(info.getData().getVipUserId());
            }
            // The lookup may still be empty here, so it is loaded on demand.
            if (activity.locationNames.size() == 0) {
                activity.loadLocationNames();
            }
            if (info.getData().getLocation() != null) {
                String location = info.getData().getLocation();
                // Normalises this one location spelling to its shorter form before the lookup.
                if (location.equals("台湾省")) {
                    location = "台湾";
                }
                // The mapped name is used only when the UI language is not English and the table
                // has the key; otherwise the raw location is shown.
                if ((!LanguageUtil.isEnglish(activity)) && activity.locationNames.containsKey(location)) {
                    activity.locationView.setText(activity.locationNames.get(location));
                } else {
                    activity.locationView.setText(location);
                }
            } else {
                activity.locationView.setText("");
            }
            activity.signView.setText(info.getData().getSign());
            // A showPhoneNum of 1 shows the login name as the phone number, with one text colour
            // and call-button background; any other value hides the phone row and shows a
            // placeholder string with the other colour and background.
            if (info.getData().getShowPhoneNum() == 1) {
                activity.phoneView.setText(info.getData().getLoginName());
                activity.phoneView.setTextColor(activity.getResources().getColor(2131230724));
                activity.callButton.setBackgroundResource(2130837602);
            } else {
                activity.phoneLayout.setVisibility(View.GONE);
                activity.phoneView.setText(activity.getResources().getText(2131165763));
                activity.phoneView.setTextColor(activity.getResources().getColor(2131230843));
                activity.callButton.setBackgroundResource(2130837575);
            }
            // A sex of "1", null or empty all get the same drawable; any other value gets the
            // second one.
            if (info.getData().getSex() != null && !info.getData().getSex().equals("") && !info.getData().getSex().equals("1")) {
                activity.sexView.setImageResource(2130838812);
            } else {
                activity.sexView.setImageResource(2130838811);
            }
            if (info.getData().getIcon() != null && !info.getData().getIcon().equals("")) {
                // Keeps a caller-supplied icon only for contactType 4; for example, type 0 with
                // extra icon "a" and server icon "b" ends with iconUrl "b".
                if (activity.iconUrl == null || "".equals(activity.iconUrl) || activity.contactType != 4) {
                    activity.iconUrl = info.getData().getIcon();
                }
                // For contactType 1 the fresh profile is copied into a ContactModel and saved
                // through three ContactDao calls.
                if (activity.contactType == 1) {
                    ContactModel model = new ContactModel();
                    model.setLoginName(info.getData().getLoginName());
                    model.setIcon(info.getData().getIcon());
                    model.setUserIcon(info.getData().getUserIcon());
                    model.setNickName(info.getData().getNickName());
                    model.setModel(DeviceUtil.getDeviceModel());
                    // The remark is reread here, and a missing one is stored as an empty string
                    // rather than null.
                    activity.remark = ContactDao.getRemark(DatabaseManager.getInstance().getReadableDatabase(), activity.clientId, activity.friendId);
                    if (activity.remark != null && !activity.remark.equals("")) {
                        model.setRemark(activity.remark);
                    } else {
                        model.setRemark("");
                    }
                    // The index letter is the first character of the remark, or else of the
                    // nickname, converted with PinyinHelper and upper-cased; with both empty it is
                    // "#".
                    if (model.getRemark() != null && !model.getRemark().equals("")) {
                        model.setPyf(PinyinHelper.toPinyin(model.getRemark().substring(0, 1)).toUpperCase());
                    } else if (model.getNickName() != null && !model.getNickName().equals("")) {
                        model.setPyf(PinyinHelper.toPinyin(model.getNickName().substring(0, 1)).toUpperCase());
                    } else {
                        model.setPyf("#");
                    }
                    model.setSex(info.getData().getSex());
                    model.setLocation(info.getData().getLocation());
                    model.setIsPhoneShow(info.getData().getShowPhoneNum() + "");
                    // pyfN stores AppSession.getSortType of that index letter as a string.
                    model.setPyfN("" + AppSession.getSortType(model.getPyf()));
                    model.setClientId(activity.clientId);
                    model.setIsDeletedByHim(0);
                    model.setId(info.getData().getId());
                    model.setSign(info.getData().getSign());
                    model.setBlack(false);
                    model.setTop(false);
                    model.setNotice(true);
                    model.setVipUserId(info.getData().getVipUserId());
                    model.setDynamicMy(info.getData().getDynamicMy());
                    model.setDynamicFriend(info.getData().getDynamicFriend());
                    model.setDisplayPhoneNum(info.getData().getDisplayPhoneNum());
                    model.setBirthday(info.getData().getBirthday());
                    model.setDuty(info.getData().getDuty());
                    model.setEmail(info.getData().getEmail());
                    // The shared list is cleared so exactly this one contact is saved.
                    activity.contacts.clear();
                    activity.contacts.add(model);
                    ContactDao.saveContacts(DatabaseManager.getInstance().getWritableDatabase(), activity.contacts);
                    ContactDao.saveClientContacts(DatabaseManager.getInstance().getWritableDatabase(), activity.contacts, activity.clientId, false);
                    ContactDao.saveContactIndex(DatabaseManager.getInstance().getWritableDatabase(), activity.contacts, false);
                }
                // For contactType 4 with a non-empty iconUrl the caller's icon is loaded;
                // otherwise the server icon is loaded.
                if (activity.iconUrl != null && !"".equals(activity.iconUrl) && activity.contactType == 4) {
                    activity.loadImage(activity.iconUrl, activity.avatarView);
                } else {
                    activity.loadImage(info.getData().getIcon(), activity.avatarView);
                }
            } else {
                // With no server icon, the avatar shows the default drawable and the header icon
                // state is set to 0.
                activity.avatarView.setImageResource(2130837627);
                activity.headerView.setIconState(0);
            }
            // Vip values 0 to 3 each pick a drawable; any other value leaves the previous image in
            // place.
            if (info.getData().getVip() == 0) {
                activity.vipIcon.setImageResource(2130839404);
            } else if (info.getData().getVip() == 1) {
                activity.vipIcon.setImageResource(2130839400);
            } else if (info.getData().getVip() == 2) {
                activity.vipIcon.setImageResource(2130839401);
            } else if (info.getData().getVip() == 3) {
                activity.vipIcon.setImageResource(2130839402);
            }
            // Reapplies the button layout for the current contactType, which initView or
            // resetContactType may have changed.
            activity.updateButtonVisibility();
        }
    }

    /**
     * 处理好友请求，isAccept为1时接受
     */
    static void handleFriendRequest(DetailDataActivity activity, String inviterId, int isAccept) {
        // Builds a handleReq command; the device model is sent as "type" only when accepting.
        HashMap<String, String> actionMap = new HashMap<String, String>();
        actionMap.put("command", "handleReq");
        actionMap.put("userId", activity.clientId);
        if (isAccept == 1) {
            actionMap.put("type", DeviceUtil.getDeviceModel());
        }
        actionMap.put("nickName", activity.myInfoModel.getNickName());
        actionMap.put("inviterId", inviterId);
        actionMap.put("isAccept", String.valueOf(isAccept));
        // A new JsonRequestHelper and DataHttpsAsyncTask are created for each call and stored in
        // the inherited fields.
        activity.jsonHelper = new JsonRequestHelper(activity);
        activity.jsonHelper.send(ApiUrls.PROCESSURL, actionMap, Model.class.getName());
        activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
        // An accept is queued with id 0 and a decline with id 6, the same numbers the resultType 0
        // and 6 branches of updateView handle.
        if (isAccept == 1) {
            activity.asyncTaskPool.execute(activity.asyncTask, 0);
        } else {
            activity.asyncTaskPool.execute(activity.asyncTask, 6);
        }
    }

    /**
     * 加载头像
     */
    final void loadImage(String url, final ImageView avatar) {
        // A null or empty URL is ignored and the view keeps its current image. Otherwise the image
        // loads asynchronously under TAG, the same key onDestroy passes when recycling, and
        // AvatarLoadListener receives the result for the given view.
        if (url != null && !url.equals("")) {
            new StringBuilder("i======").append(logCounter++);
            DebugLog.print();
            AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url, new AvatarLoadListener(this, avatar));
        }
    }

    /**
     * 加载地区名称
     */
    final void loadLocationNames() {
        // Reads a raw JSON resource and replaces locationNames with a new map that Gson parses
        // using the type from LocationNamesTypeToken; this runs in initView and again whenever the
        // map is found empty.
        String contentStr = ResourceUtil.readRawResource(this, 2131099651);
        locationNames = new Gson().fromJson(contentStr, new LocationNamesTypeToken(this).getType());

    }

    /**
     * 更新详细资料页，是否开启私聊窗口
     */
    final void updateButtonVisibility() {
        // Type 1 shows the phone row plus the call and chat buttons and sets the title and
        // subtitle. Type 0 shows only the add-friend row, type 2 shows the phone row without
        // buttons, type 3 shows only the request row, and type 4 shows only the bottom button.
        // Only types 1 and 0 touch the title bar.
        if (contactType == 1) {
            phoneLayout.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.VISIBLE);
            addFriendLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);
            titleBar.setSubTitle(getResources().getString(2131166301));
            titleBar.setTitle(getResources().getString(2131165627));
            bottomButton.setVisibility(View.GONE);
        } else if (contactType == 0) {
            phoneLayout.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.VISIBLE);
            requestLayout.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(2131165627));
            bottomButton.setVisibility(View.GONE);
        } else if (contactType == 2) {

            phoneLayout.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        } else if (contactType == 3) {
            requestLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        } else if (contactType == 4) {
            requestLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
            addFriendLayout.setVisibility(View.GONE);

            bottomButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 拨打对方电话
     */
    static void callPhone(DetailDataActivity activity) {
        // ACTION_CALL dials the login name directly, so userInfo must already be loaded and the
        // app needs the call-phone permission.
        activity.startActivity(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + activity.userInfo.getData().getLoginName())));
    }

    /**
     * Sets contactType to 0 and returns that value.
     */
    static int resetContactType(DetailDataActivity activity) {
        activity.contactType = 0;
        return 0;
    }

    /**
     * 移除黑名单
     */
    protected final void removeFromBlack() {
        // The local blacklist entry is cleared before the server call, so the database changes
        // even if the request later fails; the reply is queued with id 1, the number the
        // resultType 1 branch of updateView handles.
        ContactDao.removeFromBlackList(DatabaseManager.getInstance().getWritableDatabase(), clientId, friendId);
        HashMap<String, String> actionMap = new HashMap<String, String>();

        actionMap.put("command", "removeUserFromBlack");
        actionMap.put("userId", clientId);
        actionMap.put("friendId", friendId);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.send(ApiUrls.PROCESSURL, actionMap, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask, 1);
    }

    /**
     * 开启私聊窗口
     */
    protected final void openChat() {
        // The name passed to the chat is whatever nickNameView currently shows, so a remark wins
        // over the nickname; finish removes this profile from the back stack.
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", friendId);
        intent.putExtra("nickName", nickNameView.getText().toString().trim());
        intent.putExtra("type", "simple");
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void initData() {
        super.initData();
        // Without extras, friendId stays null and contactType stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getString("id");
            // getInt yields 0 when the "type" extra is missing.
            contactType = bundle.getInt("type");

            // Only non-null extras replace the defaults, so nickName and iconUrl otherwise stay
            // empty strings.
            if (bundle.getString("nickName") != null) {
                nickName = bundle.getString("nickName");
            }
            if (bundle.getString("icon") != null) {
                iconUrl = bundle.getString("icon");
            }
            if (bundle.getString("remark") != null) {
                remark = bundle.getString("remark");
            }
            if (bundle.getString("vipUserId") != null) {
                vipUserId = bundle.getString("vipUserId");
            }
            isPrivateFriend = bundle.getBoolean("IsPrivateFriend", false);
            new StringBuilder("======detailDateaacitivivty==>").append(isPrivateFriend);
            DebugLog.print();
        }
        pinyinIndexer = AppSession.getInstance();
        // This is the Volley queue initWidgetActions uses for the profile request.
        requestQueue = VolleyManager.getIntance(this).getNormalQueue();

        // updateView broadcasts on this same action, so this activity's own broadcasts also reach
        // its receiver, which acts only on type 50.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From API 33 the export flag can be passed at registration; RECEIVER_NOT_EXPORTED accepts
        // broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
    }

    @Override
    protected void initView() {
        // Must run after initData, because it reads contactType and friendId.
        setContentView(2130968606);

        titleBar = (TopBarTitleView) findViewById(R.id.topbar);
        titleBar.setTitle(this.getString(2131165627));
        titleBar.setRightImageResource(2130837543);
        headerView = (TopImageView) findViewById(R.id.pf_header_view);

        // The listener set in initWidgetActions makes the avatar clickable again, since
        // setOnClickListener turns clickable on.
        headerView.getIconView().setClickable(false);
        headerView.setBorderVisible(false);
        avatarView = headerView.getIconView();
        callButton = (Button) findViewById(R.id.callBtn);
        phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
        addFriendLayout = (LinearLayout) findViewById(R.id.addFriendLayout);
        messageButton = (Button) findViewById(R.id.chatBtn);
        removeBlackButton = (Button) findViewById(R.id.RemoveBlack);
        phoneView = (TextView) findViewById(R.id.phone);

        sexView = (ImageView) headerView.findViewById(R.id.pc_sex);
        nickNameView = (TextView) headerView.findViewById(R.id.pc_name);
        vipUserIdView = (TextView) findViewById(R.id.pridaNiaId);
        locationView = (TextView) findViewById(R.id.location);

        signView = (TextView) headerView.findViewById(R.id.pc_sign);
        vipIcon = (ImageView) findViewById(R.id.isVip);
        requestLayout = (LinearLayout) findViewById(R.id.RequestLayout);
        addButton = (Button) findViewById(R.id.addFriend);
        acceptButton = (Button) findViewById(R.id.accept);
        bottomButton = (Button) findViewById(R.id.bottonBtn);
        actionPanel = new ActionPanel(this);

        // A caller's type 1 is kept only if the local database lists this friend for the current
        // device model; otherwise it falls back to 0 before any layout or request depends on it.
        if (contactType == 1 && !ContactDao.isFriend(
                DatabaseManager.getInstance().getReadableDatabase(), clientId, friendId, DeviceUtil.getDeviceModel())) {
            contactType = 0;
        }
        LogUtil.log("init=======>");

        // Loaded before the cached contact is shown, because the location lookup below needs the
        // map.
        loadLocationNames();
        ContactModel contactModel = null;
        List<ContactModel> contactList = ContactDao.getContacts(
                DatabaseManager.getInstance().getReadableDatabase(), clientId, true, DeviceUtil.getDeviceModel());
        // Stops at the matching contact. If none matches, contactModel stays null.
        for (ContactModel c : contactList) {

            if (friendId.equals(c.getId())) {
                contactModel = c;
                break;
            }
            // Each contact before the match has its phone flag, sex, location, icon and sign
            // overwritten on the list object from ContactDao.getUserInfo; the matching contact is
            // untouched because the loop breaks first.
            UserInfoModel model = ContactDao.getUserInfo(DatabaseManager.getInstance().getReadableDatabase());
            c.setIsPhoneShow(model.getShowPhoneNum() + "");
            c.setSex(model.getSex());

            c.setLocation(model.getLocation());

            c.setIcon(model.getIcon());
            c.setSign(model.getSign());
        }
        if (contactModel != null) {
            // A null sign clears the field; a non-null sign is not written here and waits for the
            // server profile.
            if (contactModel.getSign() == null) {
                signView.setText("");
            }
            // The literal string "null" is treated like a missing location.
            if (contactModel.getLocation() == null || contactModel.getLocation().equals("null")) {
                locationView.setText("");
            } else {
                String location = contactModel.getLocation();
                LogUtil.log("add====>" + location);
                if (contactModel.getLocation().equals("台湾省")) {
                    location = "台湾";
                }
                if ((!LanguageUtil.isEnglish(this)) && locationNames.containsKey(location)) {
                    locationView.setText(locationNames.get(location));
                } else {
                    locationView.setText(location);

                }
            }
            // Unlike the server path, the cached login name is shown with a leading "+".
            if ("1".equals(contactModel.getIsPhoneShow())) {
                phoneView.setTextColor(getResources().getColor(2131230724));
                phoneView.setText("+" + contactModel.getLoginName());
                callButton.setBackgroundResource(2130837602);
            } else {
                phoneLayout.setVisibility(View.GONE);
                phoneView.setText(getResources().getText(2131165763));
                phoneView.setTextColor(getResources().getColor(2131230843));
                callButton.setBackgroundResource(2130837575);
            }
            if (contactModel.getSex() != null && !contactModel.getSex().equals("") && !contactModel.getSex().equals("1")
                    ) {
                sexView.setImageResource(2130838812);
            } else {
                sexView.setImageResource(2130838811);
            }
            if (sexView.getScaleX() + sexView.getWidth() > getWindow().getWindowManager().getDefaultDisplay().getWidth()) {
                sexView.setPivotX(getWindow().getWindowManager().getDefaultDisplay().getWidth() - sexView.getWidth());
            }

            // A stored remark wins over the nickName extra.
            if (contactModel.getRemark() != null && !"".equals(contactModel.getRemark())) {
                nickNameView.setText("" + contactModel.getRemark());
            } else {
                nickNameView.setText(nickName);
            }

            // An empty or null vipUserId extra shows friendId instead.
            if ("".equals(vipUserId) || vipUserId == null) {
                vipUserIdView.setText(friendId);
            } else {
                vipUserIdView.setText(vipUserId);
            }

            // Repeats the type 1 layout of updateButtonVisibility, so a confirmed friend's buttons
            // appear before the server reply arrives.
            if (contactType == 1) {

                phoneLayout.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                messageButton.setVisibility(View.VISIBLE);
                addFriendLayout.setVisibility(View.GONE);
                requestLayout.setVisibility(View.GONE);
                titleBar.setSubTitle(getResources().getString(2131166301));
                titleBar.setTitle(getResources().getString(2131165627));
                bottomButton.setVisibility(View.GONE);

            }

        }

    }

    @Override
    protected void initWidgetActions() {
        // contactType here is the value after the check in initView, so an unconfirmed type 1 gets
        // the StrangerInfoRequest; both requests are built with the same URL, go on the shared
        // Volley queue and report through their own success and error listeners.
        if (contactType != 1) {

            StrangerInfoRequest loginModel = new StrangerInfoRequest(this, UrlBuilder.build(getApplication()),
                    LoginBackModel.class, new StrangerInfoListener(this), new StrangerInfoErrorListener(this));
            requestQueue.add(loginModel);

        } else {
            FriendInfoRequest loginModel = new FriendInfoRequest(this, UrlBuilder.build(getApplication()),
                    LoginBackModel.class, new FriendInfoListener(this), new FriendInfoErrorListener(this));
            requestQueue.add(loginModel);
        }
        removeBlackButton.setOnClickListener(new RemoveBlackClickListener(this));
        callButton.setOnClickListener(new CallClickListener(this));
        messageButton.setOnClickListener(new ChatClickListener(this));

        titleBar.setOnLeftClickListener(new BackClickListener(this));
        // 此处是头像点击事件
        headerView.getIconView().setOnClickListener(new DetailAvatarClickListener(this));
        addButton.setOnClickListener(new AddFriendClickListener(this));
        acceptButton.setOnClickListener(new AcceptClickListener(this));
        bottomButton.setOnClickListener(new BottomButtonClickListener(this));
        actionPanel.setListener(new ActionPanelItemListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the avatar bitmap cached under TAG for the last iconUrl; a null URL is skipped.
        if (iconUrl != null) {
            AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, iconUrl);
        }
        // Pairs with the registration in initData; without it the receiver, which holds this
        // activity, would stay registered.
        unregisterReceiver(mqttReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only contactType 1 is refreshed from the database, so a remark or icon changed while
        // this screen was hidden appears on return; without a remark, the stored contact's
        // nickname is shown.
        if (contactType == 1) {
            remark = ContactDao.getRemark(DatabaseManager.getInstance().getReadableDatabase(), clientId, friendId);
            if (remark != null && !remark.equals("")) {
                nickNameView.setText(remark);
            } else {
                nickNameView.setText(ContactDao.getContact(DatabaseManager.getInstance().getReadableDatabase(), clientId, friendId).getNickName());
            }
            iconUrl = ContactDao.getIcon(DatabaseManager.getInstance().getReadableDatabase(), friendId);
            // An empty stored icon resets the avatar to the default drawable and the icon state to
            // 0.
            if (iconUrl != null && !iconUrl.equals("")) {
                loadImage(iconUrl, avatarView);
            } else {
                avatarView.setImageResource(2130837627);
                headerView.setIconState(0);
            }
        }
    }

    @Override
    protected void updateView(Object data, int resultType) {
        super.updateView(data, resultType);
        // An ErrorModel result only shows a toast with the converted error code.
        if (data instanceof ErrorModel) {
            Toast.makeText(DetailDataActivity.this, ErrorCodeUtil.convertErrorCode(DetailDataActivity.this, ((ErrorModel) data).getErrorCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            BaseModel responseModel = (BaseModel) data;
            // Codes 1200 and 1100 on any result clear the queued tasks and log the user out
            // through LogoutUtil, skipping every branch below.
            if (responseModel.getCode() == 1200 || responseModel.getCode() == 1100) {
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            } else {
                // resultType 2 and 19 carry a LoginBackModel and repeat most of showUserInfo, but
                // always use the trimmed server nickname, set sex through headerView and use only
                // two vip drawables.
                if (resultType == 2 || resultType == 19) {

                    userInfo = (LoginBackModel) data;
                    if (userInfo.getCode() == 0) {

                        nickNameView.setText(userInfo.getData().getNickName().trim());
                        if (userInfo.getData().getVipUserId() == null || "".equals(userInfo.getData().getVipUserId())) {
                            vipUserIdView.setText(userInfo.getData().getId());
                        } else {
                            vipUserIdView.setText(userInfo.getData().getVipUserId());
                        }
                        if (locationNames.size() == 0) {
                            loadLocationNames();
                        }
                        if (userInfo.getData().getLocation() != null) {
                            String location = userInfo.getData().getLocation();
                            if (location.equals("台湾省")) {
                                location = "台湾";
                            }
                            if ((!LanguageUtil.isEnglish(this)) && locationNames.containsKey(location)) {
                                locationView.setText(locationNames.get(location));
                            } else {
                                locationView.setText(location);
                            }
                        } else {
                            locationView.setText("");

                        }
                        signView.setText(userInfo.getData().getSign());
                        if (userInfo.getData().getShowPhoneNum() == 1) {
                            phoneView.setText(userInfo.getData().getLoginName());

                            phoneView.setTextColor(getResources().getColor(2131230724));

                            callButton.setBackgroundResource(2130837602);
                        } else {
                            phoneLayout.setVisibility(View.GONE);
                            phoneView.setTextColor(getResources().getColor(2131230843));
                            phoneView.setText(getResources().getText(2131165763));
                            callButton.setBackgroundResource(2130837575);
                        }
                        // A known sex also adds 20 px of drawable padding to the header name view.
                        if (userInfo.getData().getSex() != null
                                && !userInfo.getData().getSex().equals("")) {
                            headerView.getNameView().setCompoundDrawablePadding(20);
                            if (!userInfo.getData().getSex().equals("1")) {
                                headerView.setSex(2130838812);
                            } else {
                                headerView.setSex(2130838811);
                            }
                        } else {
                            headerView.setSex(2130838811);
                        }
                        // For resultType 19 the avatar is reset and reloaded only when isIcon is
                        // 1, the flag the broadcast receiver can update; for resultType 2 it
                        // always is.
                        if (resultType != 19 || userInfo.getData().getIsIcon() == 1) {
                            avatarView.setImageResource(2130837627);
                            if (userInfo.getData().getIcon() != null && !userInfo.getData().getIcon().equals("")) {
                                iconUrl = userInfo.getData().getIcon();
                                DebugLog.print();
                                if (iconUrl != null && !"".equals(iconUrl) && contactType == 4) {
                                    loadImage(iconUrl, avatarView);
                                } else {
                                    loadImage(
                                            userInfo.getData().getIcon(),
                                            avatarView);
                                }

                            } else {
                                avatarView.setImageResource(2130837627);
                                headerView.setIconState(0);
                            }
                        }


                        // A vip value of 0 gets one drawable and every other value gets another.
                        if (userInfo.getData().getVip() == 0) {
                            vipIcon.setImageResource(2130839404);
                        } else {
                            vipIcon.setImageResource(2130839403);
                        }
                        updateButtonVisibility();
                    }

                } else if (resultType == 0) {

                    // On a successful accept, the profile in userInfo, which must already be
                    // loaded, becomes a new contact with an empty remark; an empty nickname is
                    // replaced by the user id and gets the index "#".
                    if (((Model) data).getCode() == 0) {

                        ContactModel model = new ContactModel();
                        model.setLoginName(userInfo.getData().getLoginName());
                        model.setIcon(userInfo.getData().getIcon());
                        model.setUserIcon(userInfo.getData().getIcon());
                        model.setModel(DeviceUtil.getDeviceModel());
                        model.setRemark("");
                        if (userInfo.getData().getNickName() == null || userInfo.getData().getNickName().equals("")) {
                            model.setPyf("#");
                            model.setNickName(userInfo.getData().getId());
                        } else {
                            model.setPyf(PinyinHelper.toPinyin(userInfo.getData().getNickName().substring(0, 1)).toUpperCase());
                            model.setNickName("" + userInfo.getData().getNickName());
                        }

                        model.setPyfN("" + AppSession.getSortType(model.getPyf()));
                        model.setClientId(clientId);
                        model.setIsDeletedByHim(0);
                        model.setId(userInfo.getData().getId());
                        model.setSign(userInfo.getData().getSign());
                        model.setBlack(false);
                        model.setTop(false);
                        model.setNotice(true);
                        model.setIsPhoneShow(userInfo.getData().getShowPhoneNum() + "");
                        model.setSex(userInfo.getData().getSex());
                        model.setLocation(userInfo.getData().getLocation());
                        model.setId(userInfo.getData().getId());
                        model.setVipUserId(userInfo.getData().getVipUserId());
                        model.setDynamicMy(userInfo.getData().getDynamicMy());
                        model.setDynamicFriend(userInfo.getData().getDynamicFriend());
                        model.setDisplayPhoneNum(userInfo.getData().getDisplayPhoneNum());
                        model.setBirthday(userInfo.getData().getBirthday());
                        model.setDuty(userInfo.getData().getDuty());
                        model.setEmail(userInfo.getData().getEmail());
                        contacts.clear();
                        contacts.add(model);
                        // A system tip message, built from two string resources around the
                        // nickname, is saved before the contact; its msgID and serverMsgId both
                        // come from the current time in milliseconds.
                        ChatModel tipsModel = new ChatModel();
                        tipsModel.setMsgType("text");
                        tipsModel.setMsg(getResources().getString(2131165375) + model.getNickName() + getResources().getString(2131165368));
                        tipsModel.setMy(false);
                        tipsModel.setClientId(clientId);
                        tipsModel.setChatFrom(userInfo.getData().getId());
                        tipsModel.setDeviceId(userInfo.getData().getId());
                        tipsModel.setAudioTime(0);
                        tipsModel.setTime(DateUtil.now());

                        tipsModel.setRead(true);

                        tipsModel.setMsgID("" + System.currentTimeMillis());
                        tipsModel.setSuccuss(true);
                        tipsModel.setSystem(true);
                        tipsModel.setVoicePlay(true);
                        tipsModel.setNote(true);
                        tipsModel.setGroup(false);
                        tipsModel.setServerMsgId("" + System.currentTimeMillis());
                        tipsModel.setBurnTime(0);
                        tipsModel.setSend(false);
                        tipsModel.setPlay(false);
                        tipsModel.setSelect(false);
                        tipsModel.setIsTop(0);
                        tipsModel.setUploading(false);
                        tipsModel.setMessage_state(2);
                        tipsModel.setLat("");
                        tipsModel.setLon("");
                        tipsModel.setWidth(0);
                        tipsModel.setHeight(0);
                        tipsModel.setMsgMode(0);
                        tipsModel.setAddrees("");
                        tipsModel.setCity("");

                        ContactDao.saveMessage(DatabaseManager.getInstance().getWritableDatabase(), tipsModel, clientId);

                        // The contact is saved to the same three tables as in showUserInfo.
                        ContactDao.saveContacts(DatabaseManager.getInstance().getWritableDatabase(), contacts);
                        ContactDao.saveClientContacts(DatabaseManager.getInstance().getWritableDatabase(), contacts, clientId, false);
                        ContactDao.saveContactIndex(DatabaseManager.getInstance().getWritableDatabase(), contacts, false);
                        // Broadcasts with push types 25 and 161 go out on the app's own action;
                        // this screen's receiver ignores both.
                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
                        intent.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
                        sendBroadcast(intent);

                        Intent intentupdata = new Intent("mqtt_broadcast_pridania_intent_filter");
                        intentupdata.putExtra("mqtt_broadcast_pridania_push_type_key", 161);
                        sendBroadcast(intentupdata);

                        // NEW_TASK with CLEAR_TOP opens the chat with the new friend, and finish
                        // removes this screen.
                        Intent intent2 = new Intent(DetailDataActivity.this, ChattingActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("type", "simple");
                        intent2.putExtra("id", model.getId());
                        intent2.putExtra("nickName", model.getNickName());
                        startActivity(intent2);
                        finish();
                    }
                } else if (resultType == 1) {

                    // The local black flags are cleared only on code 0, but the broadcast and
                    // finish happen for any code.
                    if (((Model) data).getCode() == 0) {

                        ContactDao.setBlackFlag(DatabaseManager.getInstance().getWritableDatabase(), false, friendId, clientId);

                        ContactDao.setContactBlack(DatabaseManager.getInstance().getWritableDatabase(), clientId, friendId, false);
                    }

                    Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
                    intent.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
                    sendBroadcast(intent);
                    finish();

                } else if (resultType == 6) {

                    // A successful decline returns to MainActivity and closes this screen; the
                    // broadcasts with types 161 and 41 are sent whatever the code.
                    if (((Model) data).getCode() == 0) {

                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
                    intent.putExtra("mqtt_broadcast_pridania_push_type_key", 161);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
                    intent2.putExtra("mqtt_broadcast_pridania_push_type_key", 41);
                    sendBroadcast(intent2);

                }
            }
        }
    }
}
