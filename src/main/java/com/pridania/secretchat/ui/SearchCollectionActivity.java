/*
 * Builds a collection search screen: a search field, a result list backed by a CollectionAdapter,
 * and a tag cloud filled from the database. Tags for clientId are read through
 * ContactDao.queryTags with an empty list as the second argument, directly on the calling thread
 * while the view is built, and are then handed to the TagAdapter that drives the TagCloudLayout.
 */
package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.FlowTag.TagAdapter;
import com.pridania.secretchat.ui.FlowTag.TagAdapter.OnTagClickListener;
import com.pridania.secretchat.ui.FlowTag.TagCloudLayout;
import com.pridania.secretchat.ui.adapter.CollectionAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchCollectionActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	private TagCloudLayout tagCloud;
	/**
	 * Starts empty and is replaced by the database result in initView.
	 */
	private List<FlowTagModel> tags = new ArrayList<FlowTagModel>();
	EditText searchInput;
	ListView resultList;
	TagAdapter tagAdapter;
	CollectionAdapter listAdapter;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_search_collection);
		topBar = (TopBarTitleView) findViewById(R.id.title_bar);
		searchInput = (EditText) findViewById(R.id.search_input);
		tagCloud = (TagCloudLayout) findViewById(R.id.tag_cloud);
		resultList = (ListView) findViewById(R.id.collection_list);
		topBar.setLeftImageResource(R.drawable.topbar_back_as);
		tagAdapter = new TagAdapter(this);
		listAdapter = new CollectionAdapter(this);
		resultList.setAdapter(listAdapter);
		// The adapter is passed to the tag cloud before it holds any tags.
		tagCloud.a(tagAdapter);
		// The query runs synchronously in initView, so a large tag table delays the first frame of
		// this screen.
		tags = ContactDao.queryTags(DatabaseManager.a().b(), clientId,
				new ArrayList<String>());
		topBar.setTitle(getResources().getString(R.string.search_collection));
		// The tags are given to the adapter only after the query returns.
		tagAdapter.a(tags);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Item taps on tags are handled through this listener registered on the adapter.
		tagAdapter.a(new OnTagClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {

			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		resultList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

}
