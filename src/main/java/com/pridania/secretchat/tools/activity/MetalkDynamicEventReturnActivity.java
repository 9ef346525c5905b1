/*
 * Shows the signed-in user's stored feedback entries of one type in an expandable list. The type
 * comes from the intent and defaults to 3. On open it marks that type as read, then loads the list
 * from the local database on a pool thread and posts it to the adapter on the main thread. A tap
 * opens the dynamic or event detail screen, marks the entry as looked at, and drops it from the
 * list unless the type is 3. The adapter's delete callback and the right title button remove
 * entries from the database.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicOrEventReturnModel;
import com.pridania.secretchat.common.view.MetalkNoDataView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.event.activity.MetalkEventDetailActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.tools.adapter.MetalkDynamicEventReturnAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicEventReturnActivity extends MeTalkScreenLockActivity {
	/**
	 * Shared by the loader, the delete callback and the group click handler. Adapter positions
	 * index into this list, so every removal is followed by setGroups to keep the two in step.
	 */
	List<MetalkDynamicOrEventReturnModel> events = new ArrayList<MetalkDynamicOrEventReturnModel>();
	TopView topView;
	ExpandableListView listView;
	MetalkDynamicEventReturnAdapter adapter;
	int type = 3;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread
     * where the adapter may be touched.
     */
    Handler handler = new Handler();
    MetalkNoDataView noDataView;

	@Override
	protected void initData() {
		super.initData();
		type = getIntent().getIntExtra("type", 3);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_metalk_return);
		topView = (TopView) findViewById(R.id.topview);
		topView.setMiddleContent(getString(R.string.feed_back));
		listView = (ExpandableListView) findViewById(R.id.listview);
		noDataView = (MetalkNoDataView) findViewById(R.id.metalk_no_data);
		adapter = new MetalkDynamicEventReturnAdapter(MetalkDynamicEventReturnActivity.this, listView);
		listView.setEmptyView(noDataView);
		noDataView.setNoHaveDataType(4);
		listView.setAdapter(adapter);
		// The read mark is written before the list is loaded, on the calling thread.
		MetalkDbDao.markFeedBacksRead(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, type + "");
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// The last argument is "3" when type is 3 and "1" for every other type. For
				// example, type 5 queries with "5" and "1".
				events = MetalkDbDao.getFeedBackList(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, pricyModel + "", type + "",(type==3? "3":"1"));
				LogUtil.e("=======list===>"+new Gson().toJson(events));
				// The adapter is only updated from the main thread, so the database result is
				// handed back through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.setGroups(events);
					}
				});
			}
		});
		topView.setLeftImage(R.drawable.metalk_back_selector);
		// The clear button exists only for types other than 0 and 1, so onRightClick can only fire
		// for those types.
		if(type != 0&&type != 1){
			topView.setRightContent(getResources().getString(R.string.clear));
		}
	}
	@Override
	protected void initWidgetActions() {
		adapter.setOnDeleteListener(new MetalkDynamicEventReturnAdapter.onDeleteListener() {
			@Override
			public void onDelete(final String dynamicId, final int position) {
				// The position comes from the adapter. The in-memory row is removed and the
				// adapter refreshed before the database delete by id.
				events.remove(position);
				adapter.setGroups(events);
				MetalkDbDao.deleteFeedBack(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, dynamicId);
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
				// Only an isEvent value of exactly "0" opens dynamic detail. Any other value,
				// including null, opens event detail.
				if ("0".equals(events.get(groupPosition).getIsEvent())) {
					Intent intent = new Intent(MetalkDynamicEventReturnActivity.this, MetalkDynamicDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("dynamicId", events.get(groupPosition).getDynamicEventid());
					// The stored JSON is parsed back into a MetalkDynamicModel and passed whole,
					// alongside its id.
					bundle.putSerializable("model", new Gson().fromJson(events.get(groupPosition).getDynamicEventJson(), MetalkDynamicModel.class));
					intent.putExtras(bundle);
					startActivity(intent);
					MetalkDbDao.markFeedBackLook(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, events.get(groupPosition).getDynamicEventid());
				} else {
					Intent intent = new Intent(MetalkDynamicEventReturnActivity.this, MetalkEventDetailActivity.class);
					intent.putExtra("eventId", events.get(groupPosition).getDynamicEventid());
					startActivity(intent);
					MetalkDbDao.markFeedBackLook(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, events.get(groupPosition).getDynamicEventid());
				}
				// For type 3, visited entries stay listed. For other types, they vanish from the
				// screen at once.
				if(type != 3) {
					events.remove(groupPosition);
					adapter.setGroups(events);
				}
				// Returning true consumes the click, so the group never expands or collapses.
				return true;
			}
		});
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				// Deletes the non-event entries of the current type and then closes the screen
				// instead of refreshing the list.
				MetalkDbDao.deleteFeedBacksNotEvent(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, type + "");
				finish();
			}
		});
	}
}
