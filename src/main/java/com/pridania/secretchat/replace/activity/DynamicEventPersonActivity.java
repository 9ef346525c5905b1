package com.pridania.secretchat.replace.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.adapter.DynamicAdapter;
import com.pridania.secretchat.ui.adapter.EventPersonAdapter;
import com.pridania.secretchat.ui.adapter.video.VideoSurfacePlayer;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public class DynamicEventPersonActivity extends BaseReciveActivity {
	private TopBarTitleView titleBar;
	TextureView textureView;
	private RelativeLayout dynamicTab;
	private RelativeLayout eventTab;
	private TextView dynamicTabText;
	private TextView eventTabText;
	XListView listView;
	ImageView avatar;
	TextView nameText, signText;

	DynamicAdapter dynamicAdapter;
	EventPersonAdapter eventAdapter;

	List<DynamicDetailModel> dynamics = new ArrayList<DynamicDetailModel>();
	List<EventModel> events = new ArrayList<EventModel>();

	private DynamicEventPersonActivityMQTTBroadcastReceiver receiver = new DynamicEventPersonActivityMQTTBroadcastReceiver(this);
	Handler handler = new Handler();
	String personId;
	boolean hasMore = true;
	String emptyText = "";
	boolean firstLoad = true;
	int tabType = 0;
	VideoSurfacePlayer videoPlayer;
	UserInfoModel userInfo;
	

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.dynamic_event_person);
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		listView = (XListView) findViewById(R.id.lv_content);

		View header = View.inflate(this, R.layout.dynamic_event_person_header, null);
		textureView = (TextureView) header.findViewById(R.id.tv_video);
		avatar = (ImageView) header.findViewById(R.id.iv_avatar);
		nameText = (TextView) header.findViewById(R.id.tv_name);
		signText = (TextView) header.findViewById(R.id.tv_content);
		dynamicTab = (RelativeLayout) header.findViewById(R.id.rl_dynamic_tab);
		eventTab = (RelativeLayout) header.findViewById(R.id.rl_event_tab);
		dynamicTabText = (TextView) header.findViewById(R.id.tv_dynamic_view);
		eventTabText = (TextView) header.findViewById(R.id.tv_event_view);
		listView.addHeaderView(header);

		titleBar = (TopBarTitleView) findViewById(R.id.topTitle);
		titleBar.setLeftImage(R.drawable.selector_back);
		titleBar.setTitleText(getResources().getString(R.string.dynamic_event_personal_center));

		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(true);

		String baseUrl = ApiUrls.UPLOADURL_HK+"/dynamicImage/";
		dynamicAdapter = new DynamicAdapter(this, listView, baseUrl, TAG);
		ThreadManager.getInstance().getExecutor().execute(new LoadTopicsTask(this));

		eventAdapter = new EventPersonAdapter(this);
		ThreadManager.getInstance().getExecutor().execute(new LoadDynamicsTask(this));
		ThreadManager.getInstance().getExecutor().execute(new LoadEventsTask(this));

		textureView.setOnClickListener(new VideoClickListener(this));
		avatar.setOnClickListener(new AvatarClickListener(this));

		switchTab(tabType);

		requestUserList("","");
	}

	@Override
	protected void initData() {
		super.initData();
		personId = getIntent().getExtras().getString("id");
		tabType = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		dynamicTab.setOnClickListener(new DynamicTabClickListener(this));
		eventTab.setOnClickListener(new EventTabClickListener(this));

		dynamicAdapter.setCallback(new DynamicItemCallback(this));
		eventAdapter.setCallback(new EventItemCallback(this));

		listView.setListener(new ListRefreshCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent("com.video.play.resume.unregister");
		intent.putExtra("com.video.play.resume", TAG);
		sendBroadcast(intent);
		if (videoPlayer != null) {
			videoPlayer.onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
		}
		if (dynamicAdapter != null) {
			dynamicAdapter.release();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("com.video.play.resume"));
	}
	
	final void requestUserList(String userId,String date){
		DynamicUserListRequest request = new DynamicUserListRequest(this, ApiUrls.MONEY +"/dynamic/userList",
				DynamicDetailRequestModel.class, new UserListSuccessListener(this), new UserListErrorListener(this), userId, date);
		VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(request);
	}

	// lets the request listeners clear the first load flag
	static boolean disableFirstLoad(DynamicEventPersonActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	/**
	 * 切换选项卡
	 * 
	 * @param index
	 */
	public final void switchTab(int index) {
		tabType = index;
		// 首先设置背景
		dynamicTabText.setBackgroundColor(getResources().getColor(R.color.redbrige));
		eventTabText.setBackgroundColor(getResources().getColor(R.color.redbrige));

		switch (index) {
		case 0:
			dynamicTabText.setBackgroundColor(getResources().getColor(R.color.redlight));
			eventTab.setSelected(false);
			dynamicTab.setSelected(true);
			listView.setAdapter(dynamicAdapter);
			break;
		case 1:
			eventTabText.setBackgroundColor(getResources().getColor(R.color.redlight));
			dynamicTab.setSelected(false);
			eventTab.setSelected(true);
			listView.setAdapter(eventAdapter);
			break;
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param path
	 */
	public final void openVideo(String path) {
		if (StringUtil.isEmpty(path)) {
			return;
		}
		File file = AsyncTaskLoaderImage.getInstance(this).getFileAbsolutePath(path);
		if (file.exists()) {
			Intent intent = new Intent(DynamicEventPersonActivity.this, DetailVideoActivity.class);
			intent.putExtra("type", path.endsWith(".mp4"));
			intent.putExtra("path", file.getAbsolutePath());
			startActivity(intent);
		}
	}

}
