package com.pridania.secretchat.replace.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing choices, one row each; a tap reports the row's index and closes the dialog.
 */
public class ImageChooser extends Dialog {

	public interface OnChooseListener {
		void onChosen(int index);
	}

	private final ListView listView;
	private OnChooseListener listener;

	public ImageChooser(Context context) {
		super(context);
		listView = new ListView(context);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onChosen(position);
				}
			}
		});
	}

	public void setItems(String... items) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
	}

	public void setListener(OnChooseListener listener) {
		this.listener = listener;
	}
}
