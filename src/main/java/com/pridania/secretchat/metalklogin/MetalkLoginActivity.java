/*
 * Runs a login screen that takes either a country code and phone number, or an account ID, plus a
 * password, checks them locally and sends them to APIService.verifyAccount with the password
 * MD5-hashed. initData loads the map from dialing code to country name, which the area-code
 * watcher and the login check both use. initView reads the stored user's avatar URL on a pool
 * thread and posts message 1 to the handler, which fills in the avatar, phone and code on the UI
 * thread. A verified account opens the check-code screen with request code 100, and an OK result
 * from it finishes this activity. A global layout listener also stores the largest soft keyboard
 * height seen.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.login.VerifyAccountResponse;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class MetalkLoginActivity extends MeTalkBaseActivity {

	RelativeLayout selectCountryLayout, loginByPhoneLayout, loginByMetalkIdLayout;

	TextView loginByWayText, forgetPswText, registText, selectAreaNameText;
	Button loginButton;
	EditText areaCodeEdit, phoneEdit, phonePwdEdit, metalkIdEdit,
			metalkIdPwdEdit;
	ImageView userIconImage, metalkLogoImage;
	private RelativeLayout rootLayout;

	private MyAlertDialog alertDialog;
	private MyAlertDialog tipDialog;

	boolean isLoginByMetalkId = false;
	private int keyboardHeight = 0;
	
	/**
	 * Keyed by the digits typed into areaCodeEdit, without a plus sign; loadCountryCodes replaces
	 * the whole map, and the login button rejects any code that is not a key.
	 */
	private Map<String, String> areaCodeMap = new HashMap<String, String>();

	/**
	 * Taken from the backFinish extra; when true, Back opens the home screen instead of closing
	 * this activity.
	 */
	private boolean finishToHomeOnBack = false;

	/**
	 * Written by the pool thread in initView and read by refreshLoginFields after message 1
	 * arrives; empty means the logo is shown instead of an avatar.
	 */
	String avatarUrl = "";
	
	/**
	 * 获取国家编码名称
	 */
	private void loadCountryCodes() {
		ResourceUtil manager = ResourceUtil.getInstance(this);
		// The device language picks the Chinese or the English raw JSON file; both are parsed into
		// the same String-to-String map type.
		if (LanguageUtil.MachineLanguageIsCH(this)) {
			String text = manager.readTextFileFromRawResourceId(this, R.raw.num_area_ch);
			areaCodeMap = new Gson().fromJson(text,new TypeToken<Map<String, String>>() {}.getType());
		} else {
			String text = manager.readTextFileFromRawResourceId(this,R.raw.num_area_en);
			areaCodeMap = new Gson().fromJson(text,new TypeToken<Map<String, String>>() {}.getType());
		}
	}
	
	/**
	 * Message 1 is sent only by the avatar lookup in initView, so the views are changed on the
	 * handler's thread and not on the worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshLoginFields();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * countryCode is empty for account-ID login and starts with "+" for phone login; the 210
	 * branch depends on this when it removes the first character.
	 */
	private void requestVerifyAccount(final String countryCode,
			final String cellphone, final String password) {
		showDialog();
		APIService.verifyAccount(new Observer<VerifyAccountResponse>() {
			public void onCompleted() {
			
			}

			@Override
			public void onError(Throwable arg0) {
				dismissDialog();
				LogUtil.e("verifyAccount error > " + arg0.getMessage());
			}

			// The progress dialog from showDialog is closed here and in onError; onCompleted does
			// nothing.
			public void onNext(VerifyAccountResponse tt) {
				dismissDialog();
				if (tt.code == 200) {
					Intent intent = new Intent(MetalkLoginActivity.this, MetalkCheckCodeActivity.class);
					intent.putExtra("authCodeUrl", tt.data.authCodeUrl);
					intent.putExtra("countryCode", tt.data.countryCode.substring(1));
					// The response's cellphone begins with its countryCode, so countryCode "+1"
					// and cellphone "+15550100" give the extras "1" and "5550100".
					intent.putExtra("cellphone", tt.data.cellphone.substring(tt.data.countryCode.length()));
					intent.putExtra("userId", tt.data.userId);
					intent.putExtra("vipCode", tt.data.vipCode);
					// The plain password is passed to the next screen, not the MD5 hash sent to
					// the server.
					intent.putExtra("psw", password);
					// Request code 100 is matched in onActivityResult, where RESULT_OK finishes
					// this screen.
					startActivityForResult(intent, 100);
				} else if (tt.code == 210) {
					// 帐号未注册
					tipDialog.showMessage(getResources().getString(R.string.tip), getResources().getString(R.string.account_does_not_exist),false, true);
					// Only which == 1 acts: it opens registration as type "1" with the country
					// code (plus sign removed) and the phone number filled in; other values just
					// close the prompt.
					tipDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if (which == 1) {
								Intent intent = new Intent(MetalkLoginActivity.this, MetalkRegistActivity.class);
								// The length check keeps substring(1) from failing on the empty
								// code that account-ID login sends.
								intent.putExtra("country_code",countryCode.length() > 0 ? countryCode.substring(1) : countryCode);
								intent.putExtra("user_phone", cellphone);
								intent.putExtra("type", "1");
								startActivity(intent);
								overridePendingTransition(R.anim.activity_open,0);
							}
						}
					});
				} else {
					// Any other code is turned into a message by ErrorCodeUtil and shown as a
					// toast.
					toast(ErrorCodeUtil.getErrorMsg(tt.code, tt.msg,MetalkLoginActivity.this));
				}
			}
		}, countryCode, cellphone, "login", StringHandler.md5(password));
	}
	
	/**
	 * Runs only through handler message 1. The stored countryCode keeps its "+", which is removed
	 * so the field shows digits only; setting areaCodeEdit also fires its watcher, which updates
	 * the country name.
	 */
	private void refreshLoginFields(){
		//更新头像、手机号和国家编码
		if(TextUtils.isEmpty(avatarUrl)){
			metalkLogoImage.setVisibility(View.VISIBLE);
			userIconImage.setVisibility(View.GONE);
		}else{
			userIconImage.setVisibility(View.VISIBLE);
			metalkLogoImage.setVisibility(View.GONE);
			SimpleImageLoader.loadImage(avatarUrl, userIconImage, R.drawable.dy_defaut_user_icon);
		}
		String cellPhone = SharedPrefsHelper.getValue("cellphone", "");
		phoneEdit.setText(cellPhone);
		String countryCode = SharedPrefsHelper.getValue("countryCode", "");
		if(countryCode.length() > 0){
			countryCode = countryCode.substring(1);
		}
		areaCodeEdit.setText(countryCode);
	}

	@Override
	protected void initData() {
		//读取国家编码
		loadCountryCodes();
		
		// Loads the code map before anything reads it, then records whether Back should go to the
		// home screen.
		Intent intent = getIntent();
		if (intent != null) {
			finishToHomeOnBack = intent.getBooleanExtra("backFinish", false);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.metalk_login_activity);

		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		selectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
		loginByPhoneLayout = (RelativeLayout) findViewById(R.id.rl_login_by_phone);
		loginByMetalkIdLayout = (RelativeLayout) findViewById(R.id.rl_login_by_metalkid);
		loginByWayText = (TextView) findViewById(R.id.tv_login_by_way);
		forgetPswText = (TextView) findViewById(R.id.tv_forget_psw);
		registText = (TextView) findViewById(R.id.tv_regist);
		selectAreaNameText = (TextView) findViewById(R.id.tv_select_area_name);
		areaCodeEdit = (EditText) findViewById(R.id.edit_area_code);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		phonePwdEdit = (EditText) findViewById(R.id.ed_phone_pwd);
		metalkIdEdit = (EditText) findViewById(R.id.ed_metalk_id);
		metalkIdPwdEdit = (EditText) findViewById(R.id.ed_metalk_id_pwd);
		userIconImage = (ImageView) findViewById(R.id.iv_user_icon);
		metalkLogoImage = (ImageView) findViewById(R.id.iv_metalk_logo);
		loginButton = (Button) findViewById(R.id.btn_login);
		// isLoginByMetalkId starts false, so the phone form shows first; the label always names
		// the other mode, the one a tap on it switches to.
		if (isLoginByMetalkId) {
			loginByWayText.setText(getResources().getString(R.string.login_with_mobile_no));
			loginByMetalkIdLayout.setVisibility(View.VISIBLE);
			loginByPhoneLayout.setVisibility(View.GONE);
		} else {
			loginByWayText.setText(getResources().getString(R.string.login_with_metalk_id));
			loginByPhoneLayout.setVisibility(View.VISIBLE);
			loginByMetalkIdLayout.setVisibility(View.GONE);
		}
		// alertDialog shows the input check messages, and tipDialog the prompt for an unregistered
		// account.
		alertDialog = new MyAlertDialog(MetalkLoginActivity.this,R.style.my_dialog);
		tipDialog = new MyAlertDialog(MetalkLoginActivity.this,R.style.my_dialog);
		
		
		areaCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				String areaCodeStr = s.toString();
				// Code "1" maps straight to the United States string before the map lookup; empty
				// or unknown text shows the area error string.
				if (areaCodeStr.equals("1")) {
					selectAreaNameText.setText(getResources().getString(R.string.united_states));
				} else if (areaCodeMap.containsKey(areaCodeStr)) {
					selectAreaNameText.setText(areaCodeMap.get(areaCodeStr));
				} else {
					selectAreaNameText.setText(getResources().getString(R.string.area_num_erro));
				}
			}
		});
		
		// The database read runs on the pool thread; when no userId is stored, nothing is posted
		// and the fields stay empty.
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				if(!TextUtils.isEmpty(SharedPrefsHelper.getValue("userId", ""))){
					avatarUrl = ChatDatabaseDao.getUserIcon(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("userId", ""), SharedPrefsHelper.getValue("userId", ""));
					handler.sendEmptyMessage(1);
				}
			}
		});

	}

	@Override
	protected void initWidgetActions() {
		// Swaps the visible form and the label, and flips isLoginByMetalkId, which decides how the
		// login and forgot-password taps read the inputs.
		loginByWayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoginByMetalkId) {
					loginByWayText.setText(getResources().getString(R.string.login_with_metalk_id));
					loginByMetalkIdLayout.setVisibility(View.GONE);
					loginByPhoneLayout.setVisibility(View.VISIBLE);
					isLoginByMetalkId = false;
				} else {
					loginByWayText.setText(getResources().getString(R.string.login_with_mobile_no));
					loginByMetalkIdLayout.setVisibility(View.VISIBLE);
					loginByPhoneLayout.setVisibility(View.GONE);
					isLoginByMetalkId = true;
				}
			}
		});

		// Registration opened from here uses type "0"; the unregistered-account prompt uses type
		// "1".
		registText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkLoginActivity.this,
						MetalkRegistActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		});

		selectCountryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkLoginActivity.this,
						SelectAreaNumActivity.class);
				intent.putExtra("activityType", "metalkLoginActivity");
				// Request code 1 is handled in onActivityResult, which fills in the area name and
				// code.
				startActivityForResult(intent, 1);
			}
		});

		forgetPswText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkLoginActivity.this,
						MetalkForgetPswActivity.class);
				// Sends type "0" with the ID, or type "1" with the code and phone number, exactly
				// as typed after trimming.
				if (isLoginByMetalkId) {
					intent.putExtra("type", "0");
					intent.putExtra("id", metalkIdEdit.getText().toString()
							.trim());
				} else {
					intent.putExtra("type", "1");
					intent.putExtra("code", areaCodeEdit.getText().toString()
							.trim());
					intent.putExtra("phone", phoneEdit.getText().toString()
							.trim());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first check that fails shows its message in alertDialog and stops; the
				// request is sent only when every check passes.
				if (isLoginByMetalkId) {
					String metalkId = metalkIdEdit.getText().toString().trim();
					String metalkIdPassword = metalkIdPwdEdit.getText()
							.toString().trim();
					if (TextUtils.isEmpty(metalkId)) {
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.please_enter_your_metalk_id), true, true);
					} else if (metalkIdPassword.length() < 5) {
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.your_password_must_be_8_16_characters),true, true);
					} else {
						// Account-ID login sends an empty country code and puts the ID in the
						// cellphone argument.
						requestVerifyAccount("", metalkId, metalkIdPassword);
					}
				} else {
					String areaCode = areaCodeEdit.getText().toString().trim();
					String phone = phoneEdit.getText().toString().trim();
					String phonePwd = phonePwdEdit.getText().toString().trim();
					
					if (TextUtils.isEmpty(areaCode)) {
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.area_num_erro),true, true);
					} else if(!areaCodeMap.containsKey(areaCode)){
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.area_num_erro),true, true);
					}else if (TextUtils.isEmpty(phone) || phone.length() < 5) {
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.input_phone_number),true, true);
					} else if (phonePwd.length() < 5) {
						alertDialog.showMessage(getResources().getString(R.string.tip),getResources().getString(R.string.your_password_must_be_8_16_characters), true, true);
					} else {
						// The plus sign is added here; the map and the text field use bare digits.
						requestVerifyAccount("+" + areaCode, phone, phonePwd);
					}

				}
			}
		});
		
		// 记录软键盘高度
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 判断窗口可见区域大小
				Rect r = new Rect();
				rootLayout.getWindowVisibleDisplayFrame(r);
				// 获得屏幕整体的高度
				int height = rootLayout.getRootView().getHeight();

				// The full root height minus the visible frame height, less the status bar below;
				// for example 1920 − 1000 − 60 gives 860 px.
				int heightDiff = height - (r.bottom - r.top);

				// 获取status_bar_height资源的ID
				int resourceId = getResources().getIdentifier(
						"status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					// 根据资源ID获取响应的尺寸值
					heightDiff -= getResources().getDimensionPixelSize(
							resourceId);
				}

				// Differences of 100 px or less are treated as no keyboard, and the last recorded
				// height is kept.
				if (heightDiff > 100) {
					keyboardHeight = heightDiff;
				}

				// The height is saved only when it is more than a third of the root height and
				// larger than the stored value, so the stored value never drops; 860 > 640 on a
				// 1920 px root is saved if the stored value is below 860.
				if (MetalkLoginActivity.this.keyboardHeight > height / 3
						&& SharedPrefsHelper.getValue("keybroad_height", 0) < MetalkLoginActivity.this.keyboardHeight) {
					SharedPrefsHelper.putValue("keybroad_height", MetalkLoginActivity.this.keyboardHeight);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				// "area" is set first, but then setting "num" fires the watcher, which rewrites
				// selectAreaNameText from its own lookup.
				selectAreaNameText.setText(data.getStringExtra("area"));
				areaCodeEdit.setText(data.getStringExtra("num"));
			}else if(requestCode == 100){
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (finishToHomeOnBack) {
			// Sends the user to the launcher with CLEAR_TOP and leaves this activity on the stack.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog and any open validation dialog.
		dismissDialog();
		if (null != alertDialog && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

}
