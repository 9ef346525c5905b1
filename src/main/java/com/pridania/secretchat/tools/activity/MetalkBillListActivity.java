/*
 * Lists the user's bills for invoicing, keeps a running total of the checked bills, and moves on
 * to MetalkCreateBillActivity only when at least one bill is checked and that total reaches 100.
 * The bill list and the tax rate come from one APIService.applyForInvoice call made in initData.
 * The adapter then reports every selection change through onCheckedStateChanged, which syncs the
 * check-all box, the amount text, the below-100 hint and the next button. A check-all container
 * toggles every row at once, and an OK result from the create screen closes this one.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.InvoiceApplyModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.tools.adapter.MetalkBillListAdapter;

import java.text.NumberFormat;
import java.util.List;

import rx.Observer;

public class MetalkBillListActivity extends MeTalkScreenLockActivity implements MetalkBillListAdapter.OnCheckedStateListener {

    private ListView listView;
    private MetalkBillListAdapter adapter;
    private CheckBox checkAll;
    /**
     * Sum of the checked bills' amounts as last reported by the adapter; the next button checks it
     * again before moving on.
     */
    private double totalAmount;
    private View checkContainer;
    private TopView topView;
    private TextView checkedAmountText, nextText, amountTipsText;
    /**
     * 税金占比，默认是 15%
     */
    private double taxRate;

    @Override public void onCheckedStateChanged(int checkedCount, double totalAmount) {
        this.totalAmount = totalAmount;

        if (adapter != null) {
            // Check-all is ticked only when the list is non-empty and every row is checked; an
            // empty list leaves it unticked.
            if (adapter.getCount() == 0 || adapter.getCount() != checkedCount) {
                checkAll.setChecked(false);
            } else {
                checkAll.setChecked(true);
            }

            // The total is formatted with Double.toString, so 120.5 shows as 120.5 and 100 shows
            // as 100.0.
            checkedAmountText.setText(
                    getResources().getString(R.string.rmb_with_number, Double.toString(totalAmount))
                            + getResources().getString(R.string.yuan));
        }

        // 金额小于 100 不能发票，会有文字提示
        amountTipsText.setVisibility(totalAmount >= 100 ? View.GONE : View.VISIBLE);

        // 金额大于等于 100 可以点击下一步
        nextText.setEnabled(totalAmount >= 100);
    }

    @Override protected void initData() {
        super.initData();
        showDialog();
        // Requests the bill list for myUserId with the remaining arguments left null or zero. Only
        // onNext and onError close the loading dialog.
        APIService.applyForInvoice(new Observer<InvoiceApplyModel>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                dismissDialog();
            }

            @Override public void onNext(InvoiceApplyModel invoiceApplyModel) {
                handleInvoiceApplyResult(invoiceApplyModel);
            }
        }, myUserId, null, 0, null, null, null, null, null, 0.0, 0);
    }

    private void handleInvoiceApplyResult(InvoiceApplyModel model) {
        dismissDialog();
        // Code 200 counts as success; any other result, including a null model, goes to toast.
        if (model != null && model.code == 200) {
            List<InvoiceApplyModel.BillApplyModel> list = model.mybillApplyList;
            if (list != null && adapter != null) {
                adapter.setBills(list);
            }

            // 税率固定为 15%
            model.taxPoint = "15%";

            // Because taxPoint is overwritten just above, the server's value is not used and the
            // parse below sees 15%.
            if (TextUtils.isEmpty(model.taxPoint)) {
                // 默认百分之 15
                model.taxPoint = "15%";
            }

            try {
                NumberFormat nf = NumberFormat.getPercentInstance();

                // A value containing % is parsed as a percentage, so 15% gives 0.15. A bare number
                // above 1 is read as a percent, so 15 gives 0.15, while 0.15 stays as it is. Any
                // parse failure falls back to 0.15.
                if (model.taxPoint.contains("%")) {
                    taxRate = nf.parse(model.taxPoint).doubleValue();
                } else {
                    taxRate = Double.parseDouble(model.taxPoint);

                    if (taxRate > 1) {
                        taxRate = taxRate / 100;
                    }
                }
            } catch (Exception e) {
                taxRate = 0.15;
            }
        } else {
            toast(model);
        }
    }

    @Override protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_make_invoice);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.invoice));
        topView.setLeftImage(R.drawable.metalk_title_back);
        listView = (ListView) findViewById(R.id.listview);
        View emptView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptView);
        adapter = new MetalkBillListAdapter(this);
        adapter.setCheckedStateListener(this);
        listView.setAdapter(adapter);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        checkedAmountText = (TextView) findViewById(R.id.checked_all_bills_amount);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "din_conden.TTF");
        checkedAmountText.setTypeface(typeFace);
        nextText = (TextView) findViewById(R.id.tv_next);
        amountTipsText = (TextView) findViewById(R.id.amount_tips);
        // Double.toString(100) makes the hint show the threshold as 100.0.
        amountTipsText.setText(
                getString(R.string.invoice_total_amount_of_less_than, Double.toString(100)));
    }

    @Override protected void initWidgetActions() {
        super.initWidgetActions();

        if (nextText != null) {
            nextText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Re-checks the same rules that drive the button state, so a click with
                    // nothing checked or with a total under 100 only shows a toast.
                    if (adapter == null || adapter.getCheckedBills().size() <= 0 || !(totalAmount >= 100)) {
                        Toast.makeText(MetalkBillListActivity.this,
                                R.string.please_select_invoice_content, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent =
                                new Intent(MetalkBillListActivity.this, MetalkCreateBillActivity.class);
                        intent.putExtra("bills", adapter.getCheckedBills());
                        // taxRate is passed as a double fraction, not as the percent text.
                        intent.putExtra("tax_point", taxRate);
                        startActivityForResult(intent, 5020);
                    }
                }
            });
        }

        checkContainer = findViewById(R.id.check_container);
        if (checkContainer != null) {
            checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Toggles the box first, then applies its new state to every row through
                    // selectAll.
                    checkAll.toggle();
                    if (adapter != null) {
                        adapter.selectAll(checkAll.isChecked());
                    }
                }
            });
        }

        if (adapter != null) {
            // The screen starts with no row checked.
            adapter.selectAll(false);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5020 is the create-bill request; its OK result ends this screen as well.
        if (requestCode == 5020 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
