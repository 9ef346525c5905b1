package com.pridania.secretchat.ui.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Map;
import java.util.WeakHashMap;

/** Scroll helpers for the chat lists: go to the end, keep and restore the position, find a row. */
public class ListScrollUtil {

	private static final Map<ListView, Integer> positions = new WeakHashMap<ListView, Integer>();

	public static void scrollToBottom(ListView listView) {
		if (listView.getCount() > 0) {
			listView.setSelection(listView.getCount() - 1);
		}
	}

	/** Keeps the list's first visible row as it scrolls, for restoreScroll. */
	public static void attach(final ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					positions.put(listView, view.getFirstVisiblePosition());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** Goes back to the row kept by attach, or to the end when none was kept. */
	public static void restoreScroll(ListView listView) {
		Integer position = positions.get(listView);
		if (position == null) {
			scrollToBottom(listView);
		} else {
			listView.setSelection(position);
		}
	}

	/** The view of adapter row index when it is on screen, else null. */
	public static View getItemView(ListView listView, int index, String id) {
		int child = index + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
		if (index < 0 || child < 0 || child >= listView.getChildCount()) {
			return null;
		}
		return listView.getChildAt(child);
	}
}
