package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A bottom sheet of actions: one row per item; a tap reports the item's position to the listener.
 */
public class ActionPanel extends Dialog {

	public interface OnActionItemListener {
		void onActionItem(ActionPanel panel, int position);
	}

	private final ListView listView;
	private OnActionItemListener listener;

	public ActionPanel(Context context) {
		super(context);
		listView = new ListView(context);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onActionItem(ActionPanel.this, position);
				}
			}
		});
	}

	public void setItems(String... items) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
	}

	public void setListener(OnActionItemListener listener) {
		this.listener = listener;
	}
}
