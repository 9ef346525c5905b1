/*
 * Shows the sign-in outcome and, after a success, completes the automatic login. initData reads
 * the success flag and, only on success, the login name and password; initView sets the title and
 * button text to match. A status reply (request code 0) triggers requestAutoLogin. Its reply
 * (request code 2) is then stored: credentials, token, profile and id go to the local database and
 * account storage, an MQTT server info request is queued on Volley, and message 1001 is posted to
 * SigninResultHandler. Clicks go to listener objects that receive this activity, and the back key
 * is swallowed.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.MQTTServerInfoModel;
import com.pridania.secretchat.service.model.StatusModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.TimestampEncoder;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

@SuppressLint("HandlerLeak")
public class SigninResultActivity extends BaseActivity {

	TextView messageText;
	TextView titleText;
	StatusModel statusModel;
	LoginBackModel loginResult = new LoginBackModel();
	boolean loginSuccess;
	private String  loginName,password;

	private RelativeLayout rootLayout;
	private Button actionButton;
	private LinearLayout retryLayout;
	
	/**
	 * The handler owned by this screen. It receives message 1001 once a successful auto-login has
	 * been saved.
	 */
	private Handler handler = new SigninResultHandler(this);

    protected final void requestAutoLogin()
    {
        
        HashMap<String, String> requestParameters = new HashMap<String, String>();
        requestParameters.put("command", "autoLogin");
        // The current time is encoded before sending, not sent raw.
        requestParameters.put("mt", TimestampEncoder.encode(System.currentTimeMillis()+"", this));
        requestParameters.put("keyVersion", ContactDao.queryKeyVersion(DatabaseManager.getInstance().getReadableDatabase()));
        requestParameters.put("deviceId", PhoneUtil.getIMEI(SigninResultActivity.this));
        
		// The login name gets a "+" prefix. The password is encrypted and then encoded, so it must
		// be non-null at this point.
		requestParameters.put("loginName", "+" +loginName);
        requestParameters.put("password", PasswordEncoder.encode(CipherUtil.encrypt(this.password.getBytes())));
        
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.buildRequest(ApiUrls.PASSPOADURL, requestParameters,
                LoginBackModel.class.getName());
        
        httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Request code 2 routes the reply to the second branch of updateView.
        asyncTaskPool.executeHttps(httpsAsyncTask, 2);
    }

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginSuccess =bundle.getBoolean("isSucc");
			// Credentials are read only on success. A failure result leaves loginName and password
			// null.
			if (loginSuccess) {
				loginName = bundle.getString("loginName");
				password = bundle.getString("password");
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_signin_result);
		actionButton = (Button) findViewById(R.id.top_add_rtn);
		titleText = (TextView) findViewById(R.id.top_title);
		retryLayout = (LinearLayout)findViewById(R.id.top_setting_rtn);
		// The retry layout starts hidden, though initWidgetActions still attaches its click
		// listener.
		retryLayout.setVisibility(View.INVISIBLE);
		rootLayout = (RelativeLayout)findViewById(R.id.rlResultRoot);
		messageText = (TextView) findViewById(R.id.loginregister);
		if (!loginSuccess) {
			titleText.setText(getResources().getString(R.string.login_failure));
			actionButton.setText(getResources().getString(R.string.once_again));
		} else {
			titleText.setText(getResources().getString(R.string.login_sucess));
			actionButton.setText(getResources().getString(R.string.continu));
		}
		
	}

	@Override
	protected void initWidgetActions() {
		rootLayout.setOnClickListener(new SigninResultRootClickListener(this));
		retryLayout.setOnClickListener(new BackClickListener(this));
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed without finishing, so the screen can only be left through its own
			// listeners.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void updateView(Object data, int requestCode) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (data != null) {
			if (data instanceof ErrorModel) {
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this,	((ErrorModel) data).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			} else {
				if (requestCode == 0) {
					statusModel = (StatusModel)data;
					if (statusModel.getCode() == 0) {
						// Statuses 0 to 3 all lead to the same auto-login request. Any other
						// status, or a non-zero code, does nothing further.
						switch (statusModel.getStatus()) {
						case 0:
							statusModel.getDeviceId();
							requestAutoLogin();
							break;
						case 1:
							statusModel.getDeviceId();
							requestAutoLogin();
							break;
						case 2:
							statusModel.getDeviceId();
							requestAutoLogin();
							break;
						case 3:
							statusModel.getDeviceId();
							requestAutoLogin();
							break;
						}
					}
				}else if (requestCode == 2) {
					loginResult = (LoginBackModel)data;
					// The device id state is reset to "0" for every auto-login reply, before the
					// code is checked.
					DeviceUtil.saveDeviceIdState(this, "0");
					if (loginResult.getCode() == 0) {
						UserInfoModel userInfoModel = loginResult.getData();
						// The password from the intent is put into the returned profile before the
						// profile is saved.
						userInfoModel.setPassword(password);
						ContactDao.saveLoginAccount(DatabaseManager.getInstance().getWritableDatabase(), loginName, password);
						RequestQueue queue = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
						String service = ApiUrls.PROCESSURL;
						String ipUrl = UrlBuilder.buildUrl(getApplicationContext(), service);
						// The MQTT server info request is only queued here. Its result arrives
						// later in the success or error listener, and both listeners are given the
						// same queue.
						GsonRequest<MQTTServerInfoModel> myReq = new MqttServerInfoRequest(this,
								ipUrl, 
								MQTTServerInfoModel.class, 
								new MqttInfoSuccessListener(this, queue), 
						        new MqttServerErrorListener(this, queue));
						// The "ip" tag lets the request be found or cancelled on the queue by tag.
						myReq.setTag("ip");
						queue.add(myReq);
						AccountUtil.saveToken(this, loginResult.getToken());
						AccountUtil.saveSecurityPhone(SigninResultActivity.this, userInfoModel.getSecurityPhone());
						AccountUtil.saveSafeLoginProtect(SigninResultActivity.this, loginResult.getData().getSafeLoginProtect());
						ContactDao.saveUserInfo(DatabaseManager.getInstance().getWritableDatabase(), userInfoModel);
						ContactDao.saveMyId(DatabaseManager.getInstance().getReadableDatabase(), loginResult.getData().getId());
						ContactDao.saveUserIcon(DatabaseManager.getInstance().getWritableDatabase(), loginResult.getData().getId(), userInfoModel.getIcon());
						ContactDao.saveLoginName(DatabaseManager.getInstance().getWritableDatabase(), loginName);
						
						// Once all account data is stored, the login flag is cleared and message
						// 1001 hands control to SigninResultHandler.
						AccountUtil.saveLoginFlag(SigninResultActivity.this, false);
						handler.sendEmptyMessage(1001);
					}
				}
			}

		}
	}
}
