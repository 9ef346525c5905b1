/*
 * Shows a pattern-lock screen whose prompt, colour and reaction depend on the integer "type" extra
 * (0, 1 or 2), and talks to the server through three Volley requests. When the view is built it
 * fetches the stored password into the password field. In mode 2, a drawn value reported through
 * onOverlimit is compared with that field: a match opens PrivatePasswordSettingActivity and
 * finishes this screen, and the fifth consecutive miss calls refreshPassword. A value reported
 * through onLoginSuccess is checked by the server through verifyPassword instead. Each request
 * shows a non-cancellable loading dialog that both of its listeners dismiss, and server codes 1200
 * or 1100 reaching updateView log the user out.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetPassWordModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.PasswordLockView;
import com.pridania.secretchat.ui.view.PasswordLockView.OnPasswordLockListener;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TipDialog.OnTipDialogClickListener;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

public class PrivatePasswordActivity extends BaseReciveActivity implements View.OnClickListener, View.OnTouchListener {
	TopBarTitleView topBar;
	TextView tipText;
	PasswordLockView passwordLock;
	TipDialog pwdDialog;
	/**
	 * Mode taken from the "type" extra; stays 0 when the activity is started without extras, and
	 * every branch below picks its prompt and reaction from it.
	 */
	int passwordType = 0;
	int defaultType = 1;
	/**
	 * Consecutive wrong mode-2 entries; reaching 5 calls refreshPassword, and only a successful
	 * refresh sets it back to 0.
	 */
	int failCount = 0;
	/**
	 * Set to 3 for mode 0 and to 5 for modes 1 and 2 in initView.
	 */
	int maxLength = 3;
	/**
	 * Password fetched from the server; null until the GetPassWordRequest response arrives, so a
	 * mode-2 check made before then only shows the not-set toast.
	 */
	String password;
	boolean passwordReset = false;
	private Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Bundle.getInt returns 0 for a missing key, so an intent whose extras lack "type"
			// also selects mode 0.
			passwordType = data.getInt("type");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activty_private_password_layout);
		topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
		topBar.setTitle(getResources().getString(R.string.passwordMode));
		tipText = (TextView) findViewById(R.id.password_tip_text);
		passwordLock = (PasswordLockView) findViewById(R.id.password_lock);
		topBar.setLeftImageResource(R.drawable.topbar_back_as);
		pwdDialog = new TipDialog(PrivatePasswordActivity.this);
		// The dialog is made non-cancellable so the user cannot dismiss it while the password
		// fetch is still running.
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		GetPassWordRequest passwordRequest = new GetPassWordRequest(this, UrlBuilder.b(getApplicationContext()),
				GetPassWordModel.class, new Listener<GetPassWordModel>() {

					@Override
					public void onResponse(GetPassWordModel response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// Keeps the fetched value for the local comparison in onOverlimit; a
						// response with no data object would fail here.
						password = response.getDatas().getPassword();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// A failed fetch goes straight to a server-side refresh, which then shows
						// its own notice or error.
						refreshPassword();
						Toast.makeText(PrivatePasswordActivity.this,
								ErrorCodeUtil.convertErrorCode(PrivatePasswordActivity.this, error.getLocalizedMessage()),
								Toast.LENGTH_SHORT).show();
					}

				});
		// The request runs asynchronously, so the field assigned in onResponse is still null when
		// the lines after this run.
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(passwordRequest);
		new StringBuilder("====普通模式的密码=====================>").append(password);
		DebugLog.a();
		// Each mode sets its own prompt and length; a type outside 0 to 2 keeps the layout's
		// default text and maxLength 3.
		if (passwordType == 1) {
			tipText.setText(R.string.setPasswordGestures);
			maxLength = 5;
		} else if (passwordType == 0) {
			tipText.setText(R.string.input_password);
			tipText.setTextColor(getResources().getColor(R.color.carsh_blue));
			maxLength = 3;
		} else if (passwordType == 2) {
			tipText.setText(R.string.input_privat_password);
			tipText.setTextColor(getResources().getColor(R.color.red));
			maxLength = 5;
		}
		passwordLock.a(new OnPasswordLockListener() {
			@Override
			public void onResult(int password, String message, int code) {
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onOverlimit(String savePassword) {
				// Modes 0 and 1 only show a hint and clear the pattern; the real check runs only
				// in mode 2.
				if (passwordType == 0) {
					tipText.setText(R.string.passwordTip);
					passwordLock.setPassword(0);
				} else if (passwordType == 1) {// 设置
					tipText.setText(R.string.passwordTip2);
					passwordLock.setPassword(0);
				} else if (passwordType == 2) {// 验证
					// With no password fetched, the attempt is rejected without counting it as a
					// failure and without clearing the pattern.
					if(password == null || password.length() < 1){
						Toast.makeText(PrivatePasswordActivity.this, "您尚未设置隐私模式密码", Toast.LENGTH_SHORT).show();
						return;
					}
					// Plain string comparison with the fetched value, for example a drawn "12345"
					// against a stored "12345" succeeds.
					if (savePassword != null && password != null && savePassword.equals(password)) {
						// 验证成功
						//弹出隐匿的设置页面
						Intent intent = new Intent(PrivatePasswordActivity.this, PrivatePasswordSettingActivity.class);
						startActivity(intent);
						finish();
                    } else {
						// Example: four earlier misses leave failCount at 4, this miss makes it 5
						// and triggers a refresh, and on that path the pattern is not cleared
						// here.
						++failCount;
						if (failCount >= 5) {
							refreshPassword();
						}else{
					// 验证失败
							tipText.setText(R.string.passwordFail);
							passwordLock.setPassword(0);
						}
					}
				}
			}

			@Override
			public void onLoginSuccess(String savePassword) {
				// Unlike onOverlimit, this path lets the server decide whether the drawn value is
				// correct.
				verifyPassword(savePassword);
			}

			@Override
			public void onLoginFail(String savePassword) {
			}
		});
	}

	/**
	 * Sends the drawn value to the server; a response with code 0 opens the settings screen and
	 * finishes this one, any other code only closes the loading dialog, and a network error shows
	 * a toast and clears the pattern.
	 */
	public final void verifyPassword(String savePassword) {
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		VerifyPasswordRequest passwordRequest = new VerifyPasswordRequest(PrivatePasswordActivity.this,
				UrlBuilder.b(getApplicationContext()), Model.class,
				new Listener<Model>() {
					@Override
					public void onResponse(Model response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
						// Only code 0 counts as a match; every other code leaves the screen as it
						// is.
						if(response.getCode() == 0){
							//验证成功
							//弹出隐匿的设置页面
							Intent intent = new Intent(PrivatePasswordActivity.this, PrivatePasswordSettingActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(PrivatePasswordActivity.this,
								ErrorCodeUtil.convertErrorCode(PrivatePasswordActivity.this, arg0.getLocalizedMessage()),
								Toast.LENGTH_SHORT).show();
						// Same per-mode reset as onOverlimit, except that mode 2 keeps its current
						// prompt text.
						if (passwordType == 0) {
							tipText.setText(R.string.passwordTip);
							passwordLock.setPassword(0);
						} else if (passwordType == 1) {// 设置
							tipText.setText(R.string.passwordTip2);
							passwordLock.setPassword(0);
						} else if (passwordType == 2) {// 验证
							passwordLock.setPassword(0);
						}
					}
				}, savePassword);
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(passwordRequest);
	}

	/**
	 * Asks the server to refresh the password; success shows a notice dialog and zeroes failCount
	 * so another five attempts are allowed, and failure shows the mapped error and restores the
	 * mode's original prompt.
	 */
	public final void refreshPassword() {
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		RefreshPasswordRequest refreshPasswordRequest = new RefreshPasswordRequest(PrivatePasswordActivity.this, UrlBuilder.b(getApplicationContext()),
				Model.class, new Listener<Model>() {
					@Override
					public void onResponse(Model response) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						pwdDialog.a(getResources().getString(R.string.Notice),getResources().getString(R.string.password_full_refresh));
						// Reset only after the server confirms, so a failed refresh leaves
						// failCount at 5 or more and the next miss calls refreshPassword again.
						failCount = 0;
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(PrivatePasswordActivity.this,
								ErrorCodeUtil.convertErrorCode(PrivatePasswordActivity.this,arg0.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                        if (passwordType == 0) {
                            tipText.setText(R.string.input_password);
                        } else if (passwordType == 1) {// 设置
                            tipText.setText(R.string.setPasswordGestures);
                        } else if (passwordType == 2) {// 验证
                            tipText.setText(R.string.input_privat_password);
                        }
                    }
				});
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(refreshPasswordRequest);
	}

	@Override
	protected void initWidgetActions() {
		// The right-hand button closes the notice dialog shown after a refresh.
		pwdDialog.a(new OnTipDialogClickListener() {
			@Override
			public void left() {
			}

			@Override
			public void right() {
				pwdDialog.dismiss();
			}
		});
	}

	@Override
	protected void updateView(Object arg0, int code) {
		super.updateView(arg0, code);
		// Error results show a toast; anything else is cast to BaseModel, so every non-error
		// result must extend it.
		if (arg0 instanceof ErrorModel) {
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(PrivatePasswordActivity.this, ((ErrorModel) arg0).getErrorCode()),
					Toast.LENGTH_SHORT).show();
		} else {
			BaseModel model = (BaseModel) arg0;
			// 1200 and 1100 empty the pending task queue first so no queued request runs after
			// logout.
			if (model.getCode() == 1200 || model.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.a(this, clientId, sAllActivities);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		KeyboardUtil.a(PrivatePasswordActivity.this);
		switch (id) {

		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
