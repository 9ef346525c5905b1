/*
 * Drives a withdrawal from the wallet to a WeChat account (type extra "1") or an Alipay account
 * (any other type). initView sets the labels and hints for the chosen channel and posts a balance
 * query. The reply fills the balance text, the upper limits and the counter that gates the submit
 * button. Each edit to the amount or account field rechecks through updateCommitButton whether
 * submit may be enabled. Submitting validates the input again and opens WalletPasswordActivity for
 * a password, and onActivityResult posts the amount and that password to the withdrawal endpoint,
 * closing the screen when the server reports success.
 */
package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.WalletModelString;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.ConfirmDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

/**
 * 提现页面
 */
public class TakeMoneyActivity extends BaseReciveActivity {
	TopBarTitleView titleBar;
	private RelativeLayout container;
	private TextView amountLabel;
	private TextView titleLabel;
	private TextView hintLabel;
	private TextView rangeText;
	EditText accountEdit;//支付宝或微信账号
	EditText amountEdit;//提取金额
	private ConfirmDialog payDialog;
	String type = "";
	int moneyType = 2;//1、微信閙  2、支付宝钱包
	TextView balanceText;//余额
	/**
	 * maxBalance and maxLimit both receive the balance from the query reply. The Alipay check uses
	 * maxBalance and the WeChat check uses maxLimit; both stay 0 until a successful reply.
	 */
	float maxBalance = 0;
	float maxLimit = 0;
	/**
	 * Counts successful balance replies; while it is 0 the submit button stays disabled whatever
	 * is typed.
	 */
	int selectedCount = 0;
	List<String> items = new ArrayList<String>();

	// 金额和账号都已填写且金额在可提取范围内时才允许提交
	static void updateCommitButton(TakeMoneyActivity activity) {
		// The amount must lie within the channel's fixed range and not exceed the balance. Example
		// with a balance of 120.00: Alipay accepts 60 but rejects 130 (above the balance) and 40
		// (below 50). WeChat accepts 15 but rejects 150, which is within 200 but above the
		// balance.
		if(activity.selectedCount > 0){
			String amount = activity.amountEdit.getText().toString().trim();
			String account = activity.accountEdit.getText().toString().trim();
			if(amount != null && account != null && !"".equals(account) && !"".equals(amount)){
				// moneyType 2 uses the range 50 to 1000; any other value falls to the range 10 to
				// 200.
				if(activity.moneyType == 2){
					if(Float.parseFloat(amount) >= 50.0F && Float.parseFloat(amount) <= activity.maxBalance
							&& Float.parseFloat(amount) <= 1000.0F){
						activity.titleBar.setRightEnabled(true);
					}else{
						activity.titleBar.setRightEnabled(false);
					}
				}else if(Float.parseFloat(amount) >= 10.0F && Float.parseFloat(amount) <= activity.maxLimit
						&& Float.parseFloat(amount) <= 200.0F){
					activity.titleBar.setRightEnabled(true);
				}else{
					activity.titleBar.setRightEnabled(false);
				}
			}else{
				activity.titleBar.setRightEnabled(false);
			}
		}else{
			activity.titleBar.setRightEnabled(false);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type");
		}
		LogUtil.debug("=======type====>"+type);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_take_money);
		titleBar = (TopBarTitleView)findViewById(R.id.title_bar);
		titleBar.setLeftImage(R.drawable.black_back_icon);
		// Submit starts disabled; only updateCommitButton turns it on.
		titleBar.setRightEnabled(false);
		titleBar.setTitleText(getResources().getString(R.string.money_outunt));//提现
		titleBar.setRightText(getResources().getString(R.string.commit_text));
		container = (RelativeLayout)findViewById(R.id.container);
		amountLabel = (TextView)findViewById(R.id.amountLabel);
		balanceText = (TextView)findViewById(R.id.balanceText);//余额
		rangeText = (TextView)findViewById(R.id.rangeText);//可提取范围
		hintLabel = (TextView)findViewById(R.id.hintLabel);//支付宝、微信提示
		titleLabel = (TextView)findViewById(R.id.titleLabel);//支付宝提现、微信提现
		amountEdit = (EditText)findViewById(R.id.amountEdit);
		accountEdit = (EditText)findViewById(R.id.accountEdit);
		balanceText.setText("0.00");

		// The limits in the hint and range texts are written here as literals and must be kept in
		// line with the numbers in updateCommitButton and onRightClick.
		if("1".equals(type)){
			moneyType = 1;
			titleLabel.setText(getResources().getString(R.string.wxpay_outcount));//微信提现
			amountLabel.setText(getResources().getString(R.string.wxchat_count));//微信账号
			hintLabel.setText(getResources().getString(R.string.wxpay_onechance));
			amountEdit.setHint(getResources().getString(R.string.oncemost)+"10.00"+getResources().getString(R.string.yuan));
			rangeText.setText(getResources().getString(R.string.needmore)+" 200.00"+getResources().getString(R.string.wxpay_outformost));
		}else{
			moneyType = 2;
			titleLabel.setText(getResources().getString(R.string.alipay_take));
			amountLabel.setText(getResources().getString(R.string.alibus_count));
			hintLabel.setText(getResources().getString(R.string.alipay_onechance));
			amountEdit.setHint(getResources().getString(R.string.alipay_oncemost)+"50.00"+getResources().getString(R.string.alipay_yuan));
			rangeText.setText(getResources().getString(R.string.alipay_needmore)+" 1000.00"+getResources().getString(R.string.alipay_outformost));
		}
		// The loading dialog comes from the base class. It stays up until the balance reply or
		// error arrives.
		if(loadingDialog != null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
		//查询钱包余额
		LogUtil.debug("getWalletMoneyCount\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\u300b");
		final RequestQueue queue2 = VolleyManager.getIntance(TakeMoneyActivity.this).getNormalQueue();
		GsonRequest<WalletModelString> getRemainingBalanceRequest = new GsonRequest<WalletModelString>
		(Method.POST, ApiUrls.MONEY+"/wallet/getRemainingBalance", WalletModelString.class, new Listener<WalletModelString>() {
			@Override
			public void onResponse(WalletModelString model) {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				LogUtil.debug( "getRemainingBalance onResponse:" + model.toString());

				// Only a success code changes state. The balance is shown with two decimals (12.5
				// becomes "12.50") and copied into both limits, and selectedCount is raised.
				// Submit can then be enabled, but only on the next edit, because
				// updateCommitButton is not called here. Result code 99991300 changes nothing, and
				// any other code shows the server's message.
				if(model != null && !"".equals(model.toString())){
					if(ApiUrls.APP_SUCCESS_CODE.equals(model.getResultCode())){
						double amount = model.getBalance();
						String amounts = String.format("%.2f", amount);
						balanceText.setText(amounts);
						maxBalance = maxLimit = (float) amount;
						selectedCount++;
					}else if("99991300".equals(model.getResultCode())){
						//  钱包未开通
					}else{
						Toast.makeText(TakeMoneyActivity.this, model.getResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				// Cancelling by tag after the reply drops any other still-queued request with the
				// same tag on this queue.
				queue2.cancelAll("getRemainingBalance");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.debug( "getRemainingBalance onErrorResponse:" + error.getMessage());
				queue2.cancelAll("getRemainingBalance");
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			}
		});
		getRemainingBalanceRequest.setTag("getRemainingBalance");
		queue2.add(getRemainingBalanceRequest);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Making the loading dialog cancelable lets the user dismiss it while a request is
		// pending; the request itself keeps running.
		if(loadingDialog != null){
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}

		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateCommitButton(TakeMoneyActivity.this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateCommitButton(TakeMoneyActivity.this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
		});
		
		titleBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			public void onRightIvClick() {

			}

			@Override
			public void onRightClick(android.view.View v) {
				//提取金额
				final String amount = amountEdit.getText().toString().trim();
				// Submit repeats the checks on its own, in this order: empty amount, non-positive
				// amount, empty account, then the channel range. It stops at the first failure
				// with a toast or a field error. The balance ceiling is applied only through the
				// button state in updateCommitButton.
				if("".equals(amount)){
					if("1".equals(type)){//微信
						Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.wx_count), Toast.LENGTH_SHORT).show();
					}else{//支付宝
						Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.alibus_count), Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// The trimmed text is parsed as a float; "0" or "0.00" stops here.
				if(Float.valueOf(amount)<=0){
					amountEdit.setError(getResources().getString(R.string.more_than_balance));
					return;
				}
				//账号不能为空
				String wxChat = accountEdit.getText().toString().trim();
				if("".equals(wxChat)){
					if("1".equals(type)){//微信
						Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.wechat_errorname), Toast.LENGTH_SHORT).show();
					}else{//支付宝
						Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.alipaybus_nonull), Toast.LENGTH_SHORT).show();
					}
					return;
				}

				// The range test uses type rather than moneyType; initView derived moneyType from
				// the same extra, so both select the same channel.
				if("1".equals(type)){//微信
					if(Float.valueOf(amount)<10||Float.valueOf(amount)>200.00){
						amountEdit.setError(getResources().getString(R.string.wx_amont_err));
						return;
					}
				}else{//支付宝
					if(Float.valueOf(amount)<50||Float.valueOf(amount)>1000.00){
						amountEdit.setError(getResources().getString(R.string.alipay_amontReq));
						return;
					}
				}

				// AccountUtil.checkAccount must pass before the password screen opens. Request
				// code 1 is what onActivityResult waits for.
				if(!AccountUtil.checkAccount(TakeMoneyActivity.this)){
					return;
				}else{
					Intent it = new Intent(TakeMoneyActivity.this,WalletPasswordActivity.class);
					it.putExtra("type", 1);
					startActivityForResult(it, 1);
				}
			}

			public void onLeftLabelClick() {

			}

			@Override
			public void onLeftClick(android.view.View v) {
				//返回
				TakeMoneyActivity.this.finish();
			}

			public void onLeftBtnClick() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the password screen returned OK for request 1. The amount is re-read from
		// the field now, so it is whatever the field holds when the password screen closes.
		if(resultCode == RESULT_OK && requestCode==1){
			String pwd = data.getStringExtra("pwd");
			final String amount = amountEdit.getText().toString().trim();
			//提现
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
			}
			LogUtil.debug("getmoneyOunt\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\u300b");
			final RequestQueue queue = VolleyManager.getIntance(TakeMoneyActivity.this).getNormalQueue();
			// The amount and password go to the request as the last two constructor arguments,
			// after the success and error listeners.
			GsonRequest<WalletModelString> getMoneyOutRequest = new MoneyOutRequest<WalletModelString>
			(Method.POST, ApiUrls.MONEY+"/wallet/moneyOutNew", WalletModelString.class, new Listener<WalletModelString>() {
				@Override
				public void onResponse(WalletModelString model) {
					LogUtil.debug( "getmoneyOunt onResponse:" + model.toString());
					if(model != null && !"".equals(model.toString())){
						// On success the screen finishes right after the toast and returns to
						// whichever screen launched it. When that is WallelActivity, its onResume
						// queries the balance again.
						if(ApiUrls.APP_SUCCESS_CODE.equals(model.getResultCode())){
							if(loadingDialog != null && loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							Toast.makeText(TakeMoneyActivity.this, "提现已提交,24小时内到账", Toast.LENGTH_LONG).show();
							finish();
						}else if("99991300".equals(model.getResultCode())){
							//  钱包未开通
						}else{
							if(loadingDialog != null && loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							Toast.makeText(TakeMoneyActivity.this, model.getResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
					queue.cancelAll("getmoneyOunt");
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.debug( "getmoneyOunt onErrorResponse:" + error.getMessage());
					queue.cancelAll("getmoneyOunt");
					Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
			},amount,pwd);
			getMoneyOutRequest.setTag("getmoneyOunt");
			queue.add(getMoneyOutRequest);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialogs still showing so none stays attached to the window of the
		// destroyed activity.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(payDialog != null && payDialog.isShowing()){
			payDialog.dismiss();
		}
	}
}
