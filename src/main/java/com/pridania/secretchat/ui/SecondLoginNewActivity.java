/*
 * Shows a second-login screen for the user already stored on the device, then sends the password
 * and an image auth code to the server. The stored user is read in initData and reused by every
 * later step. initView fills in the masked account, the avatar and a fresh auth code. The login,
 * user-question and recover-date requests all go through shared inherited helpers and come back to
 * updateView with request types 2, 1 and 4. Login type 2 saves the account, asks for MQTT server
 * info and either opens MainActivity or first checks for area or device anomalies through type 4.
 */
package com.pridania.secretchat.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.replace.bean.AutoLoginCode;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;
import com.pridania.secretchat.service.model.NewRecoverDateModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.UserQuestionListModel;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.AppLogger.TextUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.CircleImageView;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.update.UpdateOSServiceHelper;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class SecondLoginNewActivity extends BaseActivity {
	
	/**
	 * Holds the most recent login response, so the type 4 branch of updateView can still read its
	 * area and device exception flags after the recover-date request returns.
	 */
	private LoginBackModel user = new LoginBackModel();
	/**
	 * The current user read from the database; initView and every request builder dereference it
	 * without a null check.
	 */
	UserInfoModel rp;
	EditText passwordInput, authCodeInput;
	private Button loginButton;
	TextView accountLabel;
	ImageView refreshCodeView, eyeToggleView;
	CircleImageView avatarView;
	int entryType;
	ConfirmDialog otherDialog, sideDialog;
	Animation shakeAnimation;
	
	/**
	 * Cleared whenever a new auth code is requested.
	 */
	boolean canResend = true;
	/**
	 * Set to 3 when the server returns an unhandled login error code.
	 */
	int pendingCount = 0, retryCount;
	Handler mainHandler = new Handler();
	TipDialog messageDialog;
	TipDialog tipDialog;
	
	CheckForUpdateModel updateModel;
	private String avatarUrl;
	
	@Override
	protected void initData() {
		// Every later method relies on this lookup having returned a user.
		rp = ContactDao.getCurrentUser(DatabaseManager.getInstance().getReadDatabase());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getSerializable("model") != null) {
				updateModel = (CheckForUpdateModel)extras.getSerializable("model");
				// Shown only when the starting intent carries a "model" extra.
				UpdateOSServiceHelper.showUpdateDialog(SecondLoginNewActivity.this, updateModel, new UpdateDialogCallback(this));
			}
			// Defaults to 0 when the extra is missing; a value of 1 makes initView show a tip
			// dialog.
			entryType = extras.getInt("type", 0);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void initView() {
		setContentView(R.layout.activity_second_login);
		authCodeInput = (EditText) findViewById(R.id.authcode_input);
		refreshCodeView = (ImageView) findViewById(R.id.refresh_code);
		eyeToggleView = (ImageView) findViewById(R.id.eye_view);
		accountLabel = (TextView) findViewById(R.id.acct_tv);
		passwordInput = (EditText) findViewById(R.id.password);
		avatarView = (CircleImageView) findViewById(R.id.authcode_avatar);
		messageDialog = new TipDialog(this);
		loginButton = (Button)findViewById(R.id.login_btn);
		//look whether the isid(become vip)
		SharedPreferences spf = getSharedPreferences(AppUtil.getPackageName(SecondLoginNewActivity.this) + "PasswordProtectedUtil", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
		boolean isid = spf.getBoolean("isid", false);
		if(!isid){
			// Takes the first five and the last four characters of the stored login name and masks
			// the middle, so "8613812345678" becomes "+86138****5678"; a name shorter than five
			// characters makes substring throw.
			String disStr = "+" + rp.getLoginName().substring(0, 5) + "****" + rp.getLoginName().substring(rp.getLoginName().length() - 4, rp.getLoginName().length());
			accountLabel.setText(disStr);
		} else {
			// Falls back to the plain user id when the VIP id is null or empty.
			if (rp.getVipUserId() == null || "".equals(rp.getVipUserId())) {
				accountLabel.setText(rp.getId());
			}else {
				accountLabel.setText(rp.getVipUserId());
			}
		}
		avatarUrl = rp.getIcon();
		if (avatarUrl != null && !avatarUrl.equals("")) {
			// The view is tagged with the url before the asynchronous load starts, and onDestroy
			// releases the bitmap under the same TAG and url.
			avatarView.setTag(avatarUrl);
			AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, avatarUrl, avatarView, new AvatarLoadListener(this, avatarView));
		} else {
			avatarView.setImageResource(R.drawable.avatar);
		}
		messageDialog = new TipDialog(this);
		// Sends the push-type-30 broadcast only if MQTTService is already running; the login
		// success path sends the same broadcast without this check.
		if (AppUtil.isServiceRunning(this, MQTTService.class.getName())) {
			Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
			i.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
			sendBroadcast(i);	
		}
		tipDialog = new TipDialog(SecondLoginNewActivity.this);
		if (entryType == 1) {
			tipDialog.show(getString(2131166355), getResources().getString(R.string.my_account_first_forbidden_message), true, true);
		}
		
		//Init authcode and password eye
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);  
		LinearInterpolator lip = new LinearInterpolator();  
		shakeAnimation.setInterpolator(lip);
		// Fetches a first auth code as soon as the views exist, so the user never has to tap
		// refresh to see one.
		requestAuthCode();
		refreshCodeView.setOnClickListener(new RefreshCodeClickListener(this));
		eyeToggleView.setOnClickListener(new EyeToggleClickListener(this));
	}

	@Override
	protected void initWidgetActions() {
		loginButton.setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.forget_password).setOnClickListener(new ForgotPasswordClickListener(this));
		messageDialog.setListener(new MessageDialogCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (avatarUrl != null) {
			// Releases the avatar bitmap under the same TAG and url that were used to load it.
			AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, avatarUrl);
		}
	}
	
	/**
	 * Passes the anomaly type (1 for area, 2 for device) and the safe-info flag along with the
	 * login name, and finishes this screen so the user cannot go back to it.
	 */
	private void openAnomalyActivity(int type, int isHave) {
		Intent intent = new Intent(this, AccountAnomalyActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isHave", isHave);
		intent.putExtra("loginName", rp.getLoginName());
		startActivity(intent);
		finish();
	}

	// Loads the image on a background thread when a url is given.
	static void loadImageInBackground(SecondLoginNewActivity activity, ImageView view, String url) {
		if (view != null && !TextUtil.isEmpty(url)) {
			// Starts a new unpooled thread on every call.
			new Thread(new ImageLoadRunnable(activity, url, view)).start();
		}
	}

	final void requestAuthCode() {
		// Cleared before the placeholder image is shown and the request is queued on the shared
		// Volley queue.
		canResend = false;
		refreshCodeView.setImageResource(R.drawable.defalut_auth_code);
		GsonRequest<AutoLoginCode> request = new AutoLoginCodeRequest(this, UrlBuilder.getUrl(getApplicationContext(), ApiUrls.UPLOADURL),
				AutoLoginCode.class, 
				new AutoLoginSuccessListener(this),
				new AutoLoginErrorListener(this));
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);		
	}
	
	private void requestRecoverDate() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getNewRecoverDate");
		// Keyed by the stored user id, unlike the login and question requests, which send the
		// login name.
		params.put("userId", rp.getId());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, NewRecoverDateModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Uses executeHttpsFirst with request type 4 and stores the task in asyncTask rather than
		// httpsAsyncTask.
		asyncTaskPool.executeHttpsFirst(asyncTask, 4);
	}
	
	protected final void doLogin() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "login");
		params.put("authCode", authCodeInput.getText().toString().trim());
		params.put("deviceId", PhoneUtil.getIMEI(this));
		// The server expects the stored login name prefixed with "+".
		params.put("loginName", "+" + rp.getLoginName());
		params.put("deviceAlias", PhoneUtil.getBlueName(this));
		// The typed password is turned into bytes with the platform default charset, encrypted by
		// CipherUtil and then encoded by PasswordEncoder.
		String pwd = PasswordEncoder.encode(CipherUtil.encrypt(passwordInput.getText().toString().getBytes()));
		params.put("password", (pwd));
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, LoginBackModel.class.getName());
		httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Request type 2 sends the result to the login branch of updateView.
		asyncTaskPool.executeHttps(httpsAsyncTask, 2);
	}

	protected final void requestUserQuestion() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserQuestion");
		params.put("loginName", "+" + rp.getLoginName());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, UserQuestionListModel.class.getName());
		httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Request type 1 falls through to the final else branch of updateView, which treats any
		// type other than 2 and 4 as a UserQuestionListModel.
		asyncTaskPool.executeHttps(httpsAsyncTask, 1);
	}

	@Override
	protected void updateView(Object data, int requestType) {
		// The loading dialog is closed before anything else, so it also disappears when the result
		// is an error or null.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (data != null) {
			// An ErrorModel is shown as a toast and stops processing for every request type.
			if (data instanceof ErrorModel) {
				Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel)data).getErrorCode()), Toast.LENGTH_SHORT).show();
				return;
			}
			if (requestType == 2) {
				Gson gson = new Gson();
				new StringBuilder("===second Login=====>").append(gson.toJson(data));
				DebugLog.print();
				user = (LoginBackModel)data;
				if (user.getCode() == 0) {
					// This local shadows the field: inside this block rp is the user returned by
					// the server, and this.rp is the stored user.
					UserInfoModel rp = user.getData();
					if (user.getGeneral() != null && !"".equals(user.getGeneral())) {
						DeviceUtil.setGeneralEnabled(true);
					}
					DeviceUtil.saveStatus(this, "0");
					MessageUtil.saveState(this, false, "");
					ContactDao.saveGeneralPrivacy(DatabaseManager.getInstance().getWriteDatabase(), rp.getLoginName(), user.getGeneral(), user.getPrivacy());
					// The plain typed password is set on the returned user before saveUser further
					// down, so the saved record includes it.
					rp.setPassword(passwordInput.getText().toString());
					RequestQueue requestQueue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
					GsonRequest<MQTTServerInfoModel> serverRequest = new MqttServerInfoRequest(
							this, 
							UrlBuilder.getUrl(getApplicationContext(), ApiUrls.PROCESSURL),
							MQTTServerInfoModel.class,
							new MqttInfoSuccessListener(this, requestQueue),
							new MqttServerErrorListener(this, requestQueue)
							);
					// With the "ip" tag, Volley can cancel this request by tag.
					serverRequest.setTag("ip");
					requestQueue.add(serverRequest);
					// The token, security phone and safe-login setting are saved before the
					// anomaly check, so they persist even when a recover-date request follows.
					AccountUtil.saveToken(this, user.getToken());	
					AccountUtil.saveSecurityPhone(this, rp.getSecurityPhone());
					AccountUtil.saveSafeLoginProtect(this, user.getData().getSafeLoginProtect());
					ContactDao.savePassword(DatabaseManager.getInstance().getWriteDatabase(), this.rp.getLoginName(), passwordInput.getText().toString());
					ContactDao.updateIcon(DatabaseManager.getInstance().getWriteDatabase(), user.getData().getId(), rp.getIcon());
					ContactDao.saveUser(DatabaseManager.getInstance().getWriteDatabase(), rp);
					// With safe-login protection on, an area exception is checked before a device
					// exception, and either one requests the recover date and returns before the
					// user is marked logged in.
					if (user.getData().getSafeLoginProtect() == 1) {
						if (user.getAreaException() == 1) {
							requestRecoverDate();
							return;
						}
						if (user.getDeviceException() == 1) {
							requestRecoverDate();
							return;
						}
						AccountUtil.setSafeLoginPassed(this, true);
					} 
					DeviceUtil.setLoggedIn(this, true);
					Intent intent = new Intent(this, MainActivity.class);
					// NEW_TASK together with CLEAR_TOP removes any activities above an existing
					// MainActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					// The push-type-30 broadcast and both service starts still run after finish(),
					// because finish only schedules the activity's teardown.
					Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
					i.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
					sendBroadcast(i);
					startService(new Intent(this, MQTTService.class));
					startService(new Intent(this, ContactsService.class));
				} else if (user.getCode() == 4300) {
					messageDialog.show(getResources().getString(R.string.show_dialog_title), getResources().getString(R.string.login_password_error_message), true, true);
				} else if (user.getCode() == 4580) {
					// Code 4580 fetches a new auth code, clears only the code field and replaces
					// the dialog listener with RetryDialogCallback.
					requestAuthCode();
					authCodeInput.setText("");
					messageDialog.show(getResources().getString(R.string.show_dialog_title), getResources().getString(R.string.login_authcode_error_message), true, true);
					messageDialog.setListener(new RetryDialogCallback(this));
				} else {
					// For any other code both fields are cleared and a new auth code is fetched,
					// because the old one is not reused.
					requestAuthCode();
					authCodeInput.setText("");
					passwordInput.setText("");
					retryCount = 3;
					messageDialog.show(getResources().getString(R.string.show_dialog_title), getResources().getString(R.string.login_else_error_message), true, true);
				}
			} else if (requestType == 4) {
				NewRecoverDateModel m = (NewRecoverDateModel)data;
				// A non-zero code, or a response with neither exception flag set, leaves the user
				// on this screen with no message.
				if (m.getCode() == 0) {
					if (user.getAreaException() == 1) {
						openAnomalyActivity(1, m.getIsHaveSafeInfo());
					} else if (user.getDeviceException() == 1) {
						openAnomalyActivity(2, m.getIsHaveSafeInfo());
					}
				}
			} else {
				UserQuestionListModel m = (UserQuestionListModel)data;
				Intent intent;
				if (m.getCode() == 0) {
					// Opens the security-question screen without finishing this one, so back
					// returns here.
					intent = new Intent(this, SecurityActivity.class);
					intent.putExtra("loginName", rp.getLoginName());
					intent.putExtra("type", 0);
					startActivity(intent);
				} else if (m.getCode() == 4550) {
					messageDialog.show(getResources().getString(R.string.show_dialog_title), getResources().getString(R.string.recover_toast_set), true, true);
				} else {
					messageDialog.show(getResources().getString(R.string.show_dialog_title), getResources().getString(R.string.net_connection_message), true, true);
				}
			}
		}
	}
}
