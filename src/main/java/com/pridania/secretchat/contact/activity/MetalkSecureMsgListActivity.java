/*
 * Shows a pull-to-refresh list of secure messages for one contact. initData reads the contact id
 * and type from the launching intent. initView then builds the screen, picks the title from that
 * type, fills the list with 20 placeholder entries and hands them to the adapter. A
 * pull-to-refresh only posts a delayed message to the handler, which stops the refresh indicator.
 * The right title button opens the detail screen and passes the same type along.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.SecureMsgModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.common.view.xlistview.XListView;
import com.pridania.secretchat.contact.adapter.SecureMsgListAdapter;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MetalkSecureMsgListActivity extends MeTalkScreenLockActivity implements XListView.IXListViewListener {

	TopView topView;
    XListView listView;
    SecureMsgListAdapter adapter;
	String contactId, secureType;	
	/**
	 * Created with the field so it is never null; populateAdData appends to it and the adapter
	 * receives this same list.
	 */
	List<SecureMsgModel> messages = new ArrayList<>();
    @Override
    public void onRefresh() {
    	// stop the refresh indicator after a short delay
    	handler.sendEmptyMessageDelayed(1, 2000);
    }
    @Override
    public void onLoadMore() {

    }

	/**
	 * Appends 20 identical placeholder entries on each call, so calling it twice would leave 40
	 * entries in the list.
	 */
	public void populateAdData(){
		for (int i = 0; i < 20; i++) {
			SecureMsgModel secureMsgModel = new SecureMsgModel();
			secureMsgModel.setContent("广告位");
			secureMsgModel.setMsg_bg("http://img2.imgtn.bdimg.com/it/u=4015765350,2548598478&fm=23&gp=0.jpg");
			messages.add(secureMsgModel);
		}
	}
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras, contactId and secureType stay null, and the title falls through to
			// the default branch.
			contactId = bundle.getString("id");
			secureType = bundle.getString("type");
			Log.debug("type==>" + secureType + "   ==id===" + contactId);
		}
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_secure_msg_list_activity);
        topView = (TopView) findViewById(R.id.topView);
        listView = (XListView) findViewById(R.id.listView);
		// Calling equals on the constant keeps a null secureType from throwing; only the exact
		// string "2" selects the first title.
		if ("2".equals(secureType)){
			topView.setMiddleContent("觅友购名称");
		}else{
			topView.setMiddleContent("广告位秘频道");
		}
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setRightImage(R.drawable.metalk_set_select);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new SecureMsgListAdapter(this);
		listView.setAdapter(adapter);
		// The list is filled before setMessages so the adapter gets populated data on its first
		// use.
		populateAdData();
        adapter.setMessages(messages);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
				Intent mIntent = new Intent(MetalkSecureMsgListActivity.this,MetalkSecureDetailActivity.class);
				mIntent.putExtra("type",secureType);
				startActivity(mIntent);
            }
        });
    }
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * activity; its messages therefore run where listView can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 1 is the message onRefresh posts with a 2000 ms delay, so the refresh
				// indicator shows for about two seconds.
				case 1:
					listView.stopRefresh();
					break;
				default:
					break;
			}
		}
	};

}
