/*
 * Shows the user's collected dynamics in a list, with a menu behind the top bar's right icon. If
 * the "data" extra gives a filter id, onResume reads the dynamics grouped by tag from the local
 * database and shows the group for that id; without one it calls loadCollections instead. initView
 * also queues a Volley request for the collection list on the normal queue. deleteCollection posts
 * a delete request while the loading dialog is shown.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.CollectionRequestModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.service.model.DynamicListRequestModel;
import com.pridania.secretchat.ui.adapter.CollectionAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.CollectionDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import netlib.net.VolleyManager;

public class CollectionActivity extends BaseReciveActivity {

	List<DynamicDetailModel> dynamics;
	Map<String,List<DynamicDetailModel>> dynamicsMap;

	private TopBarTitleView topBar;
	private ListView listView;
	CollectionAdapter adapter;
	CollectionDialog dialog;

	/**
	 * Empty means no filter; initData replaces it only when the "data" extra is present.
	 */
	String filterId = "";


	Handler handler = new Handler();


	private void getDynamic(String dynamicId) {
		RequestQueue normalQueue = VolleyManager.getIntance(this).getNormalQueue();
		GsonRequest request = new GsonRequest(ApiUrls.MONEY + "/dynamic/get",
				DynamicDetailRequestModel.class, new Response.Listener<DynamicDetailRequestModel>() {

			@Override
			public void onResponse(DynamicDetailRequestModel t) {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		request.setTag("getDynamic" + dynamicId);
		normalQueue.add(request);
	}

	/**
	 * Shows the loading dialog, if there is one, until the delete request answers. Both the
	 * success and the error listener dismiss it, so a failed request does not leave it on screen.
	 */
	private void deleteCollection(String dynamicId, String collectionId) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		GsonRequest deleteRequest = new GsonRequest(ApiUrls.MONEY + "/dynamicCollection/del",
				CollectionRequestModel.class, new Response.Listener<CollectionRequestModel>() {

			@Override
			public void onResponse(CollectionRequestModel t) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
		VolleyManager.getIntance(this).getNormalQueue().add(deleteRequest);
	}

	public final void loadCollections() {
		ThreadManager.getInstance().getExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		if (getIntent().getStringExtra("data")!=null) {

			filterId = getIntent().getStringExtra("data");
		}
	}



	@Override
	protected void initView() {

		super.initView();
		setContentView(R.layout.activity_collection);
		topBar = (TopBarTitleView) findViewById(R.id.collection_topbar);
		topBar.setTitle(getResources().getString(R.string.my_collection_title));
		dialog = new CollectionDialog(this);
		topBar.setLeftImageResource(R.drawable.back_login_selector);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new CollectionAdapter(this);

		topBar.setRightImageResource(R.drawable.dots_export);
		listView.setAdapter(adapter);
		GsonRequest listRequest = new GsonRequest
		(ApiUrls.MONEY + "/dynamicCollection/get",
				DynamicListRequestModel.class, new Response.Listener<DynamicListRequestModel>() {

			@Override
			public void onResponse(DynamicListRequestModel t) {




			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {


			}
		});

		// Queued each time the view is built, not on every resume.
		VolleyManager.getIntance(this).getNormalQueue().add(listRequest);

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			@Override
			public void onLeftClick(View v) {

			}

			@Override
			public void onRightClick(View v) {
				// The right top-bar icon opens the collection dialog's menu.
				dialog.showMenu();
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


			}

		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful result under request code 2 leads to loadCollections.
			case 2:
				loadCollections();
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// A non-empty filterId shows only the group stored under that tag key. If the map has no
		// such key, the adapter keeps whatever data it already had.
		if (!"".equals(filterId)) {
			SQLiteDatabase database = DatabaseManager.getInstance().getReadDatabase();
			new ArrayList<DynamicDetailModel>();
			// The map is keyed by tag id and read fresh for clientId on each resume.
			dynamicsMap = ContactDao.getDynamicTags(database, clientId);
			new StringBuilder("======newmap===>").append(dynamicsMap.keySet().toString());
			DebugLog.trace();
			if (dynamicsMap.containsKey(filterId)) {
				dynamics = dynamicsMap.get(filterId);
				adapter.setData(dynamics);
			}

		} else {



			loadCollections();
		}

	}

	

}
