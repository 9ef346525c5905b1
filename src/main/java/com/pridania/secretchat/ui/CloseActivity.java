/*
 * Shows a full-screen black frame and calls finish inside initView, so the activity closes as soon
 * as it is created; it loads no data and sets no listeners.
 */
package com.pridania.secretchat.ui;

import android.graphics.Color;
import android.widget.FrameLayout;

public class CloseActivity extends BaseActivity{

	@Override
	protected void updateView(Object result, int taskId) {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// 显示全屏黑色布局后立即关闭
		FrameLayout localFrameLayout = new FrameLayout(this);
	    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	    localFrameLayout.setBackgroundColor(Color.BLACK);
	    localFrameLayout.setLayoutParams(localLayoutParams);
	    setContentView(localFrameLayout);
	    finish();

	}

	@Override
	protected void initWidgetActions() {

	}

}
