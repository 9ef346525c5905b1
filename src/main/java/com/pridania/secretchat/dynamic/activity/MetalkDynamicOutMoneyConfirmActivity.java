/*
 * Confirms paying out a bounty on a post and then sends the grant request. The amounts come from
 * intent extras and are drawn when the view is built. Pressing confirm fetches the balance record,
 * whose isSetPwd flag decides between a set-password prompt and the password dialog. Submitting
 * that dialog calls grantReward, which sends the post id, joiner and completer from the intent
 * and, on a 200 reply, returns to the main screen. The base class's showDialog and dismissDialog
 * pair brackets the network calls and is dismissed on every reply or error.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.dialog.VerifyPasswordDialog;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;

import rx.Observer;

public class MetalkDynamicOutMoneyConfirmActivity extends MeTalkScreenLockActivity {

	/**
	 * These fields are filled by MetalkDynamicOutMoneyConfirmActivity_ViewBinding and nulled again
	 * by its unbind.
	 */
	@BindView(R.id.tv_money_type) TextView tv_money_type;
	@BindView(R.id.tv_join_money) TextView tv_join_money;
	@BindView(R.id.tv_total_join_money) TextView tv_total_join_money;
	@BindView(R.id.tv_finish_money) TextView tv_finish_money;
	@BindView(R.id.tv_confirm_money) TextView tv_confirm_money;
	@BindView(R.id.tv_finish_total_money) TextView tv_finish_total_money;
	@BindView(R.id.rl_joinMoney) RelativeLayout rl_joinMoney;
	@BindView(R.id.rl_finishMoney) RelativeLayout rl_finishMoney;
	@BindView(R.id.tv_confirm_out) TextView tv_confirm_out;
	TopView topView;

	private MyAlertDialog alertDialog;
	private Dialog verifyDialog;
	/**
	 * Holds the data from the last balance reply; only its isSetPwd flag is read here.
	 */
	private RemainingBalanceModel.BalanceDetailModel balanceDetail;
	
	private void initMoneyViews() {
		// Any exception, such as an unreadable font asset, is only printed, leaving the views
		// after the failing step with their layout text.
		try {
			boolean isDollar = getIntent().getBooleanExtra("dollar", false);
			tv_money_type.setText(getString(isDollar ? R.string.dollar_symbol : R.string.rmb_symbol));
			Typeface type = Typeface.createFromAsset(mContext.getAssets(), "din_conden.TTF");
			tv_money_type.setTypeface(type);
			
			// Missing extras default to 0, so totals show zero. Example: join_price 2.5 with
			// join_count 4 gives 10.0, and complete_price 5.0 with complete_count 2 gives 10.0.
			// The confirm view then shows "20.0", because Double.toString adds no currency symbol
			// and no fixed decimals.
			double join_price = getIntent().getDoubleExtra("join_price", 0);
			int join_count = getIntent().getIntExtra("join_count", 0);
			double complete_price = getIntent().getDoubleExtra("complete_price", 0);
			int complete_count = getIntent().getIntExtra("complete_count", 0);
			
			tv_join_money.setText(getString(R.string.join_the_bounty, getString(isDollar ? R.string.dollar_with_number : R.string.rmb_with_number, join_price), join_count));
			tv_finish_money.setText(getString(R.string.completed_the_bounty, getString(isDollar ? R.string.dollar_with_number : R.string.rmb_with_number, complete_price), complete_count));
			
			tv_total_join_money.setText(getString(isDollar ? R.string.dollar_with_number : R.string.rmb_with_number, join_price * join_count));
			tv_finish_total_money.setText(getString(isDollar ? R.string.dollar_with_number : R.string.rmb_with_number, complete_price * complete_count));
			
			tv_confirm_money.setText(Double.toString(join_price * join_count + complete_price * complete_count));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestBalance() {
		APIService.getRemainingBalance(new Observer() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(Object response) {
				handleBalance((RemainingBalanceModel) response);
			}
		});
	}

	// 处理余额数据
	private void handleBalance(RemainingBalanceModel response) {
		// A 200 reply with isSetPwd 0 leads to the set-password prompt, and any other 200 reply,
		// including one with no data, opens the password dialog.
		if (response != null && response.code == 200) {
			balanceDetail = response.data;
			if (balanceDetail != null && balanceDetail.isSetPwd == 0) {
				showSetPasswordTip();
			} else {
				showVerifyDialog();
			}
		} else {
			toast(response);
		}
		dismissDialog();
	}

	// 显示输入密码的对话框
	private void showVerifyDialog() {
		// The dialog is built once and reused, so later taps just show it again with the same
		// listener.
		if (verifyDialog == null) {
			verifyDialog = new VerifyPasswordDialog(this, R.style.my_dialog,
					new VerifyPasswordDialog.OnPasswordSubmitListener() {

						@Override
						public void onPasswordSubmit(String password) {
							grantReward();
						}
					});
		}

		verifyDialog.show();
	}

	// 显示设置支付密码的提示
	private void showSetPasswordTip() {
		// An existing tip is dismissed and shown again with its original listener instead of
		// building a second one.
		if (alertDialog != null) {
			alertDialog.dismiss();
		} else {
			alertDialog = new MyAlertDialog(this, R.style.my_dialog);
			alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

				@Override
				public void onClick(int which) {
					// A value of 1 opens SetPasswordActivity with type 1 under request code 5041,
					// and any other value does nothing here.
					if (which == 1) {
						Intent intent = new Intent(
								MetalkDynamicOutMoneyConfirmActivity.this,
								SetPasswordActivity.class);
						intent.putExtra("type", 1);
						startActivityForResult(intent, 5041);
					}
				}
			});
		}
		alertDialog
				.showMessage(getString(R.string.sync_tip_title),
						getString(R.string.no_pay_password_notice_set), false,
						true);
	}
	
	/**
	 * Sends the grant with the dynamicId, joiner and completer extras as they were passed in; an
	 * absent extra is passed as null.
	 */
	public void grantReward() {
		Intent i = getIntent();
		String joiner = i.getStringExtra("joiner");
		String completer = i.getStringExtra("completer");
		String dynamicId = i.getStringExtra("dynamicId");
		
		showDialog();
		APIService.moneyHunterGrant(
				new Observer() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissDialog();
						toast(getString(R.string.conect_fail));
					}

					@Override
					public void onNext(Object response) {
						handleGrantResult((BaseModel) response);
					}
				}, dynamicId, joiner, completer);
	}

	private void handleGrantResult(BaseModel response) {
		dismissDialog();
		if (response.code == 200) {
			Intent intent = new Intent(this, MetalkMainActivity.class);
			// CLEAR_TOP removes any activities stacked above an existing MetalkMainActivity in the
			// task, so this flow's screens are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			toast(getString(R.string.send_reward_complete));
		} else {
			// Non-200 replies go to toast(response), and the screen stays open for another try.
			toast(response);
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_dynamic_shangjin_out_total);
		topView = (TopView) findViewById(R.id.topview);
		topView.setMiddleContent(getString(R.string.send_bounty));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		
		// initMoneyViews reads the @BindView fields, so they must already be bound when initView
		// reaches this call.
		initMoneyViews();
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		tv_confirm_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestBalance();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
