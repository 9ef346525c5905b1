/*
 * Shows the signed-in user's work experiences read from the local database, and opens
 * MetalkWorkAddActivity either to add (type "0") or to edit (type "1", with the tapped entry under
 * "model"). onResume reloads the list on a pool thread and sends message 1, so the handler hands
 * it to the adapter on the main thread. The add screen updates the database before it finishes, so
 * returning here shows its changes.
 */
package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.person.adapter.MetalkWorkAdapter;

import java.util.ArrayList;
import java.util.List;

public class MetalkWorkListActivity extends MeTalkScreenLockActivity{
	TopView topView;
	ListView listView;
	MetalkWorkAdapter adapter;
	/**
	 * Replaced wholesale by each reload in onResume; the item click looks up the tapped index in
	 * it.
	 */
	List<WorkModel> workList = new ArrayList<WorkModel>();
	String userId;

	// message 1 refreshes the list with the loaded entries
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
                    adapter.setWorks(workList);
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void initData() {
		super.initData();
		// Empty when no user id is stored.
		userId = SharedPrefsHelper.getValue("userId","");
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_personseaddress_duty);
		topView = (TopView)findViewById(R.id.topbar);
		listView = (ListView)findViewById(R.id.listview);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getResources().getString(R.string.work_experience));
		topView.setRightContent(getResources().getString(R.string.add));
        adapter = new MetalkWorkAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View v) {
				Intent intent = new Intent(MetalkWorkListActivity.this,MetalkWorkAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
		adapter.setOnItemClickListener(new MetalkWorkAdapter.onListViewItemClickListener() {
			@Override
			public void onItemClick(int clickIndex) {
				Intent intent = new Intent(MetalkWorkListActivity.this, MetalkWorkAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putSerializable("model", workList.get(clickIndex));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Drops a pending refresh so the adapter is not updated after the screen is destroyed.
        handler.removeMessages(1);
		workList = null;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the add screen, so the list reflects
        // entries added, edited or deleted there.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on a pool thread, and the result reaches the adapter only through
                // the handler on the main thread.
                workList = ChatDatabaseDao.getWorkExperiences(UserDatabaseManager.getInstance().getReadDatabase(), userId, userId);
                handler.sendEmptyMessage(1);
            }
        });
    }
}
