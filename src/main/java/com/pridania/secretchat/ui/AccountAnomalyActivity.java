/*
 * Shows an account-anomaly notice chosen by the intent's type extra, and enables the action button
 * only when the isHave extra is 1. initData must run before initView and initWidgetActions,
 * because both read the fields it fills from the extras. The hardware back key opens
 * SecondLoginNewActivity and finishes this screen instead of simply returning.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 账号异常
 */
public class AccountAnomalyActivity extends BaseActivity {

	int type;
	private TopBarTitleView topBar;
	TextView messageText;
	private int isHave;
	private Button actionButton;
	String loginName;
	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	type = extras.getInt("type");
        	loginName = extras.getString("loginName"); 
			// Makes the login name start with a plus sign: "123" becomes "+123", while a name that
			// already contains "+" anywhere is left as it is.
			if (!loginName.contains("+")) {
				loginName = "+" + loginName;
			}
            isHave = extras.getInt("isHave");
            LogUtil.b("type===>"+type);
        }
	}

	@Override
	protected void initView() {
		setContentView(2130968580);
		topBar = (TopBarTitleView) findViewById(2131427407);
		topBar.setTitle(getResources().getString(
				2131165364));
		topBar.setLeftImageResource(2130837543);
		
		actionButton = (Button) findViewById(2131427443);
		messageText = (TextView) findViewById(2131427442);
		// type 1 selects one message resource; any other value selects the other, including 0 when
		// the extras were absent.
		if (type == 1) {
			messageText.setText(getResources().getString(2131166449));
		}else {
			messageText.setText(getResources().getString(2131166453));
		}
		// isHave 0 greys the button and makes it unclickable, and any other value makes it
		// clickable. A click listener is attached only when isHave is exactly 1.
		if (isHave == 0) {
			actionButton.setClickable(false);
			actionButton.setBackgroundResource(2130837575);
		}else {
			actionButton.setClickable(true);
			actionButton.setBackgroundResource(2130838863);
		}
	}

	@Override
	protected void initWidgetActions() {
		topBar.setTopBarLeftListener(new AnomalyBackListener(this));
		if (isHave == 1) {
			actionButton.setOnClickListener(new AnomalyActionClickListener(this));
		}
		findViewById(2131427444).setOnClickListener(new AboutFourthRowClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,SecondLoginNewActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void updateView(Object response, int requestId) {
		// Closes any loading dialog that is showing. For an ErrorModel it then shows the error
		// code, converted to text, as a short toast; any other response only closes the dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (response != null && response instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) response;
			Toast.makeText(getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(this, errorModel.getErrorCode()),
					Toast.LENGTH_SHORT).show();
			
		}
	}
}
