/*
 * Second login step: it shows a server-issued image code, lets the user refresh it, and submits
 * the typed code with the phone number and password passed in by the previous screen.
 * initWidgetActions wires the buttons and fetches the first image by simulating a click on the
 * refresh area. Refreshing is guarded by canChangeCode and always ends with message 0 on
 * refreshHandler, which stops the spinner and allows another refresh. A successful check stores
 * the account profile in shared preferences, saves personal settings to the local database on a
 * pool thread and opens the main screen.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.login.RegisterCodeModel;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.shop.MySkinCompatManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observer;

public class MetalkCheckCodeActivity extends MeTalkBaseActivity{
	ImageView codeImage;
	ImageView refreshImage;
	TextView changeCodeText;
	EditText codeInput;
	Button checkButton;
	RelativeLayout changeCodeLayout;
	TopView topView;
	
	Animation rotateAnimation;
	String authCodeUrl;
	String countryCode;
	String cellphone;
	String userId;
	String vipCode;
	String password;
	/**
	 * Set to false when a refresh starts and back to true only by message 0 on refreshHandler, so
	 * taps made during a fetch are ignored.
	 */
	boolean canChangeCode = true;

	@Override
	protected void initData() {
		// Without extras every field below stays null; refreshCode and checkLogin read them later.
		Bundle extras = getIntent().getExtras();;
		if(extras != null) {
			authCodeUrl = extras.getString("authCodeUrl");
			countryCode = extras.getString("countryCode");
			cellphone = extras.getString("cellphone");
			userId = extras.getString("userId");
			vipCode = extras.getString("vipCode");
			// Kept as passed under "psw"; checkLogin runs it through StringHandler.md5 when
			// sending it.
			password = extras.getString("psw");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.metalk_check_code_activity);
		topView = (TopView)findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		changeCodeLayout = (RelativeLayout)findViewById(R.id.rl_change_code);
		codeInput = (EditText)findViewById(R.id.ed_code);
		codeImage = (ImageView) findViewById(R.id.iv_code_pic);
		changeCodeText = (TextView)findViewById(R.id.tv_change_code);
		refreshImage = (ImageView)findViewById(R.id.iv_refresh);
		checkButton = (Button)findViewById(R.id.btn_check);
		// Spinner shown on refreshImage while a code fetch runs; the linear interpolator keeps the
		// rotation speed constant.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating_anim1);
	    LinearInterpolator lin = new LinearInterpolator();
	    rotateAnimation.setInterpolator(lin);
	}

	@Override
	protected void initWidgetActions() {
		checkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = codeInput.getText().toString().trim();
				// The text is trimmed first, so blank or whitespace-only input is rejected here
				// before any network call.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(MetalkCheckCodeActivity.this,
							getResources().getString(R.string.verification_code), Toast.LENGTH_SHORT).show();
				} else {
					checkLogin(code);
				}
			}
		});
		
		changeCodeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canChangeCode) {
					canChangeCode = false;
					// Clearing the input means an answer typed for the previous image is not
					// submitted against the new one.
					codeInput.setText("");
					refreshCode();
				}
			}
		});
		
		// callOnClick runs the listener just set, so the first code image is requested as soon as
		// the screen is built, through the same canChangeCode guard.
		changeCodeLayout.callOnClick();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that may still be open if the activity ends mid-request.
		dismissDialog();
	}
	/**
	 * Message 0 marks the end of a refresh attempt and may come from the API error path, a failed
	 * response or the download thread's finally block. The handler is created with the activity on
	 * the UI thread, so it can touch views even when the message is posted from the worker thread.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				refreshImage.clearAnimation();
				canChangeCode = true;
			default:
				break;
			}
			
		};
	};
	
	private void refreshCode() {
		// The animation starts before the request so that it spins for the whole round trip; only
		// refreshHandler stops it.
		refreshImage.startAnimation(rotateAnimation);
		APIService.changeLoginCode(new Observer() {

            public void handleCodeResponse(RegisterCodeResponse codeResponse){
                // Only code 200 with a non-empty data.code goes on to the download, which then
                // takes over sending message 0. Every other result shows a toast and ends the
                // refresh here.
                if(codeResponse != null && 200 == codeResponse.code){
                	RegisterCodeModel data = codeResponse.data;
                	if(data != null && !TextUtils.isEmpty(data.code)){
                		loadCodeImage(codeImage,data.code);
                		return;
                	}
                }
                toast(codeResponse);
        		refreshHandler.sendEmptyMessage(0);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
        		// Network or parse failures only re-enable refreshing; no message is shown.
        		refreshHandler.sendEmptyMessage(0);
            }

            @Override
            public void onNext(Object o) {
                handleCodeResponse((RegisterCodeResponse)o);
            }
        },
        "+" + countryCode,
        cellphone,
        "login"
       );
	}
	
	/**
	 * Downloads the image on a new thread over a plain HttpURLConnection with 10-second connect
	 * and read timeouts and caching off, decodes it, and posts it to the UI thread. The view is
	 * sized to 1.5 times the bitmap, so a 100 x 40 image gets a 150 x 60 box.
	 */
	private void loadCodeImage(final ImageView imageView, final String url) {
		if (imageView != null && !TextUtils.isEmpty(url)) {
			  new Thread(new Runnable() {
				    public void run() {
				    	Runtime.getRuntime().gc();
				        try {
					  	      URL imgurl = new URL(url);
					  	      HttpURLConnection conn = (HttpURLConnection)imgurl.openConnection();
					  	      conn.setConnectTimeout(10 * 1000);
					  	      conn.setReadTimeout(10*1000);
					  	      conn.setUseCaches(false);
					  	      conn.connect();
					  	      // Any status other than 200 leaves the previous image in place and
					  	      // shows no message.
					  	      if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
					  	        InputStream inStream = conn.getInputStream();
					  	        final Bitmap bitmap = BitmapFactory.decodeStream(inStream);
					  	        runOnUiThread(new Runnable() {
					    	        public void run() {
					    	          if (bitmap != null) {
					    	        	ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					    	        	lp.height = (int) (bitmap.getHeight() * 1.5);
					    	        	lp.width = (int) (bitmap.getWidth() * 1.5);
					    	        	imageView.setLayoutParams(lp);
					    	        	imageView.setImageBitmap(bitmap);
					    	          }
					    	        }
					    	    });
					  	      }
				        } catch (Exception e) {
					  	      e.printStackTrace();
					  	      LogUtil.e(e.toString());
				        } finally {
				        	// Runs after success, failure or exception alike, so the spinner
				        	// always stops and canChangeCode is always restored.
				        	refreshHandler.sendEmptyMessage(0);
				        }
				    }
			  }).start();
		} else {
			refreshHandler.sendEmptyMessage(0);
		}
	}
	
	private void checkLogin(String code) {
		// The dialog is closed by onCompleted or onError, not by the response handler.
		showDialog();
	    APIService.verifyLogin(new Observer() {
            public void handleLoginResponse(final VerifyLoginResponse loginResponse) {
                // 200 is a full login: profile fields, token and gesture flags go to shared
                // preferences, the wrong-gesture counter is reset and the main screen opens. 225
                // means an extra security check, so only the fields that verification screen uses
                // are stored. 220 shows its mapped error and closes this screen; any other code
                // only shows the server message.
                if (loginResponse.code == 200) {
                    //保存用户信息
                	SharedPrefsHelper.putValue("countryCode", loginResponse.data.countryCode);
                	SharedPrefsHelper.putValue("cellphone", loginResponse.data.cellphone);
                	SharedPrefsHelper.putValue("vipInfo",new Gson().toJson(loginResponse.data.vipInfo));
                	SharedPrefsHelper.putValue("defaultVoice", loginResponse.data.personalSettings.globalBell);
                	SharedPrefsHelper.putValue("userId",loginResponse.data.userId);
                	SharedPrefsHelper.putValue("token", loginResponse.data.token);
                	SharedPrefsHelper.putValue("isOpenLocation",loginResponse.data.personalSettings.isOpenLocation);
                	SharedPrefsHelper.putValue("verifyEmail",loginResponse.data.verifyEmail);
                	SharedPrefsHelper.putValue("safeQuestion",loginResponse.data.safeQuestion);
                	SharedPrefsHelper.putValue("securityCellphone",loginResponse.data.securityCellphone);
                    SharedPrefsHelper.putValue("gesturePasswordCommon",loginResponse.data.gesturePasswordCommon);
                    SharedPrefsHelper.putValue("gesturePasswordPrivacy",loginResponse.data.gesturePasswordPrivacy);
					SharedPrefsHelper.putValue("isLogin",true);
                	SharedPrefsHelper.putValue("pricyModel", "0");
                	SharedPrefsHelper.putValue("contactStatus",loginResponse.data.contactStatus);
                	SharedPrefsHelper.putValue("customGesturePwd",loginResponse.data.personalSettings.customGesturePwd);
                    SharedPrefsHelper.putValue("privacyGesturePwd",loginResponse.data.personalSettings.privacyGesturePwd);
                    SharedPrefsHelper.putValue("GesturePswErrorCount",0);//登录之后把设置密码输入错误次数置零
        			
                	ThreadUtil.getInstance(MetalkCheckCodeActivity.this).getFixedThreadPool().execute(new Runnable() {
						public void run() {
							// This saves under the userId taken from the intent extras, while
							// preferences above get loginResponse.data.userId.
							ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(),userId,loginResponse.data.personalSettings);
						}
					});
                	MySkinCompatManager.getInstance().loadSkin();
                	enterMainScreen(loginResponse.data.userId);
                } else if(loginResponse.code == 225) {//需要安全验证
                	SharedPrefsHelper.putValue("userId",loginResponse.data.userId);
                	SharedPrefsHelper.putValue("verifyEmail",loginResponse.data.verifyEmail);
                	SharedPrefsHelper.putValue("safeQuestion",loginResponse.data.safeQuestion);
                	SharedPrefsHelper.putValue("securityCellphone",loginResponse.data.securityCellphone);
                	MySkinCompatManager.getInstance().loadSkin();
                	Intent it = new Intent(MetalkCheckCodeActivity.this,MetalkLoginVerificationActivity.class);
                	it.putExtra("type", "authentication");
                	startActivity(it);
                }
                else if(loginResponse.code == 220){
                    String errorMsg = ErrorCodeUtil.getErrorMsg(loginResponse.code,"",MetalkCheckCodeActivity.this);
                    toast(errorMsg);
                    finish();
                }
                else {
					toast(loginResponse);
				}
            }

            @Override
            public void onCompleted() {
            	dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
            	dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleLoginResponse((VerifyLoginResponse) o);
            }
        },
        code,
        "+" + countryCode,
        cellphone,
        StringHandler.md5(password),
        "login"
       );
	}

	private void enterMainScreen(String userId){
	 	// RESULT_OK reaches the caller if it started this screen with startActivityForResult.
	 	setResult(RESULT_OK, new Intent());
	 	Intent it = new Intent(MetalkCheckCodeActivity.this,MetalkMainActivity.class);
    	startActivity(it);
	    finish();
	}
}
