package com.pridania.secretchat.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;

/**
 * Follows a screen's pager. On the document screen it keeps the current page, so both pagers show the
 * same kind; other screens that share this name get their branch when they come into the build.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final Activity activity;

	PageChangeListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (activity instanceof DocumentActivity) {
			((DocumentActivity) activity).currentPage = position;
		} else if (activity instanceof SelectPreviewActivity) {
			SelectPreviewActivity preview = (SelectPreviewActivity) activity;
			preview.indexText.setText((position + 1) + "/" + preview.pictures.size());
			preview.checkAllBox.setChecked(preview.pictures.get(position).isCheck());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
