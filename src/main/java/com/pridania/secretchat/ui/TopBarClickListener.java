package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The cloud file screen's title bar: back closes it; the right button turns picking on or off.
 * The private friend picker's title bar: back closes it; the right button ("add") makes the picked
 * friends private in one request.
 */
class TopBarClickListener implements TopBarTitleView.OnTopBarClickListener {

	private final MyFilesNetActivity activity;
	private final SelectPrivateFriendActivity picker;

	TopBarClickListener(MyFilesNetActivity activity) {
		this.activity = activity;
		this.picker = null;
	}

	TopBarClickListener(SelectPrivateFriendActivity picker) {
		this.activity = null;
		this.picker = picker;
	}

	@Override
	public void onLeftClick(View v) {
		if (picker != null) {
			picker.finish();
			return;
		}
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (picker != null) {
			if (!picker.selectedIds.isEmpty()) {
				StringBuilder fids = new StringBuilder();
				for (String id : picker.selectedIds) {
					if (fids.length() > 0) {
						fids.append(",");
					}
					fids.append(id);
				}
				picker.sendRequest(fids.toString(), picker.selectedIds);
			}
			return;
		}
		CloudSelection.picking(activity, activity.bottomBar.getVisibility() != View.VISIBLE);
	}
}
