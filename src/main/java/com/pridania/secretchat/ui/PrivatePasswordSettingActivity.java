package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The hidden page the private mode password opens: it says that private mode is open (the
 * private friends and chats show while it is).
 */
public class PrivatePasswordSettingActivity extends BaseReciveActivity {

	TopBarTitleView topBar;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_private_setting);
		topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
		topBar.setTitle(getResources().getString(R.string.private_setting_title));
	}

	@Override
	protected void initWidgetActions() {
	}
}
