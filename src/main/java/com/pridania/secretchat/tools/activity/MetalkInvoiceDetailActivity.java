/*
 * Shows one invoice, fetched by the "billId" intent extra for the user id kept in shared
 * preferences. When the request succeeds with data, showInvoice fills in the amount, date, id,
 * state, a step list of state changes, receiver details and, for state 2, a message block with a
 * copy button. The layout is set in initView, and showInvoice only runs after the asynchronous
 * response, which it needs to find the views.
 */
package com.pridania.secretchat.tools.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.InvoiceDetailModel;
import com.pridania.secretchat.beans.tools.InvoiceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.tools.adapter.InvoiceStateAdapter;

import rx.Observer;

public class MetalkInvoiceDetailActivity extends MeTalkScreenLockActivity{

    /**
     * Set only from a response with code 200 and non-null data. Until then it stays null.
     */
    private InvoiceModel invoice;

    /**
     * Binds every view from the invoice. With no invoice it only dismisses the loading dialog.
     */
    private void showInvoice() {
        if (invoice != null) {
            TopView topview = (TopView) findViewById(R.id.topview);
            topview.setLeftImage(R.drawable.metalk_title_back);
            topview.setMiddleContent(getString(R.string.details_other));

            TextView amount = (TextView) findViewById(R.id.invoice_detail_amount);
            TextView date = (TextView) findViewById(R.id.invoice_detail_date);
            TextView id = (TextView) findViewById(R.id.invoice_detail_id);
            TextView state = (TextView) findViewById(R.id.invoice_detail_state);

            id.setText(getString(R.string.business_reference_number, invoice.billId));

            date.setText(getString(R.string.application_date, TimeUtil.getFormatStringByMillisecond(invoice.createDate)));

            // The amount is formatted with Double.toString. For example, 12.5 shows as "12.5" and
            // 100 shows as "100.0".
            amount.setText(getString(R.string.rmb_with_number, Double.toString(invoice.amount)));
            // The typeface is loaded from the asset file each time the invoice is shown.
            amount.setTypeface(Typeface.createFromAsset(getAssets(), "din_conden.TTF"));

            // getStateStatus turns the numeric state into a string resource id.
            state.setText(getString(InvoiceModel.getStateStatus(invoice.state)));

            ListView listView = (ListView) findViewById(R.id.list_view);
            // The adapter gets the state change flow and three step labels, in the order
            // withdrawal info, reviewing, mailed.
            listView.setAdapter(new InvoiceStateAdapter(this, invoice == null ? null : invoice.stateChangeFlow,
                    new int[]{R.string.invoice_detail_state_withdrawal_info, R.string.invoice_detail_state_reviewing, R.string.invoice_detail_state_invoice_mailed}));

            View messageContainer = findViewById(R.id.message_container);
            TextView messageText = (TextView) findViewById(R.id.message_text);
            TextView messageNumber = (TextView) findViewById(R.id.message_number);
            TextView messageCopy = (TextView) findViewById(R.id.message_copy);
            View dividerBelowMessage = findViewById(R.id.divider_below_message);

            // State 2 shows the mailing message with the invoice's extra id, plus a copy button.
            // Every other state hides the block and its divider.
            if (invoice.state == 2) {
                messageContainer.setVisibility(View.VISIBLE);
                dividerBelowMessage.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.mailing_registered_mail));
                messageNumber.setText(invoice.getExtraId());
                messageCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the extra id to the clipboard as plain text under the label
                        // "text".
                        cmb.setPrimaryClip(ClipData.newPlainText("text", invoice.getExtraId()));
                    }
                });
            } else {
                messageContainer.setVisibility(View.GONE);
                dividerBelowMessage.setVisibility(View.GONE);
            }
            // A state-2 invoice whose extra id is empty still hides the block, because this check
            // runs after the state branch.
            if (TextUtils.isEmpty(messageNumber.getText())) {
                messageContainer.setVisibility(View.GONE);
                dividerBelowMessage.setVisibility(View.GONE);
            }
            TextView receiverInfo = (TextView) findViewById(R.id.receiver_info);
            TextView receiverAddress = (TextView) findViewById(R.id.receiver_address);

            // Name and phone are joined by four spaces on one line.
            receiverInfo.setText(invoice.recieverName + "    " + invoice.recieverPhone);
            receiverAddress.setText(invoice.recieverAddress);
        }
        // The dialog is dismissed here again, which also covers the path where no invoice exists.
        dismissDialog();
    }


    @Override
    protected void initData() {
        super.initData();
        showDialog();
        String billId = getIntent().getStringExtra("billId");
        // The request is sent only for a non-empty bill id.
        if (!TextUtils.isEmpty(billId)) {
            APIService.getInvoiceDetail(new Observer<InvoiceDetailModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                }

                @Override
                public void onNext(InvoiceDetailModel invoiceDetailModel) {
                    dismissDialog();
                    if (invoiceDetailModel == null || invoiceDetailModel.code != 200) {
                        toast(invoiceDetailModel);
                        return;
                    }
                    if (invoiceDetailModel.data != null) {
                        invoice = invoiceDetailModel.data;
                        showInvoice();
                    }
                }
            }, SharedPrefsHelper.getValue("userId", ""), billId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invoice_detail);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

}
