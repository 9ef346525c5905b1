package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/**
 * One of a file screen's three kind tabs. On the document screen it shows that page in the pager on
 * screen; other screens that share this name get their branch when they come into the build.
 */
class TabClickListener implements View.OnClickListener {

	private final Activity activity;
	private final int page;

	TabClickListener(Activity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof DocumentActivity) {
			DocumentActivity document = (DocumentActivity) activity;
			document.currentPage = page;
			if (document.localPager.getVisibility() == View.VISIBLE) {
				document.localPager.setCurrentItem(page);
			} else {
				document.netPager.setCurrentItem(page);
			}
		} else if (activity instanceof MyFilesNetActivity) {
			((MyFilesNetActivity) activity).viewPager.setCurrentItem(page);
		}
	}
}
