/*
 * Shows the wallet home screen, with the balance and entries for withdrawal, payment methods,
 * transaction records, payment password, security centre and recharge or exchange. onResume posts
 * a balance query each time the screen comes to the front. The reply sets the shared fields
 * hasPassword, payPassword and pendingCount, which onClick reads to decide whether an entry opens
 * its screen directly or first shows a tip. Taps are debounced in onClick, and one TipDialog is
 * reused, with each branch installing its own agree action right after showing the tip.
 */
package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.view.View;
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
import com.pridania.secretchat.ui.SecurityActivity;
import com.pridania.secretchat.ui.WalletSetPasswordActivity;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

/**
 * 钱包引导页
 */
public class WallelActivity extends BaseReciveActivity implements View.OnClickListener{
	private TopBarTitleView titleBar;
	private RelativeLayout withdrawLayout;
	private RelativeLayout payWayLayout;//支付方式
	private RelativeLayout payRecordLayout;//交易记录
	private RelativeLayout setPasswordLayout;//设置密码
	private RelativeLayout securityLayout;//安全中心
	private RelativeLayout changeLayout;//充值、兑换
	TextView balanceLabel;//余额
	TextView earningsText;//累计收益
	TipDialog dialog;
	String payPassword;//"1" once the balance reply says a payment password is set, else ""
	boolean hasPassword = false;//the balance reply has come (wallet opened)
	/**
	 * Starts at construction time, so taps within the first 500 ms after the activity is created
	 * are ignored as well.
	 */
	long lastClickTime = System.currentTimeMillis();
	int pendingCount = 0;//待审核数
	float balanceLimit = 0;
	float pendingLimit = 0;
	List<String> items = new ArrayList<String>();
	
	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_wallet_layout);
		titleBar = (TopBarTitleView)findViewById(R.id.title_bar);
		withdrawLayout = (RelativeLayout)findViewById(R.id.withdrawLayout);
		payWayLayout = (RelativeLayout)findViewById(R.id.payWayLayout);
		payRecordLayout = (RelativeLayout)findViewById(R.id.payRecordLayout);
		setPasswordLayout = (RelativeLayout)findViewById(R.id.setPasswordLayout);
		securityLayout = (RelativeLayout)findViewById(R.id.securityLayout);
		changeLayout = (RelativeLayout)findViewById(R.id.changeLayout);
		withdrawLayout.setOnClickListener(this);
		payWayLayout.setOnClickListener(this);
		payRecordLayout.setOnClickListener(this);
		setPasswordLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		titleBar.setLeftImage(R.drawable.black_back_icon);
		titleBar.setTitleText(getResources().getString(R.string.herearnings));
		balanceLabel = (TextView)findViewById(R.id.balanceLabel);
		earningsText = (TextView)findViewById(R.id.earningsText);
		// One TipDialog serves all entries; each onClick branch that shows it then replaces its
		// click listener, so the agree action belongs to the latest tip.
		dialog = new TipDialog(this);
		
	}

	@Override
	protected void initWidgetActions() {}

	@Override
	public void onClick(View v) {
		long cuttentTime = System.currentTimeMillis();
		// A tap less than 500 ms after the last accepted tap is dropped without moving
		// lastClickTime. Example: a tap accepted at 1000, then a tap at 1300 is dropped, and one
		// at 1600 goes through because it is 600 ms after 1000.
		if(cuttentTime-lastClickTime<500){
			return;
		}
		lastClickTime = cuttentTime;
		switch (v.getId()) {
		// A tap here before the first successful balance reply does nothing and shows no message,
		// because hasPassword is still false.
		case R.id.withdrawLayout://提现
			// Withdrawal proceeds only once the balance reply has come. It then checks for a
			// payment password, then for pending items, and only then offers the withdrawal screen.
			if(hasPassword){//已查到
				if(payPassword == null || "".equals(payPassword)){//未设置支付方式
					dialog.showTip(getResources().getString(R.string.wallet_dialog_title), getResources().getString(R.string.no_paypassword), true, true);
					dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
						@Override
						public void agreeDialogClick() {
							//未设置支付方式
							startActivity(new Intent(WallelActivity.this, WalletSetPasswordActivity.class).putExtra("type", "2"));
						}
					});
					return;
				}
				if(pendingCount>0){//有待审核金额，请先处理
					dialog.showTip(getResources().getString(R.string.wallet_dialog_title), 
							getResources().getString(R.string.pay_adout_count)+pendingCount
							+getResources().getString(R.string.payinall), true, true);
					dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
						@Override
						public void agreeDialogClick() {
							//待处理支付记录
							PayRecordActivity.isMoneyOnt = true;
							// The static flag on PayRecordActivity is set just before launching
							// it. The plain transaction-record entry below opens the same screen
							// without touching the flag.
							startActivity(new Intent(WallelActivity.this, PayRecordActivity.class));
						}
					});
					return;
				}
				//跳转至提现页面
				dialog.showTip(getResources().getString(R.string.wallet_dialog_title), getResources().getString(R.string.to_bankfor_take), true, true);
				dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
					@Override
					public void agreeDialogClick() {
						startActivity(new Intent(WallelActivity.this, TakeMoneyActivity.class));
					}
				});
			}
			break;
		case R.id.payWayLayout://支付方式
			startActivity(new Intent(WallelActivity.this, PayWayActivity.class));
			break;
		case R.id.payRecordLayout://交易记录
			startActivity(new Intent(WallelActivity.this, PayRecordActivity.class));
			break;
		case R.id.setPasswordLayout://设置付款密码
			// Without a payment password, the dialog sends the user to WalletSetPasswordActivity
			// to set one ("2"). The "0" extra below, checking it, is used only when a password exists.
			if(payPassword == null || "".equals(payPassword)){//未设置支付方式
				dialog.showTip(getResources().getString(R.string.wallet_dialog_title), getResources().getString(R.string.no_paypassword), true, true);
				dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
					@Override
					public void agreeDialogClick() {
						//未设置支付方式
						startActivity(new Intent(WallelActivity.this, WalletSetPasswordActivity.class).putExtra("type", "2"));
					}
				});
				return;
			}
			Intent intent2 = new Intent(WallelActivity.this, WalletSetPasswordActivity.class);
			intent2.putExtra("type", "0");
			startActivity(intent2);
			break;
		case R.id.securityLayout://安全中心
			// Same password gate as withdrawal, followed by AccountUtil.checkAccount.
			// SecurityActivity opens only when both pass, with an int type extra of 6.
			if(payPassword == null || "".equals(payPassword)){//未设置支付方式
				dialog.showTip(getResources().getString(R.string.wallet_dialog_title), getResources().getString(R.string.no_paypassword), true, true);
				dialog.setDialogClickListener(new TipDialog.DialogClickListener() {
					@Override
					public void agreeDialogClick() {
						//未设置支付方式
						startActivity(new Intent(WallelActivity.this, WalletSetPasswordActivity.class).putExtra("type", "2"));
					}
				});
				return;
			}
			if(!AccountUtil.checkAccount(this)){
				return;
			}else{
				Intent intent = new Intent(this, SecurityActivity.class);
				intent.putExtra("type",6);
				startActivity(intent);
			}
			break;
		case R.id.changeLayout://充值、兑换

			// onResume shows this entry only after a successful reply with a balance above zero,
			// and hides it for a zero balance or result code 99991300.
			startActivity(new Intent(this, ChangMoneyActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//查询钱包余额
		final RequestQueue queue = VolleyManager.getIntance(WallelActivity.this).getNormalQueue();
		GsonRequest<WalletModelString> getWalletPwdRequest = new GsonRequest<WalletModelString>
		(Method.POST, ApiUrls.MONEY+"/wallet/getRemainingBalance", WalletModelString.class, new Listener<WalletModelString>() {
			@Override
			public void onResponse(WalletModelString model) {
				LogUtil.debug( "getRemainingBalance onResponse:" + model.toString());

				if(model != null && !"".equals(model.toString())){
					if(ApiUrls.APP_SUCCESS_CODE.equals(model.getResultCode())){
						double amount = model.getBalance();
						String amounts = String.format("%.2f", amount);
						balanceLabel.setText(amounts);
						hasPassword = true;
						// A getIsSetPwd() of 1 becomes "1" and any other value becomes "", the two
						// forms the onClick checks test for.
						payPassword = model.getIsSetPwd() == 1 ? "1" : "";
						pendingCount = model.getPendingCount();
						if(amount>0){
							changeLayout.setVisibility(View.VISIBLE);
						}else{
							changeLayout.setVisibility(View.GONE);
						}
					}else if("99991300".equals(model.getResultCode())){
						//  钱包未开通
						balanceLabel.setText("0.00");
						changeLayout.setVisibility(View.GONE);
					}else{
						// Other result codes, like network errors, leave the earlier balance,
						// hasPassword, payPassword and pendingCount unchanged.
						Toast.makeText(WallelActivity.this, model.getResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				queue.cancelAll("getRemainingBalance");
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.debug( "getRemainingBalance onErrorResponse:" + error.getMessage());
				queue.cancelAll("getRemainingBalance");
				Toast.makeText(WallelActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
			}
		});
		getWalletPwdRequest.setTag("getRemainingBalance");
		queue.add(getWalletPwdRequest);
	}

}
