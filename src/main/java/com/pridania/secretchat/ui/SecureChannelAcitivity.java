/*
 * Android screen that shows a banner pager above a paged list of secure channels. Setup marks
 * channel state in the local database and registers a receiver for the MQTT broadcast action. It
 * then queues two Volley GSON requests, one for banners and one for the channel list, whose
 * listener classes fill in the views. Helper classes get this activity as a reference and use its
 * package-visible fields, such as the load offset, channel ids and dialogs. initWidgetActions
 * relies on views created in initView, and the receiver registered in initData must be
 * unregistered in onDestroy.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.PublicNumberItem;
import com.pridania.secretchat.service.model.SecureBannerModel;
import com.pridania.secretchat.service.model.SecureChannel;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.adapter.BannerPagerAdapter;
import com.pridania.secretchat.ui.adapter.SecureChannelListAdapter;
import com.pridania.secretchat.ui.view.CirclePageIndicator;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class SecureChannelAcitivity extends BaseReciveActivity{
	
	TopBarTitleView titleBar;
	ListView channelList;
	SecureChannelListAdapter listAdapter;
	ViewPager bannerPager;
	CirclePageIndicator bannerIndicator;
	BannerPagerAdapter bannerAdapter;
	ImageView headerImage;
	RelativeLayout emptyView;
	ProgressBar progressBar;
	ScrollView scrollView;
	TipDialog loadingDialog, alertDialog;
	/**
	 * Built along with the activity and bound to it; it only receives broadcasts between
	 * registration in initData and unregistration in onDestroy.
	 */
	private SecureChannelAcitivityMQTTBroadcastReceiver mqttReceiver = new SecureChannelAcitivityMQTTBroadcastReceiver(this);
	private View footerView;
	TextView footerText;
	/**
	 * Package-visible so helper classes holding this activity can change it; resetLoadOffset sets
	 * it back to 0.
	 */
	int loadOffset = 0;
	String pendingKey, pendingTag;
	FrameLayout loadingContainer;
	List<String> channelIds = new ArrayList<String>();
	Handler uiHandler = new SecureChannelHandler(this);
	List<PublicNumberItem> publicNumbers = new ArrayList<PublicNumberItem>();
	
	/**
	 * Runs LoadChannelListTask on the shared executor, off the UI thread; onResume calls this on
	 * every resume.
	 */
	final void loadChannelList() {
		ThreadManager.getInstance().getExecutor().execute(new LoadChannelListTask(this));
	}

	/**
	 * The request carries both the channel id and the list position, and the success listener also
	 * gets the position, so the reply can be matched to its row. The call returns as soon as the
	 * request is queued.
	 */
	static void postChannelRequest(SecureChannelAcitivity acitivity, int position, String channelId) {
		ChannelActionRequest request = new ChannelActionRequest(acitivity,
				UrlBuilder.getChannelUrl(acitivity),
				Model.class,
				new ChannelActionSuccessListener(acitivity, position),
				new ChannelActionErrorListener(acitivity),
				channelId,
				position);
		VolleyManager.getIntance(acitivity).getNormalQueue().add(request);
	}

	/**
	 * Returns the new value, 0, so a caller can reset the offset and use it in one expression.
	 */
	static int resetLoadOffset(SecureChannelAcitivity acitivity) {
		acitivity.loadOffset = 0;
		return 0;
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Updates channel state for the current clientId before any broadcast can arrive.
		ContactDao.updateChannelState(DatabaseManager.getInstance().getWriteDatabase(), clientId);
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// The overload taking a flag and RECEIVER_NOT_EXPORTED only exist from API 33; the flag
		// keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_secure_channel);
		// Inflated with no parent because the ListView attaches it; addFooterView comes before
		// setAdapter, which older Android versions require.
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_load_more, null);
		footerText = (TextView)footerView.findViewById(R.id.footer_load_text);
		titleBar = (TopBarTitleView) findViewById(R.id.title_main);
		titleBar.setLeftImageResource(R.drawable.back_arrow);
		titleBar.setTitle(getResources().getString(R.string.channel_title));
		headerImage = (ImageView) findViewById(R.id.list_header);
		emptyView = (RelativeLayout) findViewById(R.id.empty);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		scrollView = (ScrollView) findViewById(R.id.parent_scrollview);
		bannerPager = (ViewPager) findViewById(R.id.banner_pager);
		bannerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		loadingContainer = (FrameLayout) findViewById(R.id.loading_container);

		bannerIndicator.setVisibility(View.GONE);
		channelList = (ListView) findViewById(R.id.channel_list);
		channelList.addFooterView(footerView);
		listAdapter = new SecureChannelListAdapter(this, TAG);
		channelList.setAdapter(listAdapter);
		// The list sits inside a ScrollView, so this starts the screen at the top.
		scrollView.smoothScrollTo(0, 0);
		
		alertDialog = new TipDialog(this);
		loadingDialog = new TipDialog(this);
	}

	@Override
	protected void initWidgetActions() {
		titleBar.setOnLeftClickListener(new SecureChannelBackListener(this));
		alertDialog.setListener(new AlertDialogCallback(this));
		headerImage.setOnClickListener(new HeaderImageClickListener(this));
		listAdapter.setItemClickListener(new ListItemClickListener(this));
		// The banner and list requests run on their own and may finish in either order.
		GsonRequest<SecureBannerModel> request = new BannerRequest(this, 
				UrlBuilder.getBannerUrl(this),
				SecureBannerModel.class,
				new BannerSuccessListener(this),
				new BannerErrorListener(this));
		VolleyManager.getIntance(this).getNormalQueue().add(request);
		
		GsonRequest<SecureChannel> requestL=new ChannelListRequest(this,
				UrlBuilder.getChannelUrl(this),
				SecureChannel.class,
				new ChannelListSuccessListener(this),
				new ChannelListErrorListener(this));
		VolleyManager.getIntance(this).getNormalQueue().add(requestL);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registration in initData; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		unregisterReceiver(mqttReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		new StringBuilder().append(TAG).append("======ONRESUME");
		DebugLog.print();
		// Also runs on the first resume, so the list loads on start as well as on return.
		loadChannelList();	
	}
}
