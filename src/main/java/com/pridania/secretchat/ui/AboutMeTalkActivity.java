/*
 * About screen built on the hooks of BaseReciveActivity. initData restores saved update info,
 * initView fills the title bar and a version label, and initWidgetActions attaches a click
 * listener to each of six views. updateView adds nothing beyond the base class.
 */
package com.pridania.secretchat.ui;

import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import netlib.util.AppUtil;

/**
 * 
 * ClassName:AboutMeTalkActivity
 * 
 * @Description 关于页面
 */
public class AboutMeTalkActivity extends BaseReciveActivity {
	TopBarTitleView topBar;
	TextView versionText;

	CheckForUpdateModel updateInfo = new CheckForUpdateModel();

	@Override
	protected void initData() {
		super.initData();
		// Reads the JSON stored under key "message" in a private preferences file named after the
		// package name plus "updateInfo". When that key is absent, the default JSON parses to a
		// model with isConstraint and isNeedUpdate false and code 0. The result replaces the
		// instance made by the field initializer.
		updateInfo = new Gson().fromJson(getSharedPreferences(
				AppUtil.getPackageName(this) + "updateInfo",
				MODE_PRIVATE).getString("message",
				"{\"isConstraint\":false" + "," + "\"isNeedUpdate\":false"
						+ "," + "\"code\":0}"), CheckForUpdateModel.class);
	}

	@Override
	protected void initView() {
		setContentView(2130968576);
		topBar = (TopBarTitleView) findViewById(2131427407);
		topBar.setTitle(getResources().getString(
				2131165359));
		topBar.setLeftImageResource(2130837543);

		versionText = (TextView) findViewById(2131427420);
		// The label is a string resource followed directly by the app's version name, with no
		// separator added here.
		versionText.setText(getResources().getString(
				2131166466)
				+ AppUtil.getVersionName(this));
	}

	@Override
	protected void initWidgetActions() {
		findViewById(2131427408).setOnClickListener(new BackClickListener(this));

		findViewById(2131427410).setOnClickListener(new AboutFirstRowClickListener(this));

		findViewById(2131427418).setOnClickListener(new PrivacyPolicyClickListener(this));

		findViewById(2131427414).setOnClickListener(new AboutThirdRowClickListener(this));

		findViewById(2131427416).setOnClickListener(new AboutFourthRowClickListener(this));

		findViewById(2131427412).setOnClickListener(new AboutSecondRowClickListener(this));
	}

	@Override
	protected void updateView(Object response, int requestId) {
		super.updateView(response, requestId);
	}
}
