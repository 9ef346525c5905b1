package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.SearchCollectionActivity;

/**
 * The collections' menu: search the collections (opens the search screen) or close. showMenu shows
 * it.
 */
public class CollectionDialog extends Dialog {

	private final Activity activity;
	private final ListView listView;

	public CollectionDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[]{activity.getString(R.string.search_collection), activity.getString(R.string.cancel)}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (position == 0) {
					CollectionDialog.this.activity.startActivity(new Intent(CollectionDialog.this.activity, SearchCollectionActivity.class));
				}
			}
		});
		setContentView(listView);
	}

	/** Shows the menu. */
	public void showMenu() {
		if (!isShowing() && !activity.isFinishing()) {
			show();
		}
	}
}
