/*
 * Shows the user's wallet: balance in RMB or dollars, withdrawals left today, WeChat binding state
 * and whether a payment password exists, and leads to top-up, withdrawal, pay record, scratch,
 * pay-way, coupon and password screens. initData fetches the balance model into balanceDetail, and
 * refreshView redraws every label from it. onResume calls initData, so the data is fetched again
 * whenever the screen comes back to the front. Top-up and withdrawal first check isSetPwd and show
 * a prompt to create a payment password when it is 0. Binding WeChat goes through ShareSDK
 * authorization, whose callback sends the unionid to the server, while unbinding sends an empty
 * string; on a 200 reply each one updates isBindWechat locally.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.beans.tools.UpdateAccountModel;
import com.pridania.secretchat.common.activity.WebViewJsActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import java.util.HashMap;

import rx.Observer;

public class MetalkWalletActivity extends MeTalkScreenLockActivity implements PlatformActionListener {
	private String logTag = MetalkWalletActivity.class.getSimpleName();
	private TopView topView;
	private View rmbButton;
	private View dollarButton;
	private TextView balanceText;
	private View withdrawView;
	private View payRecordView;
	private View scratchView;
	private View payWayView;
	private View wechatView;
	private View changePasswordView;
	private TextView resetPasswordText;
	private TextView withdrawCountText;
	private TextView guaText;
	private TextView wechatStatusText;
	/**
	 * Null until the balance request succeeds; handlers test it and treat missing data as no
	 * password set and not bound.
	 */
	private RemainingBalanceModel.BalanceDetailModel balanceDetail;

	/**是否是美元的状态,默认为人民币状态*/
	private boolean isDollar = false;
	/**提示创建支付密码*/
	private MyAlertDialog passwordDialog;
	/**提现*/
	private MyAlertDialog withdrawDialog;
	/**微信提示框*/
	private MyAlertDialog wechatDialog;
	/**
	 * Created with no Looper argument, so it posts to the thread that built the activity, and the
	 * ShareSDK callbacks use it to touch views there.
	 */
	private Handler handler = new Handler();
	/**卡券按钮*/
	private RelativeLayout couponLayout;

	@Override
	protected void initData() {
		// The dialog is dismissed after a response has been handled and on error, but not in
		// onCompleted.
		showDialog();
		APIService.getRemainingBalance(new Observer() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onNext(Object t) {
				onBalanceLoaded((RemainingBalanceModel) t);
			}

			public void onBalanceLoaded(RemainingBalanceModel model) {
				// On a null or non-200 reply the model goes to toast and balanceDetail keeps its
				// previous value.
				if (model != null && model.code == 200) {
					balanceDetail = model.data;
					refreshView();
				} else {
					toast(model);
				}
				dismissDialog();
			}
		});
	}

	private void refreshView() {
		// With balanceDetail still null, only the currency buttons and the balance guard run, so
		// calling this before the data arrives is harmless.
		updateBalanceDisplay();
		if (balanceDetail != null) {
			// leftCount is substituted into the times_a_day format, e.g. 2 remaining withdrawals
			// fills the placeholder with 2.
			withdrawCountText.setText(StringHandler.format(getResources().getString(R.string.times_a_day), balanceDetail.leftCount));
			guaText.setText("");
			wechatStatusText.setText(getString(balanceDetail.isBindWechat == 0 ? R.string.not_tied : R.string.bound));//是否已经绑定微信
			resetPasswordText.setText(balanceDetail.isSetPwd == 0 ? getResources().getString(R.string.set_up_a_payment_password) :
					getResources().getString(R.string.reset_payment_password));
			// The prompt is shown on every refresh while isSetPwd is 0, including each reload on
			// resume, until a password is created.
			if (balanceDetail.isSetPwd == 0) {
				showPasswordDialog();
			}
		}
	}

	private void updateBalanceDisplay() {
		// The two currency buttons always get opposite selected states, so exactly one looks
		// active.
		rmbButton.setSelected(!isDollar);
		dollarButton.setSelected(isDollar);
		if (balanceDetail != null && balanceText != null) {
			// Formats either moneyDollar or moneyRmb into the string for the matching currency,
			// chosen by isDollar.
			balanceText.setText(isDollar ? 
					getString(R.string.dollar_with_number, balanceDetail.moneyDollar)
					: getString(R.string.rmb_with_number, balanceDetail.moneyRmb));
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_wallet);
		topView = (TopView) findViewById(R.id.titleView);
		topView.setLeftImage(R.drawable.metalk_title_back);
		topView.setRightContent(getString(R.string.top_up));
		topView.setMiddleContent(getResources().getString(R.string.metalk_wallet));
		rmbButton = findViewById(R.id.tv_btn_rmb);
		dollarButton = findViewById(R.id.tv_btn_doller);
		balanceText = (TextView) findViewById(R.id.tv_yu_e);
		couponLayout = (RelativeLayout) findViewById(R.id.ll_kajuan);
		// Initialises ShareSDK here, before the WeChat click handler asks it for a platform.
		ShareSDK.initSDK(this);
		withdrawView = findViewById(R.id.ll_tixian);
		payRecordView = findViewById(R.id.ll_payrecord);
		scratchView = findViewById(R.id.ll_gua);
		payWayView = findViewById(R.id.ll_payway);
		wechatView = findViewById(R.id.ll_wechat);
		changePasswordView = findViewById(R.id.ll_changepsd);
		resetPasswordText = (TextView) findViewById(R.id.reset_password);
		withdrawCountText = (TextView) findViewById(R.id.tv_user_tixian);
		guaText = (TextView) findViewById(R.id.tv_user_gua);
		wechatStatusText = (TextView) findViewById(R.id.tv_user_wechat);
		// The font file name must match an entry in the app's assets for createFromAsset to load
		// it.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "din_conden.TTF");
		balanceText.setTypeface(typeface);
		refreshView();
	}

	@Override
	protected void initWidgetActions() {
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onClick(View view) {
				super.onClick(view);
				//充值
				view.setEnabled(false);
				if (balanceDetail != null) {
					// With no data loaded, the top-up click does nothing; without a password it
					// shows the prompt, otherwise MoneyOutActivity opens with type 1, while
					// withdrawal passes type 0.
					if (balanceDetail.isSetPwd == 0) {
						showPasswordDialog();
					} else {
						Intent intent = new Intent(MetalkWalletActivity.this, MoneyOutActivity.class);
						if (balanceDetail != null) {
							intent.putExtra("model", balanceDetail);
							intent.putExtra("type", 1);
						}
						startActivity(intent);
					}
				}
				view.setEnabled(true);
			}
		});
		rmbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				// The display is redrawn only when the currency actually changes, so repeated
				// clicks on the active button do nothing.
				if (isDollar) {
					isDollar = false;
					updateBalanceDisplay();
				}
				view.setEnabled(true);
			}
		});
		dollarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				if (!isDollar) {
					isDollar = true;
					updateBalanceDisplay();
				}
				view.setEnabled(true);
			}
		});
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coupon page URL ends in "ch" or "en", depending on whether the machine
				// language is Chinese.
				String url = APIService.WebUrl + "/mp/card-coupons/" + (LanguageUtil.MachineLanguageIsCH(MetalkWalletActivity.this)? "ch" : "en");
				Intent intent = new Intent(MetalkWalletActivity.this, WebViewJsActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", getString(R.string.card_coupons));
				startActivity(intent);			}
		});
		withdrawView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				// If the data has not loaded yet, this counts as no password, so the user gets the
				// create-password prompt instead of the withdrawal dialog.
				boolean isSetPwd = balanceDetail == null || balanceDetail.isSetPwd == 0 ? false : true;
				if (isSetPwd) {
					showWithdrawDialog();
				} else {
					showPasswordDialog();
				}
				view.setEnabled(true);
			}
		});
		payRecordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				//消费记录
				Intent intent = new Intent(MetalkWalletActivity.this, PayRecordActivity.class);
				startActivity(intent);
				view.setEnabled(true);
			}
		});
		scratchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				startActivity(new Intent(MetalkWalletActivity.this, WalletScratchActivity.class));
				view.setEnabled(true);
			}
		});
		payWayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				//支付方式
				Intent intent = new Intent(MetalkWalletActivity.this, MetalkPayWayActivity.class);
				intent.putExtra("from_wallet", true);
				if (balanceDetail != null) {
					intent.putExtra("alipay", balanceDetail.alipayAccount);
					intent.putExtra("paypal", balanceDetail.paypalAccount);
				}
				startActivity(intent);
				view.setEnabled(true);
			}
		});
		wechatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				//绑定微信
				if(wechatDialog != null){
					wechatDialog.dismiss();
					wechatDialog = null;
				}
				if (balanceDetail == null) {
					view.setEnabled(true);
					return;
				}
				wechatDialog = new MyAlertDialog(MetalkWalletActivity.this, R.style.my_dialog);
				// isBindWechat 0 means not bound, and any other value is treated as bound.
				boolean isBind = balanceDetail.isBindWechat == 0 ? false : true;
				if(!isBind){
					wechatDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.successfully_bound_to_a_wechat_account), false,true);
					wechatDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
						@Override
						public void onClick(int which) {
							// A valid stored account is removed before showUser(null), which
							// forces a new authorization; its result arrives in onComplete,
							// onError or onCancel on this activity.
							if(which == 1){
								Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
								weibo.setPlatformActionListener(MetalkWalletActivity.this); // 设置分享事件回调
								if(weibo.isValid()){
									weibo.removeAccount();
								}
								weibo.showUser(null);
							}
						}
					});
				} else {
					wechatDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.sure_unbind), false,true);
					wechatDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if(which == 1){
								// Unbinding sends an empty account string; on 200 the flag is
								// cleared locally and the view redrawn without fetching the
								// balance again.
								APIService.updateWechatAccount(new Observer() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable throwable) {

									}

									@Override
									public void onNext(Object t) {
										onWechatUnbindResult((UpdateAccountModel) t);
									}

									public void onWechatUnbindResult(UpdateAccountModel model) {
										if (model != null && model.code == 200) {
											balanceDetail.isBindWechat = 0;
											refreshView();
										} else {
											toast(model);
										}
									}
								}, "");
							}
						}
					});
				}
				view.setEnabled(true);
			}
		});
		changePasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);
				Intent intent = new Intent(MetalkWalletActivity.this, SetPasswordActivity.class);
				// Passes type 1 when no password is set or the data is missing, and 0 otherwise;
				// the result comes back under 5040.
				intent.putExtra("type", (balanceDetail == null || balanceDetail.isSetPwd == 0) ? 1 : 0);
				startActivityForResult(intent, 5040);
				view.setEnabled(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK result for 5040, isSetPwd is set to 1 locally, so the labels switch to reset
		// and the prompt stops appearing until the next reload.
		if (requestCode == 5040) {
			if (resultCode == RESULT_OK) {//创建密码成功
				if (balanceDetail != null) {
					balanceDetail.isSetPwd = 1;
				}
				refreshView();
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
		// Name, icon and token are read from the platform DB, but only the "unionid" entry of the
		// returned map is sent to the server.
		System.out.println(hashMap);
		PlatformDb platDB = platform.getDb();//获取数平台数据DB
		String userName = platDB.getUserName();//获取用户名字
		String icon = platform.getDb().getUserIcon();//获取用户头像
		String token = platform.getDb().getToken();//微信第三方服务器的密匙
		final String unionId = (String)hashMap.get("unionid");
		// The view update and the bind request are posted through handler so they run on the
		// activity's thread.
		handler.post(new Runnable() {
						 @Override
						 public void run() {
							 // The label shows the WeChat user name at once; after a 200 reply,
							 // refreshView replaces it with the bound label.
							 wechatStatusText.setText(platform.getDb().getUserName());
							 APIService.updateWechatAccount(new Observer() {
								 @Override
								 public void onCompleted() {

								 }

								 @Override
								 public void onError(Throwable throwable) {

								 }

								 @Override
								 public void onNext(Object t) {
									 onWechatBindResult((UpdateAccountModel) t);
								 }

								 public void onWechatBindResult(UpdateAccountModel model) {
									 if (model != null && model.code == 200) {
										 balanceDetail.isBindWechat = 1;
										 refreshView();
									 } else {
										 toast(model);
									 }
								 }
							 },unionId);
						 }
					 }
		);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) { //出错执行回调
		// Matching is by simple class name, so only these three WeChat exception types show the
		// not-installed toast, and every other error is ignored.
		String simpleName = throwable.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(simpleName)
				|| "WechatTimelineNotSupportedException".equals(simpleName)
				|| "WechatFavoriteNotSupportedException".equals(simpleName)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MetalkWalletActivity.this,
							getResources().getString(R.string.you_have_not_installed_wechat_unable_to_bind_to_weChat)
							, Toast.LENGTH_SHORT).show();
				}

			});

		}
	}

	/**
	 * 提示设置支付密码
	 */
	private void showPasswordDialog() {
		// One dialog is reused: it is created with its listener on first use, and later calls
		// dismiss it and show it again with the same message.
		if (passwordDialog != null) {
			passwordDialog.dismiss();
		} else {
			passwordDialog = new MyAlertDialog(this, R.style.my_dialog);
			passwordDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
				@Override
				public void onClick(int which) {
					if (which == 1) {
						Intent intent = new Intent(MetalkWalletActivity.this, SetPasswordActivity.class);
						intent.putExtra("type", balanceDetail == null || balanceDetail.isSetPwd == 0 ? 1 : 0);
						startActivityForResult(intent, 5040);
					}
				}
			});
		}
		passwordDialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.no_pay_password_notice_set), false, true);
	}

	/**
	 * 提示提现
	 */
	private void showWithdrawDialog() {
		if (withdrawDialog != null) {
			withdrawDialog.dismiss();
		} else {
			withdrawDialog = new MyAlertDialog(this, R.style.my_dialog);
			withdrawDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
				@Override
				public void onClick(int which) {
					if (which == 1) {
						// The withdrawal screen opens only when withdrawals remain; at 0 the
						// message already says today's limit is reached.
						if(balanceDetail.leftCount > 0) {
							startActivity(new Intent(MetalkWalletActivity.this, MoneyOutActivity.class)
									.putExtra("model", balanceDetail)
									.putExtra("type", 0));
						}
					}
				}
			});
		}
		// The message is built by concatenation, e.g. with leftCount 3 it is the forward string,
		// then "3", then the after string.
		String msg = balanceDetail == null || balanceDetail.leftCount == 0 ?
				getString(R.string.you_have_exceed_today_withdrawal_capacity)
				: getResources().getString(R.string.you_may_withdrawal_times_today_forward) + balanceDetail.leftCount + getResources().getString(R.string.you_may_withdrawal_times_today_after);
		withdrawDialog.showMessage(getString(R.string.sync_tip_title), msg, false, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// All three dialogs are dismissed when the screen pauses, so none stays open in the
		// background; later actions show or rebuild them.
		if (passwordDialog != null) {
			passwordDialog.dismiss();
		}
		if (withdrawDialog != null) {
			withdrawDialog.dismiss();
		}
		if (wechatDialog != null) {
			wechatDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs again on every resume, so the balance, remaining count and binding state
		// reflect changes made on the screens opened from here.
		initData();
	}
}
