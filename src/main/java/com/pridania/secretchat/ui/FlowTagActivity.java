/*
 * Lets the user edit the tags of a collection item. The comma-separated "tags" extra fills the
 * selected cloud, and ContactDao.queryTags, given those names, fills the all-tags cloud from the
 * local database. Each cloud has its own TagAdapter, with mode 0 for selected and 1 for all, and
 * initWidgetActions attaches click and scroll listeners that receive this activity. Edits are sent
 * with updateCollectionTags, which queues a Volley request to the dynamicCollection/update
 * endpoint.
 */
package com.pridania.secretchat.ui;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicListRequestModel;
import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.ui.FlowTag.TagAdapter;
import com.pridania.secretchat.ui.FlowTag.TagCloudLayout;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.ObservableScrollView;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class FlowTagActivity extends BaseReciveActivity {

	private TagCloudLayout selectedTagLayout;
	private TagCloudLayout allTagLayout;
	
	List<FlowTagModel> selectedTags = new ArrayList<FlowTagModel>();
	List<FlowTagModel> allTags = new ArrayList<FlowTagModel>();
	private TopBarTitleView topBar;
	private LinearLayout contentLayout;
	
	TagAdapter selectedAdapter;
	TagAdapter allAdapter;
	ScrollView scrollContainer;
	ObservableScrollView scrollView;
	String tagsText;
	String objectId;
	String collectionId = "";

	/** 提交更新后的标签*/
	static void updateCollectionTags(FlowTagActivity activity, String tags) {
		// The loading dialog is shown only if the base activity has created one. TagUpdateListener
		// and TagUpdateErrorListener receive the activity, so they can respond when the request
		// finishes.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		TagUpdateRequest request = new TagUpdateRequest(activity, ApiUrls.MONEY + "/dynamicCollection/update",
				DynamicListRequestModel.class, new TagUpdateListener(activity), new TagUpdateErrorListener(activity), tags);
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	@Override
	protected void initData() {
	    super.initData();
	    tagsText = getIntent().getStringExtra("tags");
		// A missing "tags" extra becomes an empty string, which initView treats as no selected
		// tags.
		if (tagsText == null) {
			tagsText = "";
		}
		objectId = getIntent().getStringExtra("id");
		collectionId = getIntent().getStringExtra("collectionId");
	}
	
	@Override
	protected void initView() {
	    super.initView();
		setContentView(R.layout.activity_flow_tag);
		selectedTagLayout = (TagCloudLayout) findViewById(R.id.tags_selected_cloud);
		allTagLayout = (TagCloudLayout) findViewById(R.id.tags_all_cloud);
		scrollView = (ObservableScrollView) findViewById(R.id.all_tags_scroll);
		scrollContainer = (ScrollView) findViewById(R.id.scroll_container);
		topBar = (TopBarTitleView) findViewById(R.id.flow_tag_top_bar);
		contentLayout = (LinearLayout) findViewById(R.id.flow_tag_root);
		topBar.setTitle(getResources().getString(R.string.flow_tag));
		topBar.setLeftImageResource(R.drawable.icon_back_selector);
		topBar.setRightText((CharSequence)getResources().getString(R.string.txt_edit));
		List<String> tagNames = new ArrayList<String>();
		if (!"".equals(tagsText)) {
			// Each piece becomes a selected tag. Trailing empty pieces are dropped by split, but
			// inner ones stay, so "a,,b" yields an empty tag in the middle.
			String[] ts = tagsText.split(",");
			for (int i = 0; i < ts.length; i++) {
				FlowTagModel f = new FlowTagModel();
				f.setName(ts[i]);
				tagNames.add(ts[i]);
				f.setSelect(true);
				selectedTags.add(f);
			}
		}
		// Receives the selected names, so the query can take the already-selected tags into
		// account.
		allTags = ContactDao.queryTags(DatabaseManager.getInstance().getDatabase(), clientId, tagNames);
		selectedAdapter = new TagAdapter(this, 0);
		selectedTagLayout.setAdapter(selectedAdapter);
		selectedAdapter.setTags(selectedTags);
		
		allAdapter = new TagAdapter(this, 1);
		allTagLayout.setAdapter(allAdapter);
		allAdapter.setTags(allTags);
	}
	
	@Override
	protected void initWidgetActions() {
	    super.initWidgetActions();
		topBar.setOnTopBarClickListener(new TagTopBarListener(this));
		scrollView.setScrollListener(new TagScrollListener(this));
		allAdapter.setOnTagClickListener(new AllTagClickListener(this));
		selectedTagLayout.setOnClickListener(new SelectedLayoutClickListener(this));
		selectedAdapter.setOnTagClickListener(new SelectedTagClickListener(this));
		
	}
	
	/**
	 * Joins the names with commas and no trailing comma, so tags a, b and c give "a,b,c". An empty
	 * list gives "".
	 */
	public static String joinTagNames(List<FlowTagModel> tagNames){
		String result = "";
		for (int i = 0; i < tagNames.size(); i++) {
			if (i==(tagNames.size()-1)) {
				result += tagNames.get(i).getName();
			} else {
				result += tagNames.get(i).getName() + ",";
			}
		}
		return result;
	}
}
