package com.pridania.secretchat.replace.activity;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The wallet's top-up and exchange entry (opened from the wallet when its balance is above zero):
 * tells how the balance can be topped up or exchanged.
 */
public class ChangMoneyActivity extends BaseReciveActivity {

	TopBarTitleView titleBar;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_money);
		titleBar = (TopBarTitleView) findViewById(R.id.title_bar);
		titleBar.setTitleText(getResources().getString(R.string.change_money_title));
	}

	@Override
	protected void initWidgetActions() {
		titleBar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
