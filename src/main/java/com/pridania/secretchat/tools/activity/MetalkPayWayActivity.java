/*
 * Lets the user pick a payment or payout account: Alipay, PayPal, an RMB or dollar balance, or
 * WeChat. The pick is returned as an activity result with "pay_way" and either "pay_account" or
 * "moneyType". With the "from_wallet" extra, the accounts come from the intent, the balance rows
 * are hidden, and tapping a bound account asks whether to replace it. Otherwise the accounts are
 * fetched from the remaining balance API. An unbound account opens BindAccountActivity, and
 * onActivityResult stores the new account and calls initWidgetActions again to refresh labels and
 * listeners.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

import rx.Observer;

public class MetalkPayWayActivity extends MeTalkCommonActivity {
    private TextView alipayText;
    private TextView paypalText;
    private String alipayAccount;
    private String paypalAccount;

    private View alipayView;
    private View wechatView;
    private View paypalView;
    private TopView titleView;
    private View rmbAccountContainer;
    private View dollarAccountContainer;


    /**
     * Read from the "from_wallet" extra in initData and used by initView and the click handlers to
     * choose between the two modes.
     */
    private boolean fromWallet;

    /**
     * Built lazily on the first replace prompt, reused for later prompts, and dismissed in onStop.
     */
    private MyAlertDialog alertDialog;

    /**
     * Maps an account type code to its label. The codes are 3 for bounty hunter, 2 for the wallet,
     * 4 for Alipay, 5 for PayPal and 9 for WeChat. Code 1, and any unknown code, picks between the
     * USD and RMB labels using isDollar. For example, (1, true) gives usd_account and (7, false)
     * gives rmb_account.
     */
    public static int getAccountLabelRes(int type, boolean isDollar) {
        switch (type) {
            case 3:
                return R.string.bounty_hunter;

            case 2:
                return R.string.shopnfriends_wallet;

            case 1:
                if (isDollar) {
                    return R.string.usd_account;
                } else {
                    return R.string.rmb_account;
                }
            case 4:
                return R.string.alipay_account;
            case 5:
                return R.string.paypal_account;
            case 9:
                return R.string.wechat_account;
            default:
                if (isDollar) {
                    return R.string.usd_account;
                } else {
                    return R.string.rmb_account;
                }
        }
    }

    /**
     * Stays -1 when the intent has no "type". Type 1 hides the RMB row and Alipay, type 2 hides
     * the dollar row and PayPal, and other values hide neither.
     */
    private int type = -1;


    @Override
    protected void initData() {
        super.initData();
        fromWallet = getIntent().getBooleanExtra("from_wallet", false);
        type = getIntent().getIntExtra("type", -1);
        // In wallet mode both accounts come from the "alipay" and "paypal" extras and no request
        // is made.
        if (fromWallet) {
            alipayAccount = getIntent().getStringExtra("alipay");
            paypalAccount = getIntent().getStringExtra("paypal");
        } else {
            showDialog();
            APIService.getRemainingBalance(new Observer<RemainingBalanceModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(RemainingBalanceModel model) {
                    // A failed or non-200 response only shows a toast. Both account fields stay
                    // null and the rows keep reading "not bound".
                    if (model == null || model.code != 200) {
                        toast(model);
                    }else {
                        RemainingBalanceModel.BalanceDetailModel data = model.data;
                        if (data != null) {
                            alipayAccount = data.alipayAccount;
                            paypalAccount = data.paypalAccount;
                            // Runs again once the accounts arrive, so the labels and the bound
                            // flags captured by the listeners reflect the fetched values.
                            initWidgetActions();
                        }
                    }
                    // The dialog is dismissed after every onNext path, and onError also dismisses
                    // it.
                    dismissDialog();
                }
            });
        }
    }



    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_way);
        titleView = (TopView) findViewById(R.id.titleView);
        alipayView = findViewById(R.id.ll_alipay);
        wechatView = findViewById(R.id.ll_wechat);
        paypalView = findViewById(R.id.ll_paypal);
        titleView.setLeftImage(R.drawable.metalk_title_back);
        String title = getIntent().getStringExtra("title");
        titleView.setMiddleContent(TextUtils.isEmpty(title) ? getString(R.string.method_of_payment) : title);
        alipayText = (TextView) findViewById(R.id.tv_user_alipay);
        paypalText = (TextView) findViewById(R.id.tv_user_paypal);

        rmbAccountContainer = findViewById(R.id.rmb_account_container);
        dollarAccountContainer = findViewById(R.id.dollar_account_container);

        // Wallet mode hides both balance rows, whatever the type.
        rmbAccountContainer.setVisibility(fromWallet ? View.GONE : View.VISIBLE);
        dollarAccountContainer.setVisibility(fromWallet ? View.GONE : View.VISIBLE);

        // Outside wallet mode the type decides. For example, type 1 shows the dollar row and hides
        // the RMB row, and type 2 does the opposite.
        if (!fromWallet) {
            dollarAccountContainer.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
            rmbAccountContainer.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        }
        // The Alipay and PayPal rows follow the type in both modes.
        paypalView.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        alipayView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // The WeChat row is always hidden here, though initWidgetActions still gives it a
        // listener.
        wechatView.setVisibility(View.GONE);
    }

    @Override
    protected void initWidgetActions() {
        // Each listener captures these flags when it is created. Calling this method again after
        // the accounts change is what makes a tap see the new state.
        final boolean bound = !TextUtils.isEmpty(alipayAccount);
        final boolean bound2 = !TextUtils.isEmpty(paypalAccount);
        if (alipayText != null) {
            alipayText.setText(bound ? alipayAccount : getString(R.string.not_bound));
        }
        if (alipayView != null) {
            alipayView.setOnClickListener(null);
            alipayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is disabled while the tap is handled and re-enabled at the end of
                    // the handler.
                    v.setEnabled(false);
                    if (!bound) {
                        Intent intent = new Intent(MetalkPayWayActivity.this, BindAccountActivity.class);
                        intent.putExtra("account_type", "1");
                        // Request code 5030 marks an Alipay binding, and onActivityResult reads
                        // the "alipay" extra for it.
                        startActivityForResult(intent, 5030);
                    } else {
                        if (fromWallet) {
                            // The first replace prompt builds the dialog with showMessage. Later
                            // taps reuse it and call show().
                            if (alertDialog == null) {
                                alertDialog = new MyAlertDialog(MetalkPayWayActivity.this, R.style.my_dialog);
                                alertDialog.showMessage(getString(R.string.sync_tip_title),getString(R.string.replace_account),false,true);
                                alertDialog.setButtonTexts(getString(R.string.ensure),getString(R.string.cancel));
                            } else {
                                alertDialog.show();
                            }
                            // The listener is replaced on every tap. Only position 1 starts a
                            // rebind, with the same request code as a first binding.
                            alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                                @Override
                                public void onClick(int position) {
                                    if (1 == position) {
                                        Intent intent = new Intent(MetalkPayWayActivity.this, BindAccountActivity.class);
                                        intent.putExtra("account_type", "1");
                                        startActivityForResult(intent, 5030);
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            // Outside wallet mode, a bound Alipay account returns pay_way 4 with
                            // the account and closes the screen.
                            intent.putExtra("pay_way", 4);
                            intent.putExtra("pay_account", alipayAccount);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    v.setEnabled(true);
                }
            });
        }
        if (paypalText != null) {
            paypalText.setText(bound2 ? paypalAccount : getString(R.string.not_bound));
        }
        if (paypalView != null) {
            paypalView.setOnClickListener(null);
            paypalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (!bound2) {
                        Intent intent = new Intent(MetalkPayWayActivity.this, BindAccountActivity.class);
                        intent.putExtra("account_type", "2");
                        // Request code 5031 marks a PayPal binding, and onActivityResult reads the
                        // "paypal" extra for it.
                        startActivityForResult(intent, 5031);
                    } else {
                        if (fromWallet) {
                            if (alertDialog == null) {
                                alertDialog = new MyAlertDialog(MetalkPayWayActivity.this, R.style.my_dialog);
                                alertDialog.showMessage(getString(R.string.sync_tip_title),getString(R.string.replace_account),false,true);
                                alertDialog.setButtonTexts(getString(R.string.ensure),getString(R.string.cancel));
                            } else {
                                alertDialog.show();
                            }
                            alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                                @Override
                                public void onClick(int position) {
                                    if (1 == position) {
                                        Intent intent = new Intent(MetalkPayWayActivity.this, BindAccountActivity.class);
                                        intent.putExtra("account_type", "2");
                                        startActivityForResult(intent, 5031);
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            // A bound PayPal account returns pay_way 5 with the account and closes
                            // the screen.
                            intent.putExtra("pay_way", 5);
                            intent.putExtra("pay_account", paypalAccount);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    v.setEnabled(true);
                }
            });
        }

        // A listener is attached only when the row is visible at the time of this call. A hidden
        // row gets none.
        if (rmbAccountContainer != null && rmbAccountContainer.getVisibility() == View.VISIBLE) {
            rmbAccountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Balance rows return pay_way 1, with moneyType 2 for RMB and 1 for dollars.
                    intent.putExtra("pay_way", 1);
                    intent.putExtra("moneyType", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        if (dollarAccountContainer != null && dollarAccountContainer.getVisibility() == View.VISIBLE) {
            dollarAccountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_way", 1);
                    intent.putExtra("moneyType", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        if (wechatView != null) {
            wechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // WeChat returns pay_way 9 with moneyType 2.
                    intent.putExtra("pay_way", 9);
                    intent.putExtra("moneyType", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, leave both accounts as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 5030) {
                alipayAccount = data.getStringExtra("alipay");
            }
            // Each request code updates only its own account.
            if (requestCode == 5031) {
                paypalAccount = data.getStringExtra("paypal");
            }
            initWidgetActions();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the replace prompt from lingering after the screen leaves view.
        if (alertDialog != null)
            alertDialog.dismiss();
    }
}
