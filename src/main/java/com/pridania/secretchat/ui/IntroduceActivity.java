package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/**
 * The introduction shown once for each new version before the login screens: its start button
 * goes back to the loading screen, which then goes on with the login.
 */
public class IntroduceActivity extends BaseActivity {

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_introduce);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.introduce_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(IntroduceActivity.this, LoadingActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void updateView(Object result, int requestCode) {
	}
}
