/*
 * Runs the startup sequence that decides whether the user lands in the main screen, an automatic
 * login, or one of the login screens. initView loads the saved login name, auto-login flag,
 * password and device key from the local database. initWidgetActions then either routes an offline
 * user on directly or starts a URL request. Server replies reach updateView keyed by request type
 * (19 key-version check, 7 key upload, 0 user status, 2 auto-login, 4 recover date), and most
 * steps issue the next request. A Handler turns message codes into retries, and most outcomes end
 * by starting another activity and finishing this one.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.LocationSvc;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.service.request.NetworkCheckUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GetUrlModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.NewRecoverDateModel;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.StatusModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogFileUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.util.TimestampEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.PhoneConnectionUtil;
import netlib.util.PhoneUtil;

/**
 * 加载界面
 */
@SuppressLint("HandlerLeak")
public class LoadingActivity extends BaseActivity {

    /**
     * settingsHelper
     */
    private ConfigManager settingsHelper;

    /** 继续登录流程 */
    private final int retryStatusMessage = 1004;

    /** 自动登陆 */
    private final int autoLoginMessage = 1002;

    /** 重新获取在线状态 */
    private final int statusCheckMessage = 1003;

    /** 失败 */
    private final int pendingMessage = 1001;

    /** 保存的密码 */
    private String savedPassword;
    /** deviceKey */
    private String savedDeviceKey;

    /** 手机号 */
    String phoneNumber = "";

    /** 保存的登录数据 */
    private LoginBackModel loginBackModel = new LoginBackModel();

    /** 联系人 */
    private List<ContactModel> contactList = new ArrayList<ContactModel>();
    /** 用户状态 */
    StatusModel statusModel;
    /**密钥数据*/
    RsaKeyModel rsaKeyModel;

    @Override
    protected void initData() {
        // Every DataHttpsAsyncTask in this class is built with this helper, so initData must run
        // before any request is sent.
        dataServiceHelper = new IDataServiceHelper(this);
    }

    @Override
    protected void initView() {
        // Full screen and no title are requested before setContentView, because window features
        // must be set before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_loading);
        MessageUtil.init(this, false,null);
        settingsHelper = ConfigManager.getInstance(this);
        // The login name is stored without a leading plus sign; lookups and requests that need the
        // full form prepend "+" themselves, as the device-key query below does.
        phoneNumber = ContactDao.getLoginName(DatabaseManager.getInstance().getReadableDatabase());
        // With no saved name, the password and device key stay null and the auto-login flag stays
        // false, so later checks treat the user as not remembered.
        if (phoneNumber != null && !phoneNumber.equals("")) {
            hasSavedLogin = ContactDao.isAutoLogin(DatabaseManager.getInstance().getReadableDatabase(), phoneNumber);
            savedPassword = ContactDao.getPassword(DatabaseManager.getInstance().getReadableDatabase(), phoneNumber);
            savedDeviceKey = ContactDao.getDeviceKey(DatabaseManager.getInstance().getReadableDatabase(), "+"+phoneNumber);
        }
        // The device status is reset to false only when this is the sole tracked activity.
        if(sAllActivities !=null && sAllActivities.size() ==1){
            DeviceUtil.setStatus(this,false);
        }
    }

    @Override
    protected void initWidgetActions() {
        // The same broadcast with push type 30 is sent again in enterMainScreen.
        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
        intent.putExtra("mqtt_broadcast_pridania_push_type_key",
                30);
        sendBroadcast(intent);
        // 本地存储设置
        ConfigManager.initLocalSettings(LoadingActivity.this);

        // Key loading runs on the shared executor rather than the UI thread; the type 7 branch of
        // updateView loads the keys again after new ones are stored.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CryptoUtil.loadKeys();
            }
        });
        // Offline, a saved name and password are enough to enter the main screen with no server
        // check, and keys are marked available only if a device key was also stored. If either is
        // missing, the user goes to the first-time login screen.
        if (!PhoneConnectionUtil.isNetworkAvailable(this)) {
            if (phoneNumber != null && savedPassword != null
                    && !"".equals(phoneNumber) && !"".equals(savedPassword)) {
                if(savedDeviceKey!= null &&!"".equals(savedDeviceKey)){
                    DeviceUtil.setKeysAvailable(true);
                }
                enterMainScreen(0);
            } else {
                Intent intent1 = new Intent(LoadingActivity.this, LoginNewActivity.class);
                startActivity(intent1);
                finish();
            }
        } else {
            // Online, the flow starts with a URL request whose outcome goes to UrlSuccessListener
            // and UrlErrorListener rather than to updateView.
            VolleyManager manager = VolleyManager.getIntance(this);
            GetUrlRequest normalRequest = new GetUrlRequest(this, ApiUrls.PASSPOADURL_HK + "/action?", GetUrlModel.class, new UrlSuccessListener(this), new UrlErrorListener(this));
            manager.getNormalQueue().add(normalRequest);
        }
        // The location service is started on both the offline and the online path.
        Intent locationSvc = new Intent();
        locationSvc.setClass(this, LocationSvc.class);
        startService(locationSvc);
    }

    /**
     * 检查更新
     */
    void checkForUpdate() {
        // The result is delivered to CheckUpdateSuccessListener or CheckUpdateErrorListener, not
        // to updateView.
        CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest(this,
                UrlBuilder.build(this, ApiUrls.PROCESSURL),
                CheckForUpdateModel.class,
                new CheckUpdateSuccessListener(this),
                new CheckUpdateErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(checkUpdateRequest);
    }

    /**
     * 请求mqtt服务器的信息
     */
    private void requestMqttServerInfo() {

        // The same queue is passed to both listeners, and the request is tagged "ip" on that
        // queue.
        RequestQueue mqttRequestQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
        GsonRequest<MQTTServerInfoModel> mqttServerInfoRequest = new MqttServerInfoRequest(LoadingActivity.this,
                UrlBuilder.build(getApplicationContext(), ApiUrls.PROCESSURL),
                MQTTServerInfoModel.class,
                new MqttInfoSuccessListener(LoadingActivity.this, mqttRequestQueue),
                new MqttInfoErrorListener(LoadingActivity.this, mqttRequestQueue));
        mqttServerInfoRequest.setTag("ip");
        mqttRequestQueue.add(mqttServerInfoRequest);


    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A down event, or an action value of 4, clears the pending task pool and closes the
        // screen, returning false. Other events fall through to the default handling.
        if (event.getAction() == 4 || event.getAction() == KeyEvent.ACTION_DOWN) {
            asyncTaskPool.cleanQuen();
            LoadingActivity.this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void updateView(Object response, int requestType) {
    	LogUtil.debug("login=====>" + requestType);
        // Every reply first dismisses the loading dialog if it is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A null reply and an ErrorModel are handled the same way. A failed auto-login (type 2)
        // opens the second-login screen with type 1, and any other failure goes through
        // navigateToLogin(1).
        if (response == null) {
            // 加载失败
            if (requestType == 2) {

                openSecondLogin();
            } else {
                navigateToLogin(1);
            }
            return;
        }
        if (response instanceof ErrorModel) {
            if (requestType == 2) {
                openSecondLogin();
            } else {
                navigateToLogin(1);
            }
        } else if (requestType == 0) {
            // 获取状态信息结果后 开始登陆
            statusModel = (StatusModel) response;
            // A nonzero code retries after 1000 ms by continuing the login flow. Statuses 0, 2 and
            // 3 continue through handleUserStatus, 1 starts auto-login, and any other value does nothing.
            if (statusModel.getCode() != 0) {
                handler.sendEmptyMessageDelayed(retryStatusMessage, 1 * 1000);
            } else {
                switch (statusModel.getStatus()) {
                    case 0:
                        handleUserStatus();
                        break;
                    case 1:
                        handler.sendEmptyMessage(autoLoginMessage);
                        break;
                    case 2:
                        handleUserStatus();
                        break;
                    case 3:
                        handleUserStatus();
                        break;
                }
            }
        } else if (requestType == 2) {

            // 自动登录
            loginBackModel = (LoginBackModel) response;
            LogUtil.debug("login=====>" + requestType);
            // The login state is saved as "0" before the reply's code is checked, so it is written
            // on both success and failure.
            DeviceUtil.saveLoginState(this,"0");
            if (loginBackModel.getCode() == 0) {
                UserInfoModel userInfoModel = loginBackModel
                        .getData();
                // On success the server's general and privacy keys are stored under the login name
                // first. Keys count as available only if the general key is non-empty.
                ContactDao.saveKeys(DatabaseManager.getInstance()
                        .getWritableDatabase(), userInfoModel.getLoginName(),
                        loginBackModel.getGeneral(),
                        loginBackModel.getPrivacy());
                requestMqttServerInfo();
                AccountUtil.saveToken(this, loginBackModel.getToken());
                AccountUtil.saveSecurityPhone(this, userInfoModel.getSecurityPhone());
                AccountUtil.saveSafeLoginProtect(this,loginBackModel.getData().getSafeLoginProtect());
                // The password written back is the one read at startup, not a value from the
                // reply.
                ContactDao.savePassword(DatabaseManager.getInstance().getWritableDatabase(), userInfoModel.getLoginName(),savedPassword);
                ContactDao.saveIcon(DatabaseManager.getInstance().getWritableDatabase(),userInfoModel.getId(), userInfoModel.getIcon());
                if (loginBackModel.getGeneral() != null && !"".equals(loginBackModel.getGeneral())){
                    DeviceUtil.setKeysAvailable(true);
                }
                ContactDao.saveUserInfo(DatabaseManager.getInstance()
                        .getWritableDatabase(), userInfoModel);
                // With safe-login protection on (value 1), an area or device exception fetches the
                // recover date (type 4) instead of entering the main screen. With protection off,
                // the main screen opens directly with argument 2.
                if(loginBackModel.getData().getSafeLoginProtect() ==1){
                    if(loginBackModel.getAreaException() ==1){
                        requestRecoverDate();
                    }else if(loginBackModel.getDeviceException() ==1){
                        requestRecoverDate();
                    }else{
                        enterMainScreen(1);
                    }
                }else{
                    enterMainScreen(2);
                }
                requestMqttServerInfo();
            } else {

                // A non-zero auto-login code sends the user to the second-login screen with type
                // 1, the same result as a network failure.
                final Intent intent = new Intent(this,
                        SecondLoginNewActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        } else if(19 == requestType){
            // For the key-version reply, code 0 continues to the status request when a name is
            // saved and the network is up. Otherwise the login flow resumes through the handler.
            Model model = (Model)response;
            if(model.getCode() ==0){
                if (phoneNumber != null && !phoneNumber.equals("")&& PhoneConnectionUtil.isNetworkAvailable(this)) {
                    requestUserStatus();
                } else {
                    handler.sendEmptyMessage(retryStatusMessage);
                }
            }else{
                // Any non-zero code regenerates the device key pair. Both halves are saved locally
                // first, then the public key is sent with the device ID in a changeKeys request
                // whose reply arrives as type 7.
                CryptoUtil.init(this);
                Map<String, Object> map = CryptoUtil.generateKeyPair();
                CryptoUtil.init(this);
                String publicKey = CryptoUtil.getPublicKey(map);
                CryptoUtil.init(this);
                String privateKey = CryptoUtil.getPrivateKey(map);
                RsaKeyModel rsaKeyModel = new RsaKeyModel();
                rsaKeyModel.setDevicePrivateKeys(privateKey);
                rsaKeyModel.setDevicePublicKeys(publicKey);
                ContactDao.saveDeviceKeys(DatabaseManager.getInstance().getWritableDatabase(), rsaKeyModel);
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("command", "changeKeys");
                map2.put("deviceId", PhoneUtil.getIMEI(this));
                map2.put("pubKeys", publicKey);
                jsonHelper = new JsonRequestHelper(this);
                jsonHelper.setRequest(ApiUrls.PASSPOADURL, map2, RsaKeyModel.class.getName());
                asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
                asyncTaskPool.executeHttps(asyncTask, 7);

            }
        }else if(7 == requestType){
            // The reply's keys are written locally whatever its code, and only code 0 continues to
            // the status request. The keys are reloaded in every case.
            rsaKeyModel = (RsaKeyModel)response;
            ContactDao.updateKeys(DatabaseManager.getInstance()
                    .getWritableDatabase(), rsaKeyModel);
            if(rsaKeyModel.getCode() ==0) {
                if (phoneNumber != null && !phoneNumber.equals("")&& PhoneConnectionUtil.isNetworkAvailable(this)) {
                    requestUserStatus();
                } else {
                    handler.sendEmptyMessage(retryStatusMessage);
                }
            }
            CryptoUtil.loadKeys();
        }else if(4 == requestType){
            // The area exception is tested before the device exception, in the same order as the
            // auto-login branch, so a reply with both flags opens the anomaly screen with type 1.
            // A non-zero code does nothing further.
            NewRecoverDateModel newRecoverDateModel= (NewRecoverDateModel)response;
            if(newRecoverDateModel.getCode() ==0){
                if(loginBackModel.getAreaException() ==1){
                    openAccountAnomaly(1,newRecoverDateModel.getIsHaveSafeInfo());
                }else if(loginBackModel.getDeviceException() ==1){
                    openAccountAnomaly(2,newRecoverDateModel.getIsHaveSafeInfo());
                }
            }
        }
    }

    /**
     * The anomaly screen receives the exception kind (1 for area, 2 for device), the isHave value
     * from the recover-date reply, and the login name with its plus sign.
     */
    private void openAccountAnomaly(int type,int isHave) {
        Intent intent1 = new Intent(this, AccountAnomalyActivity.class);
        intent1.putExtra("type",type);
        intent1.putExtra("isHave",isHave);
        intent1.putExtra("loginName", "+" + phoneNumber);
        startActivity(intent1);
        finish();
    }

    private void openSecondLogin() {
        Intent intent1 = new Intent(LoadingActivity.this,
                SecondLoginNewActivity.class);
        intent1.putExtra("type", 1);
        startActivity(intent1);
        finish();
    }

    /**
     *
     * enterMainScreen:(跳转到主界面).
     */
    private void enterMainScreen(int i) {
        // The argument is only written to the log file. The offline path passes 0, a protected
        // login without exceptions passes 1, and an unprotected login passes 2.
        LogFileUtil.write(this, "loading", "i==="+i);
        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
        // CLEAR_TOP closes any activities stacked above an existing MainActivity instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent broadCastIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
        broadCastIntent
                .putExtra(
                        "mqtt_broadcast_pridania_push_type_key",
                        30);
        sendBroadcast(broadCastIntent);
        // The messaging and contacts services are started only after the main screen is launched,
        // and this screen is finished last.
        Intent i1 = new Intent(this, MQTTService.class);
        startService(i1);
        Intent iService = new Intent(this, ContactsService.class);
        startService(iService);
        finish();
    }

    /**
     * 到登陆界面 0失败；1通过网络判断
     */
    final void navigateToLogin(int entryType) {
        // The introduction screen takes priority over both login screens whenever
        // NetworkCheckUtil.needsIntroduce reports it.
        if (NetworkCheckUtil.needsIntroduce(this)) {
            startActivity(new Intent(LoadingActivity.this, IntroduceActivity.class));
            finish();
            return;
        }
        if (phoneNumber == null || phoneNumber.equals("")) {
            startActivity(new Intent(LoadingActivity.this, LoginNewActivity.class));
            finish();
        } else {
            // entryType reaches the second-login screen as its "type" extra: openLoginAfterFailure
            // and pendingMessage pass 0, and load failures pass 1.
            final Intent intent = new Intent(this,
                    SecondLoginNewActivity.class);
            intent.putExtra("type", entryType);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 失败后到登陆界面
     */
    void openLoginAfterFailure() {
        navigateToLogin(0);
    }

    /**
     * 获取用户状态
     */
    private void requestUserStatus() {
        // The same introduction check runs here, so no status request is sent while the
        // introduction is still due.
        if (NetworkCheckUtil.needsIntroduce(this)) {
            startActivity(new Intent(LoadingActivity.this, IntroduceActivity.class));
            finish();
            return;
        }

        // The status request carries only the command and the device IMEI. It goes through execute
        // rather than executeHttps, and its reply reaches updateView as type 0.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "getUserStatus");
        param.put("deviceId", PhoneUtil.getIMEI(this));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PROCESSURL, param,
                StatusModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
                jsonHelper);
        asyncTaskPool.execute(asyncTask,
                0);
    }

    /**
     * 检查密钥版本
     */
    void checkKeysVersion() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "checkKeysVersion");
        param.put("deviceId", PhoneUtil.getIMEI(this));
        // The locally stored key version is sent, and the Model reply reaches updateView as type
        // 19.
        param.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDatabase()));
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PASSPOADURL, param,
                Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
                jsonHelper);
        asyncTaskPool.executeHttps(asyncTask,
                19);
    }

    /**
     * 根据用户状态继续登录
     */
    void handleUserStatus() {
        // Status 1 auto-logs in only when auto-login was saved. Status 3 and every other status
        // open the second-login screen if a login name is saved, and the first-time login screen
        // if not.
        if (statusModel.getStatus() == 1) {
            if (hasSavedLogin) {
                autoLogin();
            } else {
                startActivity(new Intent(LoadingActivity.this, LoginNewActivity.class));
                finish();
            }
        } else if (statusModel.getStatus() == 3) {
            if (phoneNumber != null && !phoneNumber.equals("")) {
                startActivity(new Intent(LoadingActivity.this, SecondLoginNewActivity.class));
                finish();
            } else {
                startActivity(new Intent(LoadingActivity.this, LoginNewActivity.class));
                finish();
            }
        } else if (phoneNumber != null && !phoneNumber.equals("")) {
            startActivity(new Intent(LoadingActivity.this, SecondLoginNewActivity.class));
            finish();
        } else {
            startActivity(new Intent(LoadingActivity.this, LoginNewActivity.class));
            finish();
        }
    }

    final void autoLogin() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(
                "command",
                "autoLogin");
        // mt is the current time in milliseconds, passed as a string through TimestampEncoder.
        param.put(
                "mt",
                TimestampEncoder.encode("" + System.currentTimeMillis(),
                        this));
        LogUtil.debug("keyVersion==>" + ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDatabase()));
        param.put("keyVersion", ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDatabase()));
        param.put("deviceId", PhoneUtil.getIMEI(this));
        // The saved name gets its plus sign back here.
        param.put("loginName", "+" + phoneNumber);
        param.put("deviceAlias", PhoneUtil.getBlueName(this));
        // The saved password's bytes are encrypted by CipherUtil and then passed through
        // PasswordEncoder before sending.
        param.put(
                "password",
                PasswordEncoder.encode(CipherUtil.encrypt(savedPassword
                        .getBytes())));
        jsonHelper.setRequest(ApiUrls.PASSPOADURL,
                param, LoginBackModel.class.getName());
        httpsAsyncTask = new DataHttpsAsyncTask(
                TAG, dataServiceHelper, jsonHelper);
        // The reply is handled in updateView as type 2.
        asyncTaskPool.executeHttps(httpsAsyncTask,
                2);
    }
    private void requestRecoverDate() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "getNewRecoverDate");
        // This reads the user ID from the latest auto-login reply, so it should only run after a
        // successful type 2 response has filled loginBackModel.
        param.put("userId", loginBackModel.getData().getId());
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequest(ApiUrls.PASSPOADURL, param,
                NewRecoverDateModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
                jsonHelper);
        asyncTaskPool.executeHttpsFirst(asyncTask,
                4);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All four message codes are removed so that a pending message, such as the one-second
        // status retry, cannot run after the activity is destroyed.
        handler.removeMessages(statusCheckMessage);
        handler.removeMessages(autoLoginMessage);
        handler.removeMessages(retryStatusMessage);
        handler.removeMessages(pendingMessage);
    }

    /**
     * handler:(消息处理类).
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // retryStatusMessage ends in resumeLoginFlow, and so does autoLoginMessage when no
            // auto-login was saved. pendingMessage goes to the login screens with entry type 0.
            switch (msg.what) {
                case statusCheckMessage:
                    requestUserStatus();
                    break;
                case autoLoginMessage:
                    if (hasSavedLogin) {
                        autoLogin();
                    } else {

                        resumeLoginFlow();
                    }
                    break;
                case retryStatusMessage:
                    resumeLoginFlow();
                    break;
                case pendingMessage:
                    navigateToLogin(0);
                    break;
            }
        }

    };

    public final void resumeLoginFlow() {
        // Without saved auto-login, the choice of login screen depends on whether a name is saved.
        // With it, auto-login is sent again.
        if (!hasSavedLogin) {
            if (phoneNumber == null || phoneNumber.equals("")) {
                startActivity(new Intent(LoadingActivity.this, LoginNewActivity.class));
                finish();
            } else {
                startActivity(new Intent(LoadingActivity.this,SecondLoginNewActivity.class));
                finish();
            }
        } else {
            autoLogin();
        }
    }

    // 是否已经保存登录数据
    boolean hasSavedLogin;

}
