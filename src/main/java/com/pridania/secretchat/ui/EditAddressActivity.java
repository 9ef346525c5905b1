/*
 * An address editor: it reads an "address" extra, shows it in a focused edit field, and attaches a
 * text watcher and a top-bar handler, each of which receives this activity.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * 聊天设置地址
 */
public class EditAddressActivity extends BaseReciveActivity {
	private TopBarTitleView topBar;
	EditText addressEdit;
	String address= "";
	@Override
	protected void initData() {
		super.initData();
		Bundle bundles=getIntent().getExtras();
		if(bundles!=null){
		 // Bundle.getString returns null when the key is missing, so address can become null here
		 // even though it starts as "".
		 address= bundles.getString("address");
		}
	}
	@Override
	protected void initView() {
		setContentView(R.layout.set_geolocation);
		topBar = (TopBarTitleView) findViewById(R.id.title_geo);
		topBar.setTitle(getResources().getString(R.string.set_group_geolocation));
		topBar.setLeftImageResource(R.drawable.back_icon_selector);
		topBar.setRightText((CharSequence) getResources().getString(R.string.confirm_btn));
		addressEdit = (EditText) findViewById(R.id.edit_geolocation);
        addressEdit.setText(address);
        addressEdit.setFocusable(true);
        addressEdit.requestFocus();
	}
	@Override
	protected void initWidgetActions() {
		addressEdit.addTextChangedListener(new EditAddressTextWatcher(this));
		topBar.setOnTopBarClickListener(new EditAddressTitleClickListener(this));
	}

	/**
	 * Gives the package's handler classes access to the top bar.
	 */
	TopBarTitleView topBarView() {
		return topBar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
