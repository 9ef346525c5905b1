/*
 * Lets the user pick one of three options, with a check icon shown only beside the chosen one.
 * initData reads the starting choice from BotherStatusHelper.a. initView, which runs after it,
 * finds the three rows and icons and shows the icon for that choice. Row clicks and top-bar clicks
 * are handled by separate listener classes, and the back key closes the screen.
 */
package com.pridania.secretchat.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.BotherStatusHelper;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class NewsToBotherActivity extends BaseReciveActivity {
	private TopBarTitleView topBar;
	private View firstOption, secondOption, thirdOption;
	private ImageView firstIcon, secondIcon, thirdIcon;
	/**
	 * The chosen option as an index from 0 to 2; initView passes it to showOption.
	 */
	int selectedOption;

	/**
	 * 点击相应可选的选项，只显示相应的点击logo
	 */
	protected void showOption(int i) {
		// Each valid index shows exactly one icon and hides the other two. Any other value, such
		// as -1, leaves all three icons as the layout set them.
		switch (i) {
		case 0:
			firstIcon.setVisibility(View.VISIBLE);
			secondIcon.setVisibility(View.GONE);
			thirdIcon.setVisibility(View.GONE);
			break;
		case 1:
			firstIcon.setVisibility(View.GONE);
			secondIcon.setVisibility(View.VISIBLE);
			thirdIcon.setVisibility(View.GONE);
			break;
		case 2:
			firstIcon.setVisibility(View.GONE);
			secondIcon.setVisibility(View.GONE);
			thirdIcon.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		selectedOption = BotherStatusHelper.a(NewsToBotherActivity.this);

	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		this.setContentView(R.layout.at_me_activity);
		topBar = (TopBarTitleView) this.findViewById(R.id.top_bar);
		topBar.setTitle(this.getResources().getString(R.string.setting_at_me));
		topBar.setLeftImageResource(R.drawable.top_bar_back_selector);
		topBar.setRightText(this.getResources().getText(R.string.game_help));

		firstOption = findViewById(R.id.at_me_first_ly);
		secondOption = findViewById(R.id.at_me_second_ly);
		thirdOption = findViewById(R.id.at_me_third_ly);

		firstIcon = (ImageView) findViewById(R.id.at_me_iv_first);
		secondIcon = (ImageView) findViewById(R.id.at_me_iv_second);
		thirdIcon = (ImageView) findViewById(R.id.at_me_iv_third);

		// Must come after the three icons are looked up, since showOption changes their
		// visibility.
		showOption(selectedOption);
	}

	@Override
	protected void initWidgetActions() {
		topBar.setOnLeftClickListener(new BackClickListener(this));
		firstOption.setOnClickListener(new FirstOptionClickListener(this));
		secondOption.setOnClickListener(new SecondOptionClickListener(this));
		thirdOption.setOnClickListener(new ThirdOptionClickListener(this));
		topBar.setOnRightClickListener(new TopBarRightListener(this));
	}

	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns true, so the default back handling does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();// 退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateView(Object response, int requestCode) {
		super.updateView(response, requestCode);
	}

	int index;
	long startTime = System.currentTimeMillis();

}
