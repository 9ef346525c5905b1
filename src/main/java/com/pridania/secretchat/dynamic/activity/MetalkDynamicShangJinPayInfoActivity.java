/*
 * Shows the payment summary for a bounty post and takes the user through paying for it by wallet
 * balance, Alipay, PayPal or WeChat. initData reads either a model or ready-made order strings
 * from the launching Intent and starts the PayPal service. initView fills in the amounts and
 * builds payInfo and totalMoney. The click handlers set payType, which the pay button routes to
 * checkWalletBalance (then the password dialog) or straight to createOrder. createOrder hands the
 * server's order to the chosen payment SDK, then confirmPayment and finishAndReturn end the flow,
 * with moneyType, totalMoney, payInfo, payType and orderId shared across these asynchronous steps.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.dynamic.DynamicShangJinModel;
import com.pridania.secretchat.beans.shop.GetWalletInfoModel;
import com.pridania.secretchat.beans.shop.resp.ChageStatusAfterClientPayRespBean;
import com.pridania.secretchat.beans.shop.resp.CreateOrderRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.pay.AliPayUtil;
import com.pridania.secretchat.framework.helper.pay.PayPalUtil;
import com.pridania.secretchat.framework.helper.pay.PayResult;
import com.pridania.secretchat.framework.helper.pay.PayResultInterface;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.dialog.VerifyPasswordDialog;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;
import com.pridania.secretchat.ui.util.CharSequenceUtil;
import com.pridania.secretchat.ui.util.Log;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

import rx.Observer;

/**
 * 悬赏支付信息
 */
public class MetalkDynamicShangJinPayInfoActivity extends MeTalkScreenLockActivity {

    /**
     * Static PayPal configuration shared by every instance, in production mode; initData turns off
     * card payment on this same object before putting it into the service Intent.
     */
    private static PayPalConfiguration payPalConfiguration = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId("YOUR_PAYPAL_CLIENT_ID");
    private TopView topView;
    private LinearLayout alipayLayout;
    private LinearLayout paypalLayout;
    private LinearLayout walletLayout;
    private View wechatLayout;
    @BindView(R.id.tv_money_type)
    TextView tv_money_type;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_total_join_money)
    TextView tv_total_join_money;
    @BindView(R.id.tv_join_money)
    TextView tv_join_money;
    @BindView(R.id.tv_finish_money)
    TextView tv_finish_money;
    @BindView(R.id.tv_finish_total_money)
    TextView tv_finish_total_money;
    @BindView(R.id.tv_dynamic_shangjin_payinfo)
    TextView tv_dynamic_shangjin_payinfo;
    /**
     * Currency code as a string, "1" for dollars and "2" for yuan; it decides whether Alipay ("2")
     * or PayPal ("1") can be selected and which wallet balance is compared. It is also parsed as
     * an int for the order request.
     */
    private String moneyType;//1美元 2人民币
    /**
     * Ware type sent with the order: read from the Intent (default 2) on the newHome path, fixed
     * at 2 otherwise.
     */
    private int wareType;
    private DynamicShangJinModel model;
    /**
     * Chooses the launch mode: true means the caller supplied totalMoney and payInfo as strings
     * and pays in yuan; false means both are built here from model.
     */
    private boolean newHome = false;
    /**
     * Order body sent to the server; on the model path it is the Gson JSON of model after initView
     * has rewritten its type, showType, sex and clientDynamicId.
     */
    private String payInfo;
    /**
     * Amount as a decimal string; createOrder and checkWalletBalance parse it with
     * Double.parseDouble, so a null or non-numeric value throws there.
     */
    private String totalMoney;

    /**
     * -1 means nothing is selected yet, and then the pay button does nothing.
     */
    public int payType = -1;//支付类型 ,1:钱包余额,4:支付宝,5:PayPal,9:微信
    /**
     * Set from the create-order response and read later by onActivityResult to confirm a PayPal
     * payment; the Alipay callback uses the response's orderId directly instead.
     */
    public String orderId;

    @Override
    protected void initData() {
        super.initData();
        // getExtras() must be non-null, so the Intent always needs extras; model is only read on
        // the non-newHome path, so it may be absent on the other.
        model = (DynamicShangJinModel) getIntent().getExtras().getSerializable("model");
        newHome = getIntent().getBooleanExtra("newHome", false);
        if (newHome) {
            totalMoney = getIntent().getStringExtra("totalMoney");
            payInfo = getIntent().getStringExtra("payInfo");
        }
        // Must run before the Intent is built, because the configuration object is stored in the
        // Intent as an extra.
        payPalConfiguration.acceptCreditCards(false);//关闭信用卡选项
        Intent payPalIntent = new Intent(getApplicationContext(), PayPalService.class);
        payPalIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
        startService(payPalIntent);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_send_shangjin_payinfo);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getResources().getString(R.string.method_of_payment));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        alipayLayout = (LinearLayout) findViewById(R.id.rl_alipay);
        walletLayout = (LinearLayout) findViewById(R.id.rl_burse);
        paypalLayout = (LinearLayout) findViewById(R.id.rl_palpay);
        wechatLayout = findViewById(R.id.rl_wechat);
        // WeChat is hidden on both paths, so payType 9 can be chosen only if the row is made
        // visible elsewhere.
        wechatLayout.setVisibility(View.GONE);
        // The newHome path always pays in yuan and hides PayPal, whose click handler only accepts
        // moneyType "1".
        if (newHome) {
            moneyType = "2";
            wareType = getIntent().getIntExtra("wareType", 2);
            tv_money_type.setText(R.string.rmb_symbol);
            tv_money.setText(totalMoney);
            paypalLayout.setVisibility(View.GONE);

        } else {
            paypalLayout.setVisibility(View.VISIBLE);
            moneyType = model.getMoneyType();
            wareType = 2;
            // Shows "$" only for moneyType "1"; any other value shows the yuan sign.
            tv_money_type.setText(CharSequenceUtil.isEqual("1", model.getMoneyType()) ? "$" : "￥");
            // The formatted price is written back into model, so the shown amount, totalMoney and
            // the serialized payInfo all agree.
            model.setTotalmoney(DynamicItemBinder.formatPrice(model.getTotalmoney()));
            tv_money.setText(model.getTotalmoney());
            model.setType("11");
            model.setShowType("0");
            // Maps the displayed sex text to a code: empty gives "0", the localized "men" string
            // gives "1", anything else gives "2".
            model.setSex(CharSequenceUtil.isEmpty(model.getSex()) ? "0" : CharSequenceUtil.isEqual(model.getSex(), getString(R.string.men)) ? "1" : "2");
            // Current time in milliseconds, as a string, serves as the post's client-side id.
            model.setClientDynamicId(System.currentTimeMillis() + "");
            totalMoney = model.getTotalmoney();
            // Must follow the setters above, because payInfo captures model as it is at this
            // point.
            payInfo = new Gson().toJson(model);
            // The breakdown rows are filled only when there are exactly two entries: index 0 is
            // the join reward and index 1 the completion reward; otherwise they keep their layout
            // text. Example: join 2.0 with count 5 shows the symbol followed by
            // formatPrice("10.0").
            if (model.getMoney().size() == 2) {

                double joinMoney = model.getMoney().get(0).getMoney();
                int joinCount = model.getMoney().get(0).getCount();
                double completMoney = model.getMoney().get(1).getMoney();
                int completCount = model.getMoney().get(1).getCount();
                tv_join_money.setText(getString(R.string.join_the_bounty, getString(CharSequenceUtil.isEqual("1", model.getMoneyType()) ? R.string.dollar_with_number : R.string.rmb_with_number, Double.toString(joinMoney)), joinCount));
                tv_total_join_money.setText(tv_money_type.getText().toString() + DynamicItemBinder.formatPrice(joinMoney * joinCount + ""));
                tv_finish_money.setText(getResources().getString(R.string.completednew) + tv_money_type.getText().toString() + completMoney + "*" + completCount);
                tv_finish_total_money.setText(tv_money_type.getText().toString() + DynamicItemBinder.formatPrice(completMoney * completCount + ""));
            }
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        tv_dynamic_shangjin_payinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Wallet (1) needs a balance and password check first; every other type goes
                // straight to the server order.
                if (payType != -1) {
                    if (payType == 1) {
                        checkWalletBalance();
                    } else {
                        createOrder(payType);
                    }
                }
            }

        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Alipay reacts only when paying in yuan; otherwise the current selection stays.
                if (CharSequenceUtil.isEqual("2", moneyType)) {
                    payType = 4;
                    alipayLayout.setSelected(true);
                    walletLayout.setSelected(false);
                    paypalLayout.setSelected(false);
                    wechatLayout.setSelected(false);
                }
            }
        });
        paypalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // PayPal reacts only when paying in dollars.
                if (CharSequenceUtil.isEqual("1", moneyType)) {
                    payType = 5;
                    alipayLayout.setSelected(false);
                    walletLayout.setSelected(false);
                    paypalLayout.setSelected(true);
                    wechatLayout.setSelected(false);
                }
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Wallet is allowed in either currency; checkWalletBalance compares against the
                // balance of the matching currency.
                payType = 1;
                alipayLayout.setSelected(false);
                walletLayout.setSelected(true);
                paypalLayout.setSelected(false);
                wechatLayout.setSelected(false);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                payType = 9;
                alipayLayout.setSelected(false);
                walletLayout.setSelected(false);
                paypalLayout.setSelected(false);
                wechatLayout.setSelected(true);
            }
        });
    }

    private void showPasswordDialog() {
        passwordDialog = new VerifyPasswordDialog(this, R.style.my_dialog);
        passwordDialog.setOnPasswordSubmitListener(new VerifyPasswordDialog.OnPasswordSubmitListener() {

            @Override
            public void onPasswordSubmit(String password) {

                // Only input of exactly six characters is accepted; anything else leaves the
                // dialog open and creates no order.
                if (password == null || password.length() != 6) {
                    return;
                }
                passwordDialog.dismiss();
                createOrder(payType);
            }
        });
        passwordDialog.show();
    }

    VerifyPasswordDialog passwordDialog;

    public void finishAndReturn() {
        // Sends REFRESHDYNAMICSENDFINISH so receivers reload the post list; it goes out on both
        // exit routes below.
        Intent intentBroadcast = new Intent("mqtt_broadcast_pridania_intent_filter_new");
        intentBroadcast.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICSENDFINISH);
        sendBroadcast(intentBroadcast);
        // Callers that set "return" get RESULT_OK back; otherwise the main screen is brought
        // forward with CLEAR_TOP, which removes the activities above it.
        if (getIntent().getBooleanExtra("return", false)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(MetalkDynamicShangJinPayInfoActivity.this, MetalkMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 服务器生成订单
     */
    public void createOrder(int payType) {
        showDialog();
        // The amount goes into one of two slots by this.payType: for wallet (1) the first is 0 and
        // the second is totalMoney, for other types the reverse. Example: totalMoney "12.50" paid
        // by Alipay sends 12.5 then 0. The payType parameter is passed as the payment-type
        // argument.
        ShopService.createOrder("", 1, 0, this.payType == 1 ? 0 : Double.parseDouble(totalMoney), this.payType == 1 ? Double.parseDouble(totalMoney) : 0, Integer.parseInt(moneyType), payType, wareType, Double.parseDouble(totalMoney), payInfo, new Observer<CreateOrderRespBean>() {

            private void handle200Result(final CreateOrderRespBean response) {
                dismissDialog();
                if (response.code == 200) {
                    orderId = response.orderId;
                    // For the wallet, a successful order ends the flow at once, without calling
                    // confirmPayment.
                    if (MetalkDynamicShangJinPayInfoActivity.this.payType == 1) {
                       finishAndReturn();
                    } else if (MetalkDynamicShangJinPayInfoActivity.this.payType == 4) {// 支付宝
                        AliPayUtil.getInstance(MetalkDynamicShangJinPayInfoActivity.this).pay(myUserId, getString(R.string.bounty_task),
                                getString(R.string.bounty_task), totalMoney, new PayResultInterface() {
                                    @Override
                                    public void onPayResult(PayResult payResult, String resultStatus, int state) {
                                        // Only state 1 leads to confirmPayment; any other state
                                        // leaves the order unconfirmed and the screen open.
                                        if (state == 1) {
                                            confirmPayment(response.orderId);
                                        }
                                    }
                                }, response.uniqueId);
                    } else if (MetalkDynamicShangJinPayInfoActivity.this.payType == 5) {// paypal支付
                        // Request code 1001 brings the PayPal result back into onActivityResult,
                        // which confirms with the stored orderId; the currency is always USD here.
                        PayPalUtil.getInstance().onBuyPressed(MetalkDynamicShangJinPayInfoActivity.this, 1001, totalMoney, "USD", response.uniqueId, "sale");
                    } else if (MetalkDynamicShangJinPayInfoActivity.this.payType == 9) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        // Every PayReq field is copied from the server's prePayData, so that
                        // object must be present in the response for type 9.
                        request.appId = response.prePayData.appid;
                        request.partnerId = response.prePayData.partnerid;
                        request.prepayId = response.prePayData.prepayid;
                        request.nonceStr = response.prePayData.noncestr;
                        request.timeStamp = response.prePayData.timestamp;
                        request.packageValue = response.prePayData.packagevalue;
                        request.sign = response.prePayData.sign;
                        Log.debug("request.appid:" + request.appId + ", req.partnerId:" + request.partnerId + ", prepayId:" + request.prepayId + ", packageValue:"
                                + request.packageValue + ", nonceStr:" + request.nonceStr + ", timeStamp:" + request.timeStamp + ", sign:" + request.sign);
                        api.sendReq(request);
                    }
                } else {
                    // Non-200 codes are turned into a message by ErrorCodeUtil and the screen
                    // stays open.
                    toast(ErrorCodeUtil.getErrorMsg(response.code, response.msg, MetalkDynamicShangJinPayInfoActivity.this));
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures show a generic connection message and close the
                // progress dialog.
                toast(getResources().getString(R.string.conect_fail));
                dismissDialog();
            }

            @Override
            public void onNext(CreateOrderRespBean response) {
                handle200Result(response);
            }
        });
    }

    /**
     * Tells the server the client paid for orderId; a 200 reply shows success and leaves through
     * finishAndReturn, any other reply is shown as a toast. It dismisses the progress dialog
     * without showing one itself.
     */
    public void confirmPayment(String orderId) {
        ShopService.chageStatusAfterClientPay(orderId, new Observer<ChageStatusAfterClientPayRespBean>() {

            private void handle200Result(ChageStatusAfterClientPayRespBean response) {
                dismissDialog();
                if (response.code == 200) {
                    toast(getString(R.string.pay_success));
                    finishAndReturn();
                } else {
                    toast(response);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                toast(getResources().getString(R.string.conect_fail));
                dismissDialog();
            }

            @Override
            public void onNext(ChageStatusAfterClientPayRespBean response) {
                handle200Result(response);
            }

        });
    }

    /**
     * 钱包余额检查
     */
    public void checkWalletBalance() {
        showDialog();
        ShopService.getWalletInfo(new Observer<GetWalletInfoModel>() {

            private void handle200Response(GetWalletInfoModel response) {
                dismissDialog();
                if (response.code == 200) {
                    // isSetPwd "1" means a payment password exists; otherwise the user is offered
                    // SetPasswordActivity and no payment starts.
                    if ("1".equals(response.getIsSetPwd())) {
                        if (CharSequenceUtil.isEqual(moneyType, "1")) {

                            // The balance is enough when greater than or equal: totalMoney "10"
                            // passes with exactly 10.0 dollars.
                            if (response.getMoneyDollar() >= Double.parseDouble(totalMoney)) {
                                showPasswordDialog();
                            } else {
                                toast(getString(R.string.insufficient_balance_in_the_wallet));
                            }
                        } else {
                            if (response.getMoneyRmb() >= Double.parseDouble(totalMoney)) {
                                showPasswordDialog();
                            } else {
                                toast(getString(R.string.insufficient_balance_in_the_wallet));
                            }
                        }

                    } else {
                        String mMessageStr = MetalkDynamicShangJinPayInfoActivity.this.getString(R.string.no_pay_password_notice_set);
                        MyAlertDialog mAlertDialog = new MyAlertDialog(MetalkDynamicShangJinPayInfoActivity.this, R.style.my_dialog);
                        mAlertDialog.showMessage(MetalkDynamicShangJinPayInfoActivity.this.getString(R.string.sync_tip_title), mMessageStr, false, true);// 显示提示框
                        mAlertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int whichButton) {
                                if (whichButton == 1) {// 确认

                                    Intent mIntent = new Intent(MetalkDynamicShangJinPayInfoActivity.this, SetPasswordActivity.class);
                                    // Nothing resumes after the password screen; the user has to
                                    // press pay again.
                                    mIntent.putExtra("type", 1);
                                    startActivity(mIntent);
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(response.code, response.msg, mContext), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors here only close the progress dialog and show no message.
                dismissDialog();
            }

            @Override
            public void onNext(GetWalletInfoModel response) {
                handle200Response(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PayPal request started in createOrder is handled here.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // confirmPayment runs inside the try after logging, so a JSONException from
                // toString skips confirmation.
                if (confirm != null) {
                    try {
                        Log.debug("", "paymentExample:" + confirm.toJSONObject().toString(4));
                        confirmPayment(orderId);
                    } catch (JSONException e) {
                        Log.error("", "paymentExample，an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel and invalid-extras results are only logged, and the order stays
                // unconfirmed.
                Log.debug("", "paymentExample，The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.debug("", "paymentExample，An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the PayPal service started in initData.
        stopService(new Intent(getApplicationContext(), PayPalService.class));
    }
}
