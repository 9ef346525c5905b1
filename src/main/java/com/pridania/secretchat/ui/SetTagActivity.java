/*
 * Lists the user's dynamic tags from the local database, each with the number of entries stored
 * under it. All of the loading happens in initView on the calling thread.
 * ContactDao.getDynamicTags returns a map from tag name to a list, and each map entry becomes one
 * setTagModle row in tagModels, which is then handed to the adapter. Item taps go to a
 * TagItemSelectedListener that receives this activity.
 */
package com.pridania.secretchat.ui;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.setTagModle;
import com.pridania.secretchat.ui.adapter.TagListAdapter;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetTagActivity extends BaseReciveActivity {

	private TopBarTitleView topBar;
	private ListView listView;
	TagListAdapter tagAdapter;
	/**
	 * This is replaced by the map that getDynamicTags returns; keys are tag names.
	 */
	Map<String,List<DynamicDetailModel>> tagMap= new HashMap<String, List<DynamicDetailModel>>();
	/**
	 * The rows shown in the list, one per map key, in the map's own iteration order with no
	 * sorting here.
	 */
	List<setTagModle> tagModels = new ArrayList<setTagModle>();
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_set_tag);
		topBar = (TopBarTitleView)findViewById(R.id.set_tag_TopBarTitleView);
		listView = (ListView)findViewById(R.id.tag_list);
		tagAdapter = new TagListAdapter(this);
		topBar.setTitle(getResources().getString(R.string.text_set_dynamic_tag));
		topBar.setLeftImageResource(R.drawable.back_normal);
		SQLiteDatabase executor = DatabaseManager.getInstance().getReadableDatabase();
		// The database is read on the calling thread before the list is filled.
		tagMap =ContactDao.getDynamicTags(executor,clientId);
		
		listView.setAdapter(tagAdapter);
		// Each tag is shown with the number of its dynamics, if any.
		for (String key : tagMap.keySet()) {  
			setTagModle tagTemp = new setTagModle();
			tagTemp.setName(key);		
			// A tag with 3 entries gets "(3)" as its count text, and a tag with an empty list gets
			// no count text.
			String name = tagMap.get(key).size()>0?"("+tagMap.get(key).size()+")":"";
			tagTemp.setCount(name);
			tagModels.add(tagTemp);
		}
		// The adapter receives the list only after every row is built.
		tagAdapter.setData(tagModels);
		LogUtil.log("=====>"+new Gson().toJson(tagMap));
		
		
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		
		tagAdapter.setOnSingleItemSelectedListener(new TagItemSelectedListener(this));
		
	}
	
	
	

}
