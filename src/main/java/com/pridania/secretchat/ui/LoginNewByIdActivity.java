/*
 * Runs a login-by-ID screen that fetches a captcha image at start, sends the login name, encrypted
 * password and captcha through an HTTPS task pool, and handles every reply in updateView by task
 * type: 1 for the security question list, 2 for login, 4 for the recover date. A successful login
 * stores settings, credentials, token and profile, and queues a Volley request for MQTT server
 * info. It then opens the main screen, or, when login protection reports an area or device
 * exception, fetches a recover date and opens the account anomaly screen. Failed login codes clear
 * fields, fetch a new captcha and show a tip dialog. loginBackModel carries the login reply into
 * the recover-date request and its reply, so those steps depend on the login reply having been
 * stored first.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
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
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.update.UpdateOSServiceHelper;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

/**
 * Suppresses the lint warning about Handler subclasses; every listener and callback is built as
 * its own object that takes this activity as a constructor argument.
 */
@SuppressLint("HandlerLeak")
public class LoginNewByIdActivity extends BaseActivity {

	/**
	 * Set from the "model" extra in initData and handed to the update dialog.
	 */
	CheckForUpdateModel updateModel;
	/**
	 * Starts as an empty model and is replaced by each taskType 2 reply; requestRecoverDate and
	 * the taskType 4 branch read its user data and exception flags.
	 */
	private LoginBackModel loginBackModel = new LoginBackModel();
	View rootView;
	EditText loginNameEdit;
	EditText passwordEdit;
	EditText authCodeEdit;
	TipDialog tipDialog;
	ConfirmDialog confirmDialog;
	ImageView captchaImage,refreshButton;
	/**
	 * Count of login attempts; nothing in this class changes it.
	 */
	int retryCount = 0;
	Animation rotateAnimation;
	/**
	 * Set from the "task" extra. It starts as "" rather than null, so the equals call in initView
	 * cannot throw when the extra is absent.
	 */
	String task = "";
	private TextView tipText;
	String emptyText = "";
	int unusedStep = 0;
	/**
	 * Starts true; requestAutoLoginCode sets it to false at the start of every captcha request.
	 */
	boolean allowCodeRefresh = true;

	/**
	 * type is 1 for an area exception and 2 for a device exception, as the taskType 4 branch
	 * passes them. loginName here is the location joined to the login name, for example "X" and
	 * "123" become "X123". The screen finishes after starting the anomaly screen.
	 */
	private void navigateAccountAnomaly(int type, int isHave, String loginName) {

		Intent intent = new Intent(LoginNewByIdActivity.this,
				AccountAnomalyActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isHave", isHave);
		intent.putExtra("loginName", loginName);
		LoginNewByIdActivity.this.startActivity(intent);
		LoginNewByIdActivity.this.finish();
	}

	// Loads the image for the given address into the view on a background thread
	static void loadImage(LoginNewByIdActivity activity, ImageView view, String url) {
		// Does nothing for a null view or an empty address; each call starts a new thread.
		if (view != null && !StringUtil.isEmpty(url)) {
			new Thread(new ImageLoadRunnable(activity, url, view)).start();
		}
	}

	/**
	 * Called from initView and again after every failed login code, so each new attempt shows a
	 * new captcha image.
	 */
	final void requestAutoLoginCode() {
		allowCodeRefresh = false;
		// Shows a placeholder image until the captcha reply arrives.
		captchaImage.setImageResource(R.drawable.verifying2);
		AutoLoginCodeRequest autoLoginRequest = new AutoLoginCodeRequest(this,
				UrlBuilder.buildUrl(getApplicationContext(), ApiUrls.UPLOADURL),
				AutoLoginCode.class, 
				new LoginByIdAutoCodeListener(this), 
				new LoginByIdAutoCodeErrorListener(this));
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(autoLoginRequest);
	}

	/**
	 * Marks the device as logged in before starting the main screen. NEW_TASK with CLEAR_TOP
	 * places the main screen in a task and clears the activities above it.
	 */
	private void navigateToMain() {
		DeviceUtil.setLoggedIn(LoginNewByIdActivity.this, true);
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Sends push type 32 and then push type 30 on the same action and key, after the main
		// screen starts and before the MQTT and contacts services start.
		Intent mqttbroadcast32 = new Intent(
				"mqtt_broadcast_pridania_intent_filter");
		mqttbroadcast32.putExtra("mqtt_broadcast_pridania_push_type_key",
				32);
		sendBroadcast(mqttbroadcast32);
		Intent mqttbroadcast30 = new Intent(
				"mqtt_broadcast_pridania_intent_filter");
		mqttbroadcast30.putExtra("mqtt_broadcast_pridania_push_type_key",
				30);
		sendBroadcast(mqttbroadcast30);
		startService(new Intent(LoginNewByIdActivity.this, MQTTService.class));
		startService(new Intent(LoginNewByIdActivity.this, ContactsService.class));
		LoginNewByIdActivity.this.finish();
	}

	/**
	 * Reads the user id from the stored login reply, so it is only called from the taskType 2
	 * success branch; its reply comes back to updateView as taskType 4.
	 */
	private void requestRecoverDate() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getNewRecoverDate");
		params.put("userId", loginBackModel.getData().getId());

		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.send(ApiUrls.PASSPOADURL, params,
				NewRecoverDateModel.class.getName());

		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttpsFirst(asyncTask,
				4);

	}


	/**
	 * Makes the loading dialog impossible to cancel by back or outside touch; updateView dismisses
	 * it when any reply arrives.
	 */
	protected final void submitLogin() {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "login");
		params.put("deviceId", PhoneUtil.getIMEI(this));
		params.put("authCode", authCodeEdit.getText().toString().trim());
		params.put("deviceAlias", PhoneUtil.getBlueName(this));
		params.put("loginName", loginNameEdit.getText().toString().trim());
		// The password is not trimmed, unlike the other fields. For example, " abc" is encrypted
		// with its leading space, while " 123 " in the name field is sent as "123".
		params.put("password", PasswordEncoder
				.encode(CipherUtil
						.encrypt(passwordEdit.getText().toString().getBytes())));
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.send(ApiUrls.PASSPOADURL, params,
				LoginBackModel.class.getName());
		httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		// Task type 2 sends the reply to the login branch of updateView.
		asyncTaskPool.executeHttps(httpsAsyncTask,
				2);
	}

	/**
	 * Asks for the security questions of the typed login name as task type 1. updateView handles
	 * that reply in its last else, which takes every type except 2 and 4.
	 */
	protected final void requestUserQuestion() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getUserQuestion");
		params.put("loginName", loginNameEdit.getText().toString().trim());

		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.send(ApiUrls.PASSPOADURL, params,
				UserQuestionListModel.class.getName());

		httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.executeHttps(httpsAsyncTask,
				1);

	}

	@Override
	protected void initData() {

		// initView reads task, so the "one" tip text only appears if initData runs before
		// initView.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("model") != null) {
				updateModel = (CheckForUpdateModel) bundle
						.getSerializable("model");
				
				// Shows the update dialog only when an update model was passed in the extras.
				UpdateOSServiceHelper.showUpdateDialog(LoginNewByIdActivity.this, updateModel, new LoginByIdUpdateListener(this));
			}

			if (bundle.getString("task") != null) {
				task = bundle.getString("task");
			}
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_byid);
		loginNameEdit = (EditText) findViewById(R.id.login_name_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		tipText = (TextView) findViewById(R.id.login_by_phone);
		authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		refreshButton = (ImageView) findViewById(R.id.auth_code_refresh);
		tipDialog = new TipDialog(this);
		rootView = findViewById(R.id.root_view);
		if (task.equals("one")) {
            tipText.setText(getResources().getString(R.string.login_by_oneText));
		}
		// The phone input type brings up a numeric keypad for the login name.
		loginNameEdit
				.setInputType(InputType.TYPE_CLASS_PHONE);
		loginNameEdit.setSelection(0);
		// Sends push type 30 when the view is set up, the same type navigateToMain sends again
		// after login.
		Intent mqttbroadcast = new Intent("mqtt_broadcast_pridania_intent_filter");
		mqttbroadcast.putExtra("mqtt_broadcast_pridania_push_type_key",
				30);
		sendBroadcast(mqttbroadcast);
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_10s);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// The first captcha is requested before the captcha click listeners are attached.
		requestAutoLoginCode();
		captchaImage.setOnClickListener(new LoginByIdCodeImageClickListener(this));
		refreshButton.setOnClickListener(new LoginByIdRefreshClickListener(this));

	}

	@Override
	protected void initWidgetActions() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LoginByIdLayoutListener(this));
		findViewById(R.id.top_right_button).setOnClickListener(new LoginByIdTopRightClickListener(this));
		findViewById(R.id.login_btn).setOnClickListener(new LoginByIdLoginClickListener(this));
		tipText.setOnClickListener(new LoginByIdTipClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and consumes the key event instead of passing it on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LoginNewByIdActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateView(Object model, int taskType) {
		// The loading dialog is dismissed for every reply, including a null one, before the null
		// check.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (null == model) {
			return;
		}
		// An ErrorModel shows a toast whatever the task type was, so none of the branches below
		// run for it.
		if (model instanceof ErrorModel) {
			Toast.makeText(
					this,
					ErrorCodeUtil.convertErrorCode(this,
							((ErrorModel) model).getErrorCode()),
					Toast.LENGTH_SHORT).show();
		} else if (taskType == 2) {
			loginBackModel = (LoginBackModel) model;
			LogUtil.d("login=====>"+loginBackModel.getCode());
			// Code 0 means the login succeeded; every other code goes to an error branch below.
			if (loginBackModel.getCode() == 0) {
				MessageUtil.saveLoginState(this, false, "");
				DeviceUtil.setLoginStatus(this, "0");
				UserInfoModel userInfo = loginBackModel.getData();
				// The general flag is set only for a non-null, non-empty value.
				if (loginBackModel.getGeneral() != null
						&& !("".equals(loginBackModel.getGeneral()))) {
					DeviceUtil.setGeneralFlag(true);
				}
				ContactDao.saveSettings(
						DatabaseManager.getInstance().getDatabase(),
						userInfo.getLoginName(), loginBackModel.getGeneral(),
						loginBackModel.getPrivacy());
				// This runs before saveUserInfo below, so the stored user info includes the typed
				// password.
				userInfo.setPassword(passwordEdit.getText().toString());
				ContactDao
						.saveCredentials(DatabaseManager.getInstance()
								.getDatabase(), loginNameEdit.getText()
								.toString().trim(), passwordEdit.getText()
								.toString());

				AccountUtil.saveToken(this,loginBackModel.getToken());

				final RequestQueue requestQueue = VolleyManager.getIntance(
						getApplicationContext()).getNormalQueue();
				// The server info request is tagged "ip" and goes to the same normal queue; both
				// of its listeners receive that queue.
				GsonRequest<MQTTServerInfoModel> mqttserver = new MqttServerInfoRequest<MQTTServerInfoModel>(this,
						UrlBuilder.buildUrl(getApplicationContext(),
								ApiUrls.PROCESSURL), MQTTServerInfoModel.class,new LoginByIdServerInfoListener(this, requestQueue),new LoginByIdServerInfoErrorListener(this, requestQueue));
				mqttserver.setTag("ip");
				requestQueue.add(mqttserver);

				AccountUtil.saveSecurityPhone(this, userInfo.getSecurityPhone());
				ContactDao.saveUserInfo(DatabaseManager.getInstance()
						.getDatabase(), userInfo);
				// The user id goes to the secure database, while the other records go to the
				// regular one.
				ContactDao.saveUserId(DatabaseManager.getInstance()
						.getSecureDatabase(), loginBackModel.getData().getId());
				ContactDao.saveLoginName(DatabaseManager.getInstance()
						.getDatabase(), loginNameEdit.getText().toString()
						.trim());
				ContactDao.saveIcon(DatabaseManager.getInstance()
						.getDatabase(), loginBackModel.getData().getId(),
						userInfo.getIcon());
				AccountUtil.saveSafeLoginProtect(this, loginBackModel.getData().getSafeLoginProtect());
				// With login protection on, an area or device exception needs the recover date first
				if (loginBackModel.getData().getSafeLoginProtect() == 1) {
					// The area exception is checked first, so a reply with both flags is handled
					// as an area exception. Both flags request the recover date; the taskType 4
					// branch chooses the anomaly type.
					if (loginBackModel.getAreaException() == 1) {
						requestRecoverDate();
					} else if (loginBackModel.getDeviceException() == 1) {
						requestRecoverDate();
					} else {
						AccountUtil.saveLoginVerified(this, true);
						navigateToMain();
					}
				} else {
					AccountUtil.saveLoginVerified(this, true);
					navigateToMain();
				}
			} else if (loginBackModel.getCode() == 4100) {
				// Code 4100 clears the login name, password and captcha, and fetches a new
				// captcha.
				requestAutoLoginCode();

				passwordEdit.setText("");
				loginNameEdit.setText("");
				authCodeEdit.setText("");
				tipDialog.show(
						getResources().getString(R.string.tip_dialog_title),
						getResources().getString(R.string.login_err_tip), true,
						true);
				tipDialog.setDismissListener(new LoginByIdAccountErrorDismissListener(this));
			} else if (loginBackModel.getCode() == 4300) {
				tipDialog.show(
						getResources().getString(R.string.tip_dialog_title),
						getResources().getString(R.string.imm_reg_err_4300),
						true, true);
			} else if (loginBackModel.getCode() == 4580) {
				// Code 4580 clears only the captcha field and keeps the name and password.
				requestAutoLoginCode();

				authCodeEdit.setText("");
				tipDialog.show(
						getResources().getString(R.string.tip_dialog_title),
						getResources()
								.getString(R.string.imm_denglu_err_4580), true,
						true);
				tipDialog.setDismissListener(new LoginByIdCodeErrorDismissListener(this));
			} else {
				// Any other nonzero code clears the captcha and password but keeps the login name.
				requestAutoLoginCode();
				authCodeEdit.setText("");
				passwordEdit.setText("");
				tipDialog.show(
						getResources().getString(R.string.tip_dialog_title),
						getResources()
								.getString(R.string.imm_denglu_err_4560), true,
						true);
				tipDialog.setDismissListener(new LoginByIdPasswordErrorDismissListener(this));
			}
		}else if (taskType == 4) {
			// Only code 0 leads on; if neither exception flag is set, nothing happens and the
			// screen stays open.
			NewRecoverDateModel newRecoverDateModel = (NewRecoverDateModel) model;
			if (newRecoverDateModel.getCode() == 0) {
				if (loginBackModel.getAreaException() == 1) {
					navigateAccountAnomaly(1, newRecoverDateModel.getIsHaveSafeInfo(), (loginBackModel.getData().getLocation()+loginBackModel.getData().getLoginName()));
				} else if (loginBackModel.getDeviceException() == 1) {
					navigateAccountAnomaly(2, newRecoverDateModel.getIsHaveSafeInfo(), (loginBackModel.getData().getLocation()+loginBackModel.getData().getLoginName()));
				}
			}

		} else {
			// Any task type other than 2 and 4 lands here; only requestUserQuestion sends type 1.
			UserQuestionListModel questionListModel = (UserQuestionListModel) model;
			if (questionListModel.getCode() == 0) {

				Intent intent = new Intent(LoginNewByIdActivity.this,
						SecurityActivity.class);
				intent.putExtra("loginName", loginNameEdit.getText().toString()
						.trim());
				// These extras tell the security screen that it was opened from login by ID, with
				// type 0.
				intent.putExtra("LoginById", "yes");
				intent.putExtra("type", 0);
				startActivity(intent);

			} else if (questionListModel.getCode() == 4550) {
				tipDialog.show(
						getResources().getString(R.string.tip_dialog_title),
						getResources().getString(
								R.string.imm_security_no_bangding_tip), true,
						true);
			} else {
				tipDialog.show(getResources().getString(
						R.string.tip_dialog_title), getResources()
						.getString(R.string.get_user_question_err_msg), true,
						true);
			}

		}

	}
}
