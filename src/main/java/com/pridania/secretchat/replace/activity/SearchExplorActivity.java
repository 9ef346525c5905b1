/*
 * Search screen for explore items. SearchEditorActionListener handles the search box's editor
 * action, and searchExplore queues a Volley request to the findBySubject endpoint with the
 * keyword. ExploreSearchListener receives the result, while ExploreSearchErrorListener gets the
 * error together with the queue. Results are shown through ExploreAdapter, which is released in
 * onDestroy.
 */
package com.pridania.secretchat.replace.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.Explore;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.adapter.ExploreAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class SearchExplorActivity extends BaseReciveActivity{
	private ListView listView;
	EditText searchBox;
	List<ExploreModel> exploreModels = new ArrayList<ExploreModel>();
	ExploreAdapter adapter;
	String keyword;
	TipDialog waitDialog;
	private TopBarTitleView topBar;

	/** 按主题搜索 */
	static void searchExplore(SearchExplorActivity activity, String keyword) {
		// Here the loading dialog can be dismissed by back or an outside touch, and it is shown
		// only if it exists and is not already up.
		if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.setCancelable(true);
			activity.loadingDialog.setCanceledOnTouchOutside(true);
			activity.loadingDialog.show();
		}
		RequestQueue normalQueue = VolleyManager.getIntance(activity).getNormalQueue();
		GsonRequest<Explore> request = new ExploreSearchRequest(activity,
				ApiUrls.MONEY + "/explore/findBySubject", Explore.class, new ExploreSearchListener(activity),
				new ExploreSearchErrorListener(activity, normalQueue), keyword);
		// The tag lets requests be cancelled from the queue as a group with
		// RequestQueue.cancelAll.
		request.setTag("event_user_status1");
		normalQueue.add(request);
	}

	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void initView() {
		super.initView();
		getWindow().setBackgroundDrawableResource(R.drawable.main_bg);
		setContentView(R.layout.freedom_main_chatlist_layout);
		topBar = (TopBarTitleView) findViewById(R.id.topbar_view_entrance);
		topBar.setTitle(getString(R.string.txt_search));
		topBar.setLeftImage(R.drawable.bok_return);
		listView = (ListView) findViewById(R.id.chatlist);
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox.setHint(getString(R.string.txt_enter_search_content));
		// The adapter gets this screen's TAG and is released when the activity is destroyed.
		adapter = new ExploreAdapter(SearchExplorActivity.this,TAG);
		listView.setAdapter(adapter);
		waitDialog = new TipDialog(SearchExplorActivity.this);
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(SearchExplorActivity.this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (adapter!=null) {
			adapter.release();
		}
	}
}
