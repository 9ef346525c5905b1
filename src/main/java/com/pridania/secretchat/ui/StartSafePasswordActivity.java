/*
 * Shows a gesture-password lock screen, counts wrong attempts and then sends the user to the next
 * screen chosen by the launch "type" extra. initView gives the stored gesture pattern to
 * SafePasswordInputListener on the lock view. onPasswordFailed shows how many attempts remain, and
 * on the fifth failure it wipes the local account data. Each failure time is saved in
 * SharedPreferences, so onResume can send message 1 to timerHandler once five minutes have passed.
 * routeByStartType picks the next screen; type 5 sends an autoLogin request whose reply reaches
 * updateView with code 2 and may lead to a getNewRecoverDate request (code 4) and then the
 * account-anomaly screen.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.GetPassWordModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.NewRecoverDateModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.util.TimestampEncoder;
import com.pridania.secretchat.ui.view.PasswordLockView;
import com.pridania.secretchat.ui.view.TipDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.AppUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneUtil;

// 启动界面
@SuppressLint("HandlerLeak")
public class StartSafePasswordActivity extends BaseReciveActivity implements View.OnClickListener, View.OnTouchListener {

    TextView hintText;
    PasswordLockView passwordLockView;
    String password;
    String savedPassword;
    /**
     * Incremented by onPasswordFailed and cleared by resetFailCount; the value 5 triggers the data
     * wipe.
     */
    int failCount = 0;// 失败次数
    private TipDialog lockDialog;
    TextView countdownText;
    private View countdownView;
    private TipDialog tipDialog;
    /**
     * Read in onResume from the "lastTime" preference that onPasswordFailed writes.
     */
    long lastLockTime;
    /**
     * Launch mode from the "type" extra, handled for 0 to 6 by routeByStartType; it stays 0 when
     * the intent has no extras.
     */
    private int startType = 0;// 启动方式
    /**
     * Makes the startType 1 branch, which closes every activity and restarts main, run only once.
     */
    private boolean mainStarted = false;
    /**
     * Set false on the first navigation for types 2 to 5, so a repeated routeByStartType call
     * cannot start the target screen twice.
     */
    private boolean canNavigate = true;// 是否允许跳转界面
    private String chatType;
    private String chatId;
    private String chatNickName;

    /**
     * Holds the latest autoLogin reply; the code 4 branch of updateView reads its exception flags,
     * so the code 2 branch must have stored it first.
     */
    LoginBackModel loginBackModel = new LoginBackModel();
    boolean isDialog = false;//是否要提示账号异常
    
    /**
     * Receives message 0 fifty milliseconds after each failure and message 1 when the five-minute
     * wait ends; PasswordTimerHandler handles both.
     */
    private Handler timerHandler = new PasswordTimerHandler(this);
    
    /**
     * The type extra is 1 for an area exception and 2 for a device exception; isHave is passed
     * through from the recovery-info reply.
     */
    private void openAccountAnomaly(int type,int isHave){
        Intent intent = new Intent(this,AccountAnomalyActivity.class);
        intent.putExtra("type", type);//登陆区域异常
        intent.putExtra("isHave", isHave);//注册过
        intent.putExtra("loginName", loginName);
        startActivity(intent);
        finish();
     }

    // 清零失败次数
    static int resetFailCount(StartSafePasswordActivity activity) {
        // Returns the new count, which is always 0.
        activity.failCount = 0;
        return 0;
    }

    protected static void printDebugInfo() {
    }

    // 账号异常的提示框
    static void showAccountAnomalyDialog(StartSafePasswordActivity activity) {
        new StringBuilder("====isdialog====>").append(activity.isdialog);
        DebugLog.print();
        // The dialog is built and shown only while the activity's isdialog flag is false; it
        // cannot be cancelled, so its key and click listeners decide what happens next.
        if (!activity.isdialog) {
            TipDialog anomalyDialog = new TipDialog(activity);
            anomalyDialog.showTip(activity.getResources().getString(R.string.hint),
                    activity.getResources().getString(2131165435), true, false);
            anomalyDialog.setCancelable(false);
            anomalyDialog.setOnKeyListener(new AnomalyDialogKeyListener(activity));
            anomalyDialog.setOnDialogClickListener(new AnomalyDialogClickListener(activity, anomalyDialog));
        } else {
            DebugLog.print();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Only type 4 carries a chat target (chatType, id, nickName). Without extras, the device
        // lock flag is cleared instead. Screenshots are blocked in both cases, and onDestroy
        // undoes both settings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startType = bundle.getInt("type");
            if (startType == 4) {// 启动类型是单聊页面
                chatType = bundle.getString("chatType");
                chatId = bundle.getString("id");
                chatNickName = bundle.getString("nickName");
            }
        } else {
            // 解除锁定
            DeviceUtil.setLocked(this, false);
        }
        // 不允许截屏
        DeviceUtil.setScreenshotDisabled(this, true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_start_checkpassword);
        hintText = (TextView) findViewById(R.id.password_hint_text);
        hintText.setTextColor(getResources().getColor(R.color.color_going_on_step));
        passwordLockView = (PasswordLockView) findViewById(R.id.passwordLockView);
        lockDialog = new TipDialog(this);
        countdownView = findViewById(R.id.password_countdown);
        countdownText = (TextView) findViewById(R.id.countdown_txt);
        // From the first failure on, the shown value is 5 minus failCount (1 gives 4, 4 gives 1, 5
        // gives 0); the view stays invisible until then.
        countdownText.setText("4");
        tipDialog = new TipDialog(this);
        countdownView.setVisibility(View.INVISIBLE);
        // The lock view is reset to empty before the listener is attached; the listener gets the
        // gesture pattern read just before.
        passwordLockView.setPassword("", "");
        String gesturePassword = DeviceUtil.getGesturePassword(); // 获取手势图案
        // 密码输入监听
        passwordLockView.setOnFinishListener(new SafePasswordInputListener(this, gesturePassword));
    }

    @Override
    protected void initWidgetActions() {
        lockDialog.setOnDialogClickListener(new DialogCancelListener(this));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, this returns the inverse of the superclass result; every other key returns the
        // superclass result unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return !super.onKeyDown(keyCode, event);
        }
		return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.print();
    }

    // 密码输入错误
    protected final void onPasswordFailed() {
        failCount++;
        if (failCount > 0) {
            countdownView.setVisibility(View.VISIBLE);
        }
        // Same preference file that onResume reads; saving the failure time keeps the five-minute
        // wait in force if the activity is recreated.
        SharedPreferences sp = getSharedPreferences(AppUtil.getPackageName(this) + "PasswordProtectedUtil",
                Context.MODE_PRIVATE);
        long lastTime = System.currentTimeMillis();
        // 保存手势锁屏的最后时间
        sp.edit().putLong("lastTime", lastTime).apply();
        // Cancels any pending unlock message, so the five-minute wait restarts from this failure.
        timerHandler.removeMessages(1);
        // Failures 1 to 3 show the wrong-password hint with countdown 4, 3 and 2; the fourth shows
        // another hint with 1.
        if (failCount < 4) {
            hintText.setText(getResources().getString(R.string.password_wrong_hint));
            hintText.setTextColor(getResources().getColor(R.color.circle_selected));
            if (failCount == 1) {
                countdownText.setText("4");
            } else if (failCount == 2) {
                countdownText.setText("3");
            } else if (failCount == 3) {
                countdownText.setText("2");
            }
        } else if (failCount == 5) {
            // The fifth failure shows an uncancelable dialog and wipes local data in this order:
            // type 30 broadcast to disconnect MQTT, the user's database rows, the default storage
            // folder, a media-scan request, then the image cache.
            hintText.setText(getResources().getString(R.string.password_wrongmore));
            lockDialog.showTip(getResources().getString(R.string.hint), getResources().getString(R.string.password_wrongmore),
                    true, false);
            lockDialog.setCancelable(false);
            countdownText.setText("0");

            // 发mqtt广播，断开连接
            Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
            intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
            this.sendBroadcast(intent1);
            ContactDao.deleteUserData(DatabaseManager.getInstance().getWritableDatabase(), myInfoModel.getId());
            // 清除手机所有存储目录
            String rootPath = LibIOUtil.getDefaultPath(StartSafePasswordActivity.this);
            File file = new File(rootPath);
            LibIOUtil.deleteFolder(file);
            // The deleted folder's URI goes to the media scanner so its index reflects the removed
            // files.
            Uri uri = Uri.fromFile(file);
            // 及时刷新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // 清除掉图片的缓存
            AsyncTaskLoaderImage.clearCache(StartSafePasswordActivity.this);
        } else if (failCount == 3) {
            hintText.setText(getResources().getString(R.string.password_wrongagainagain));
            countdownText.setText("2");
        }else if(failCount ==4) {
        	hintText.setText(getResources().getString(R.string.password_wrongagain));
        	hintText.setTextColor(getResources().getColor(R.color.password_hint_text));
			countdownText.setText("1");
		}

        // Message 0 follows 50 ms after every failure, the fifth included; message 1 is scheduled
        // after 300000 ms (5 × 60 × 1000).
        timerHandler.sendEmptyMessageDelayed(0, 50);
        // 五分钟后，密码输入显示恢复
        timerHandler.sendEmptyMessageDelayed(1, 1000 * 60 * 5);
    }

    @Override
    protected void login() {
        // The request carries an encoded timestamp, the key version and password from the local
        // database, the IMEI, loginName and the value of PhoneUtil.getBlueName; the reply reaches
        // updateView with code 2.
        Map<String, String> map = new HashMap<String, String>();
        map.put("command", "autoLogin");
        map.put("mt", TimestampEncoder.encode(System.currentTimeMillis()+"", this));
        // 从数据库获取密钥版本
        String kv = ContactDao.getKeyVersion(DatabaseManager.getInstance().getReadableDatabase());
        map.put("keyVersion", kv);
        map.put("deviceId", PhoneUtil.getIMEI(this));
        map.put("loginName", loginName);
        map.put("deviceAlias", PhoneUtil.getBlueName(this));
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // 从数据库获取密码
        String pwd = ContactDao.getPassword(databaseManager.getReadableDatabase(), loginName);
        // 密码加密
        map.put("password",PasswordEncoder.encode(CipherUtil.encrypt(pwd.getBytes()))); 
        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, map, LoginBackModel.class.getName());
        httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.executeHttps(httpsAsyncTask, 2);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
       
        if (lockDialog != null) {
        	lockDialog = null;
		}
        // 解除锁定
        DeviceUtil.setLocked(this, false);
        // 解除不允许截屏
        DeviceUtil.setScreenshotDisabled(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password is requested from the server on every resume; the success and error
        // listeners receive the result.
        requestPassword();
        
        SharedPreferences sp = getSharedPreferences(AppUtil.getPackageName(this) + "PasswordProtectedUtil",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // With no saved time the default is now, so the elapsed time is 0 and the full five
        // minutes must pass.
        lastLockTime = sp.getLong("lastTime", System.currentTimeMillis());
        // Example: a failure 2 minutes ago gives a delay of 300000 − 120000 = 180000 ms for
        // message 1; more than 5 minutes sends message 1 at once.
        if (System.currentTimeMillis() - lastLockTime > 5 * 60 * 1000) {
        	timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessage(1);
        } else {
            timerHandler.sendEmptyMessageDelayed(1, lastLockTime + 5 * 60 * 1000 - System.currentTimeMillis());
        }
    }

    @Override
    protected void updateView(Object obj, int i) {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // A null result or an ErrorModel from either request returns to SecondLoginNewActivity
        // with type 1.
        if(obj == null){
        	// 连接出错，跳转密码输入界面
        	Intent intent = new Intent(this, SecondLoginNewActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
            return;
        }else if(obj instanceof ErrorModel){
        	Intent intent = new Intent(this, SecondLoginNewActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
            return;
        }else if(i == 2){
        	loginBackModel = (LoginBackModel) obj;
        	if(loginBackModel.getCode()==0){
        		ThreadPoolManager.getInstance().getExecutor().execute(new PostLoginRunnable(this));
        		if( loginBackModel.getData().getSafeLoginProtect()==1){
                    if(loginBackModel.getAreaException()==1){//区域异常
                        requestAccountAnomaly();
                    }
                    else if(loginBackModel.getDeviceException()==1){//设备异常
                        requestAccountAnomaly();
                    }else {
                        AccountUtil.setLoginVerified(StartSafePasswordActivity.this,true);
                        Intent intent = new Intent(StartSafePasswordActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        startService(new Intent(this, MQTTService.class));
                        // 通知联系人服务
                        startContactsService();
                        finish();
                    }
                }else{
                    Intent intent = new Intent(StartSafePasswordActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    startService(new Intent(this, MQTTService.class));
                    // 通知联系人服务
                    startContactsService();
                    finish();
                }
        	}else{
        		Intent intent = new Intent(this, SecondLoginNewActivity.class);
    			intent.putExtra("type", 1);
    			startActivity(intent);
    			finish();
        	}
        }else if(i == 4){
            NewRecoverDateModel mNewRecoverDateModel = (NewRecoverDateModel) obj;
            if(mNewRecoverDateModel.getCode() == 0){
                if(loginBackModel.getAreaException() == 1){
                    openAccountAnomaly(1,mNewRecoverDateModel.getIsHaveSafeInfo());//区域异常
                }else if(loginBackModel.getDeviceException() == 1){
                    openAccountAnomaly(2,mNewRecoverDateModel.getIsHaveSafeInfo());//设备异常
                }
           }
        }
    }

    // 启动联系人服务
    private void startContactsService() {
        Intent intent = new Intent(this, ContactsService.class);
        startService(intent);
    }

    /**
     * @Description:请求账号信息 接口
     */
    private void requestAccountAnomaly() {
        // Needs loginBackModel.getData() from a successful autoLogin reply for the user id; the
        // reply reaches updateView with code 4.
        jsonHelper = new JsonRequestHelper(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("command", "getNewRecoverDate");
        map.put("userId", loginBackModel.getData().getId());
        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, map, NewRecoverDateModel.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        asyncTaskPool.executeHttpsFirst(asyncTask, 4);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view id hides the keyboard; returning false lets the touch continue to the view's
        // own handling.
        int id = v.getId();
        switch (id) {
            default:
                // 隐藏键盘
                KeyboardUtil.hideKeyboard(StartSafePasswordActivity.this);
                break;
        }
        return false;
    }
    
	public final void requestPassword() {
		GetPassWordRequest getPassWordRequest = new GetPassWordRequest(this,UrlBuilder.getPasswordUrl(getApplicationContext()), GetPassWordModel.class,
                new GetPassWordSuccessListener(StartSafePasswordActivity.this), new GetPassWordErrorListener(StartSafePasswordActivity.this));
		// Added to the shared normal Volley queue; both listeners keep a reference to this
		// activity.
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(getPassWordRequest);
	}

	/**
	 * 
	 * @Description:根据启动方式跳转界面
	 */
	protected final void routeByStartType(boolean isFirst){
		// Types 0 and 6 open main only when isFirst is true, and type 0 then broadcasts push type
		// 200. Type 1 restarts everything once, 2 chooses login or password entry, 3 opens main, 4
		// opens chat and 5 starts autoLogin. Any other value does nothing.
		if(startType == 0){
            if (isFirst) {
                DebugLog.print();
                Intent intent = new Intent(StartSafePasswordActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
                intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 200);
                this.sendBroadcast(intent1);
                finish();
            } else {
                finish();
            }
		}else if(startType == 1){
			// Finishes every tracked activity and sends the type 30 disconnect before main and the
			// services are started again.
			if(!mainStarted ) {
				for (int i = 0; i < sAllActivities.size(); i++) {
					sAllActivities.get(i).finish();
				}
				// 发mqtt广播，断开连接
				Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
	            intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
				sendBroadcast(intent1);
				
				Intent intent = new Intent(StartSafePasswordActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				startService(new Intent(this, MQTTService.class));
				// 通知联系人服务
                startContactsService();
				finish();
				mainStarted = true;
			}
		}else if(startType == 2){
			// A null or empty loginName means no stored account, so the registration and login
			// screen is shown.
			if (!(loginName !=null && !loginName.equals(""))) {// 未登录
				if (canNavigate) {
					canNavigate = false;
					Intent intent = new Intent(this, LoginNewActivity.class);// 进手机注册登录界面
					startActivity(intent);
					finish();
				}
			} else {
				if (canNavigate) {
					canNavigate = false;
					Intent intent = new Intent(this, SecondLoginNewActivity.class);// 进主界面密码输入界面
					intent.putExtra("type", 1);
					startActivity(intent);
					finish();
				}
			}
		}else if(startType == 3){// 进入首界
			if (canNavigate) {
				canNavigate = false;
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}else if(startType == 4){// 进单聊
			if (canNavigate) {
				canNavigate = false;
				Intent intent = new Intent(this, ChattingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Passes on the chat extras from initData; they are null if the intent lacked
				// them.
				intent.putExtra("type", chatType);
				intent.putExtra("id", chatId);
				intent.putExtra("nickName", chatNickName);
				startActivity(intent);
				finish();
			}
		}else if(startType == 5){
			if (canNavigate) {
				canNavigate = false;
				// Only sends the request; the navigation happens later in updateView.
				login();
			}
		}else if(startType == 6){
			if (isFirst) {
                Intent intent = new Intent(StartSafePasswordActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();

            // Runs after finish is requested, whether or not main was started.
            DeviceUtil.setBypassMode(false);
		}
	}
	
		
}
