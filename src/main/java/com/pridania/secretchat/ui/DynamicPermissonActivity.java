/*
 * Lets the user pick one of three visibility options for friend activity, each a row layout with
 * an icon, and confirm with the top bar's complete button. The first row starts selected; the
 * per-option listeners and the top bar listener are attached in initWidgetActions, and
 * clearSelection resets all three icons.
 */
package com.pridania.secretchat.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class DynamicPermissonActivity extends BaseReciveActivity {
	LinearLayout optionLayout1, optionLayout2, optionLayout3;

	ImageView icon1, icon2, icon3;
	private TopBarTitleView topBar;

	/**
	 * Deselects all three icons so a single one can then be selected.
	 */
	public final void clearSelection() {
		icon2.setSelected(false);
		icon1.setSelected(false);
		icon3.setSelected(false);
	}

	String permissionType = "0";

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_dynamicpermissionset);
		optionLayout1 = (LinearLayout) findViewById(R.id.permission_option_layout1);
		optionLayout2 = (LinearLayout) findViewById(R.id.permission_option_layout2);
		optionLayout3 = (LinearLayout) findViewById(R.id.permission_option_layout3);
		topBar = (TopBarTitleView) findViewById(R.id.permission_topbar);
		icon1 = (ImageView) findViewById(R.id.permission_option_icon1);
		icon2 = (ImageView) findViewById(R.id.permission_option_icon2);
		icon3 = (ImageView) findViewById(R.id.permission_option_icon3);
		topBar.setRightImageResource(R.drawable.icon_creatgroup);
		topBar.setTitle(getResources().getString(
				R.string.friend_dynamic_permission_title));
		topBar.setRightText(getResources().getString(R.string.complete));
		// Only the first row layout is marked selected at start; none of the icons are.
		optionLayout1.setSelected(true);

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Each option row gets its own listener class bound to this activity.
		optionLayout1.setOnClickListener(new Option1Listener(this));

		optionLayout2.setOnClickListener(new Option2Listener(this));

		optionLayout3.setOnClickListener(new Option3Listener(this));

		topBar.setOnTopBarClickListener(new TopBarBackListener(this));

	}

}
