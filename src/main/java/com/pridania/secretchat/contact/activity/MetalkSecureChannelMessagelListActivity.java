/*
 * Shows the stored secure channel messages in a list, with a banner carousel in the list header.
 * onResume reads the messages from the local database on a pool thread and posts the adapter
 * update to bannerHandler. initView requests the channel list from the server, and a non-empty
 * comma-separated bannerUrl replaces bannerUrls and rebuilds the carousel. When there are at least
 * two banners, bannerHandler moves the pager to the next page every three seconds. Tapping the
 * header opens MetalkSecureChaneADActivity.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.GetSecureChannelListResponse;
import com.pridania.secretchat.beans.contact.SecureChannelMessageListModel;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.common.view.indicator.CirclePageIndicator;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.MetalkSecureChannleMessageListAdapter;
import com.pridania.secretchat.contact.adapter.TabTitleFragmentAdapter;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class MetalkSecureChannelMessagelListActivity extends MeTalkScreenLockActivity{
	TopView topView;
	ListView listView;
	ViewPager bannerPager;

	CirclePageIndicator bannerIndicator;
	MetalkSecureChannleMessageListAdapter adapter;
	TabTitleFragmentAdapter bannerAdapter;
	View footerView;
	List<SecureChannelMessageListModel> messageList = new ArrayList<>();
	private final Map<String,SecureChannelModel> secureChannels = new HashMap<>();
	List<String> bannerUrls = new ArrayList<>();
	/**
	 * Index of the page bannerHandler shows next; it wraps to 0 after the last banner.
	 */
	private int bannerIndex = 0;
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_secure_channel_list_activity);
		footerView = LayoutInflater.from(this).inflate(R.layout.contacts_list_bottom_view,null);
		topView = (TopView) findViewById(R.id.topview);
		listView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_secure_list_head,null);
		bannerPager = (ViewPager) headView.findViewById(R.id.viewPager);
		bannerIndicator = (CirclePageIndicator) headView.findViewById(R.id.circle);
		topView.setMiddleContent(this.getResources().getString(R.string.secure_channel));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		// The footer and header are both added before setAdapter, which older ListView versions
		// require for header and footer views.
		listView.addFooterView(footerView);
		adapter = new MetalkSecureChannleMessageListAdapter(this);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// Called here with the empty bannerUrls, so the pager starts with no pages and the
		// rotation is not started.
		showBanners();
		bannerIndicator.setVisibility(View.GONE);
		loadSecureChannelList();
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MetalkSecureChannelMessagelListActivity.this,MetalkSecureChaneADActivity.class);
				MetalkSecureChannelMessagelListActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
	}

	@Override
	protected void onDestroy() {
		// Clearing every message and callback stops the rotation loop and any pending onResume
		// update before the views go away.
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			public void run() {
				// The database read runs on the pool, and only the adapter update is posted back
				// through bannerHandler.
				messageList =  MetalkDbDao.getSecureChannelMessageList(UserDatabaseManager.getInstance().getReadDatabase());
				bannerHandler.post(new Runnable() {
					public void run() {
						adapter.setChannels(messageList);
					}
				});

			}
		});
	}



	/**
	 * 请求公共频道信息
	 */
	private void loadSecureChannelList(){
		showDialog();
		APIService.getSecureChannelList(new Observer() {
			public void onCompleted() {

			}
			public void onError(Throwable e) {
				MetalkSecureChannelMessagelListActivity.this.dismissDialog();
				MetalkSecureChannelMessagelListActivity.this.toast(MetalkSecureChannelMessagelListActivity.this.getString(R.string.conect_fail));
			}

			public void onNext(Object t) {
				handleResponse((GetSecureChannelListResponse) t);
			}

			public void handleResponse(GetSecureChannelListResponse t){
				MetalkSecureChannelMessagelListActivity.this.dismissDialog();
				// Only the banners are taken from a 200 response; a non-200 response is passed to
				// toast(t).
				if(t.code == 200){
					if(!TextUtils.isEmpty(t.data.bannerUrl)){
						// A value like "a.png,b.png" gives two entries, and clear() makes them
						// replace the previous banners instead of adding to them.
						String[] banners = t.data.bannerUrl.split(",");
						bannerUrls.clear();
						for(int i=0;i<banners.length;i++){
							bannerUrls.add(banners[i]);
						}
						showBanners();
					}

				}else{
					MetalkSecureChannelMessagelListActivity.this.toast(t);
				}
			}
		},myUserId);
	}

	public void showBanners(){
		// A new adapter is built on each call, so the pager always reflects the current
		// bannerUrls.
		bannerAdapter = new TabTitleFragmentAdapter(getSupportFragmentManager(),bannerUrls);
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator.setPageColor(Color.WHITE);
		bannerIndicator.setFillColor(getResources().getColor(R.color.main_bottom_text_select_color));
		bannerIndicator.setRadius(3* PhoneUtil.getDisplayDensity(this));
		bannerIndicator.setViewPager(bannerPager);
		// With zero or one banner the indicator is hidden and any pending rotation message is
		// removed. With two or more, message 0 starts the rotation loop.
		if(bannerUrls.size()<2){
			bannerIndicator.setVisibility(View.GONE);
			bannerHandler.removeMessages(0);

		}else{
			bannerIndicator.setVisibility(View.VISIBLE);
			bannerHandler.sendEmptyMessage(0);
		}
	}

	Handler bannerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// For three banners the pages shown cycle 0, 1, 2, 0 and so on: after showing
					// the last index, bannerIndex resets to 0.
					bannerPager.setCurrentItem(bannerIndex);
					if(bannerIndex==bannerUrls.size()-1){
						bannerIndex = 0;
					}else{
						bannerIndex = bannerIndex+1;
					}
					// Each handled message schedules the next one 3000 ms later, which keeps the
					// loop running until its messages are removed.
					bannerHandler.sendEmptyMessageDelayed(0,3000);
					break;
				default :
					break;
			}
		}
	};

}
