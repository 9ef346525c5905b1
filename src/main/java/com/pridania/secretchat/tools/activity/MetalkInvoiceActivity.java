/*
 * Lists the user's invoices fetched from the server under a header row whose button opens
 * MetalkBillListActivity. A tapped invoice row opens MetalkInvoiceDetailActivity with its bill id.
 * The list is fetched again on every restart, so it reflects changes made on the screens it opens.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.InvoiceListModel;
import com.pridania.secretchat.beans.tools.InvoiceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.tools.adapter.InvoiceAdapter;

import java.util.List;

import rx.Observer;

/**
 * 发票列表
 */

public class MetalkInvoiceActivity extends MeTalkScreenLockActivity {


	TopView topView;
	ListView listView;
	InvoiceAdapter adapter;
	/**
	 * 申请发票按钮
	 */
	TextView invoiceButton;

	@Override
	protected void initData() {
		super.initData();
		// The loading dialog is dismissed on both onError and every onNext branch. onCompleted
		// does nothing.
		showDialog();
		APIService.getInvoiceList(new Observer<InvoiceListModel>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(InvoiceListModel model) {
				dismissDialog();
				// A null response or any code other than 200 shows a toast and leaves the current
				// list untouched.
				if (model == null || model.code != 200) {
					toast(model);
					return;
				}
				List<InvoiceModel> invoiceList = model.data;
				// Rows are replaced only when the response carries a list and the adapter already
				// exists. A null list keeps whatever was shown.
				if (invoiceList != null && adapter != null) {
					adapter.setBills(invoiceList);
				}
			}
		}, myUserId);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_metalk_invoice);
		topView = (TopView) findViewById(R.id.topview);
		topView.setMiddleContent(getString(R.string.receipt));
		topView.setLeftImage(R.drawable.metalk_title_back);
		listView = (ListView) findViewById(R.id.listview);

		// The header is inflated without a parent. It carries the apply-for-invoice button that
		// initWidgetActions wires up.
		View headView = View.inflate(this, R.layout.invoice_head_view, null);
		invoiceButton = (TextView) headView.findViewById(R.id.fapiao);
		// The header is added before setAdapter, which older platform versions require for header
		// views.
		listView.addHeaderView(headView);

		adapter = new InvoiceAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		invoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkInvoiceActivity.this, MetalkBillListActivity.class);
				startActivity(intent);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header view takes list position 0, so the row index is position minus 1. A
				// tap on the header opens nothing.
				if (position < 1) {
					return;
				}
				Intent intent = new Intent(MetalkInvoiceActivity.this, MetalkInvoiceDetailActivity.class);
				intent.putExtra("billId", adapter.getBillId(position - 1));
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is re-fetched through the same request and loading dialog as the first load.
		initData();
	}
}
