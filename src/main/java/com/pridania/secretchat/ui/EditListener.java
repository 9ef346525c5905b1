package com.pridania.secretchat.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.ui.adapter.ThumbnailAdapter;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

/** The picture editor's listeners: title bar, pager and the small pictures. */
final class EditListener {

	private EditListener() {
	}

	/** Push type of the editor's panel notices (show_edit 101 opens it, 100 closes it; save_edit keeps the edit). */
	static final int PANEL_PUSH = 36;

	static void panel(EditSelectPicActivity activity, boolean open, boolean save) {
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", PANEL_PUSH);
		intent.putExtra("show_edit", open ? 101 : 100);
		intent.putExtra("save_edit", save);
		activity.sendBroadcast(intent);
	}

	/** Back: hands the pictures back and closes. */
	static class TopBarLeftListener implements View.OnClickListener {
		private final EditSelectPicActivity activity;

		TopBarLeftListener(EditSelectPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.returnResult();
		}
	}

	/** The right button opens the edit panel, or closes it keeping the edit. */
	static class TopBarRightListener2 implements View.OnClickListener {
		private final EditSelectPicActivity activity;

		TopBarRightListener2(EditSelectPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			panel(activity, !activity.bottomPanel.isShown(), true);
		}
	}

	/** Paging selects the page's small picture. */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final EditSelectPicActivity activity;

		PageChangeListener(EditSelectPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			activity.onPositionChanged(1, position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** A small picture tapped: its page (the add picture: the camera). */
	static class ThumbnailClickListener implements HorizontalVariableListView.OnItemClickedListener {
		private final EditSelectPicActivity activity;

		ThumbnailClickListener(EditSelectPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.onPositionChanged(1, position);
			return true;
		}
	}

	/** A small picture became the selected one: an edit of the page left is kept. */
	static class ThumbnailSelectListener implements ThumbnailAdapter.OnThumbnailSelectListener {
		private final EditSelectPicActivity activity;

		ThumbnailSelectListener(EditSelectPicActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onThumbnailSelected(int type, int position) {
			if (activity.bottomPanel.isShown()) {
				panel(activity, false, true);
			}
		}
	}
}
