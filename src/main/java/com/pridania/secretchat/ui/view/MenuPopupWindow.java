package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The title bar's drop-down menu: shows the given menu view under an anchor; a click on any item
 * of the menu (a clickable view with an id) is handed to the menu listener and closes the menu.
 */
public class MenuPopupWindow extends PopupWindow {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(View item);
	}

	private OnMenuItemClickListener menuListener;

	public MenuPopupWindow(View contentView) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		bindItems(contentView);
	}

	private void bindItems(View view) {
		if (view.getId() != View.NO_ID) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
					if (menuListener != null) {
						menuListener.onMenuItemClick(v);
					}
				}
			});
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindItems(group.getChildAt(i));
			}
		}
	}

	public void setMenuListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	public void a(OnMenuItemClickListener listener) {
		setMenuListener(listener);
	}

	/** Shows the menu under anchor. */
	public void show(Context context, View anchor) {
		if (!isShowing()) {
			showAsDropDown(anchor);
		}
	}

	public void a(Context context, View anchor) {
		show(context, anchor);
	}

	public void hide() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void a() {
		hide();
	}
}
