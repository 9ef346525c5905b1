/*
 * Shows the login-complete screen, whose one button goes to LoginFinishCompleteClickListener; it
 * loads no data and ignores request results.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

public class LoginFinishActivity extends BaseActivity{

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_finish);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.login_finish_complete).setOnClickListener(new LoginFinishCompleteClickListener(this));
	}

	@Override
	protected void updateView(Object result, int statusCode) {
	}

}
