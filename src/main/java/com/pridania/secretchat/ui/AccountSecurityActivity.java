/*
 * Account and security settings screen. initData reads two values through AccountUtil. initView
 * shows the password status line and queues a GetPassWordRequest on Volley's normal queue.
 * initWidgetActions wires seven rows to their listeners, and onResume refreshes the bound-account
 * label from the contact database each time the screen comes back. Errors that reach updateView
 * are shown as toasts after any loading dialog closes.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.GetPassWordModel;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.model.ErrorModel;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

/**
 * 
 * ClassName:AccountSecurityActivity
 * 
 * @Description 我的账号/绑定账号/安全设置
 */
public class AccountSecurityActivity extends BaseReciveActivity {
	TopBarTitleView topBar;
	TextView statusText;
	boolean hasPassword;
	boolean isResumed = false;

	private View clickableRow;

	TextView bindStatusText;
	private String securityKey;
	protected String boundAccount;

	// 清除已恢复标记
	static boolean resetResumed(AccountSecurityActivity activity) {
		// Always returns false after clearing the flag.
		activity.isResumed = false;
		return false;
	}

	@Override
	protected void initData() {
		super.initData();
		// Must run before initView, which chooses the status text from hasPassword.
		hasPassword = AccountUtil.a(this);
		securityKey = AccountUtil.c(this);
	}

	@Override
	protected void initView() {
		setContentView(2130968578);
		topBar = (TopBarTitleView) findViewById(2131427407);
		topBar.setTitle(getResources()
				.getString(2131165362));
		topBar.setLeftImageResource(2130837543);

		statusText = (TextView) findViewById(2131427433);
		if (hasPassword) {
			statusText.setText(getString(2131165413));
		} else {
			statusText.setText(getString(2131166406));
		}

		clickableRow = findViewById(2131427428);

		bindStatusText = (TextView) findViewById(2131427430);

		// The request is queued once each time the view is built; its result and error go to the
		// two listener objects passed here.
		GetPassWordRequest passwordRequest = new GetPassWordRequest(
				this, UrlBuilder.b(getApplicationContext()),
				GetPassWordModel.class, new GetPassWordResponseListener(this),
				new GetPassWordErrorListener(this));
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue()
				.add(passwordRequest);
	}

	@Override
	protected void initWidgetActions() {
		clickableRow.setOnClickListener(new SecurityBindAccountClickListener(this));

		findViewById(2131427431).setOnClickListener(
				new SecuritySecondRowClickListener(this));

		findViewById(2131427434).setOnClickListener(new SecurityThirdRowClickListener(this));

		findViewById(2131427437).setOnClickListener(new SecuritySixthRowClickListener(this));

		findViewById(2131427436).setOnClickListener(new SecurityFifthRowClickListener(this));

		findViewById(2131427438).setOnClickListener(new SecuritySeventhRowClickListener(this));

		findViewById(2131427435).setOnClickListener(new SecurityFourthRowClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// clickableRow is null until initView sets it, so this check skips the refresh in that
		// case. Otherwise the bound account is looked up with the login name prefixed by "+".
		if (clickableRow != null) {
			boundAccount = ContactDao.j(
					DatabaseManager.a().b(),
					"+" + myInfoModel.getLoginName());
			// Null and empty both count as unbound and show the first string and color; any other
			// value shows the second pair. Both branches clear isResumed, and the flag is set to
			// true again after the block.
			if (boundAccount == null || boundAccount.equals("")) {
				isResumed = false;
				bindStatusText.setText(getResources().getString(
						2131165410));
				bindStatusText.setTextColor(getResources().getColor(
						2131230843));
			} else {
				isResumed = false;
				bindStatusText.setText(getResources().getString(
						2131165411));
				bindStatusText.setTextColor(getResources().getColor(
						2131230725));
			}
		}
		isResumed = true;
	}

	@Override
	protected void updateView(Object response, int requestId) {
		super.updateView(response, requestId);
		// Runs after the base class's handling; an ErrorModel's code is converted to text by
		// ErrorCodeUtil and shown as a short toast.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (response != null && response instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) response;
			Toast.makeText(
					this,
					ErrorCodeUtil.convertErrorCode(this,
							errorModel.getErrorCode()), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
