/*
 * Shows a list of version entries and reacts to taps on them. initView fills versions with five
 * generated labels and hands them to MetalkVersionAdapter. initWidgetActions then registers a
 * click listener that shows a short toast with the tapped string.
 */
package com.pridania.secretchat.setting.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.setting.adapter.MetalkVersionAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkVersionDetailActivity extends MeTalkScreenLockActivity {
	private TopView topView;
	private ListView listView;
	MetalkVersionAdapter versionAdapter;
	List<String> versions = new ArrayList<String>();

	

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_personseaddress_duty);
		topView = (TopView) findViewById(R.id.topbar);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getResources().getString(R.string.version_ntro));
		listView = (ListView) findViewById(R.id.listview);
		// The loop adds the labels "version>>0" through "version>>4".
		for(int i=0;i<5;i++){
			versions.add("version>>"+i);
		}
		versionAdapter = new MetalkVersionAdapter(this);
		listView.setAdapter(versionAdapter);
		versionAdapter.setVersions(versions);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Uses the adapter created in initView, so initView must run before this.
		versionAdapter.setListener(new MetalkVersionAdapter.onListViewItemClickListener() {
			@Override
			public void onItemClick(final String str) {
				Toast.makeText(MetalkVersionDetailActivity.this, "str>>"+str, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
