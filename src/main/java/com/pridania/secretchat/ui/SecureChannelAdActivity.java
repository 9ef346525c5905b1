/*
 * Shows channel ads in a grid. initView sets up the adapter, loads stored ads on the shared
 * ThreadManager executor and queues a request to the banner url, and initWidgetActions adds the
 * item click handling. The channelAds list and uiHandler are package-private so the task and
 * listener classes can fill the list and post back to the main thread.
 */
package com.pridania.secretchat.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.GridView;

import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ChannelAdModel;
import com.pridania.secretchat.service.model.SecureChannelAdModel;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.adapter.ChannelAdAdapter;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class SecureChannelAdActivity extends BaseReciveActivity {
	
	private GridView adGrid;
	ChannelAdAdapter channelAdAdapter;
	private TopBarTitleView titleBar;
	
	List<ChannelAdModel> channelAds = new ArrayList<ChannelAdModel>();
	/**
	 * Created with the activity on the main thread, so it is bound to the main looper.
	 */
	Handler uiHandler = new Handler();
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		// The base view setup runs before this class sets its own layout.
		super.initView();
		
		setContentView(R.layout.activity_old_ads);
		adGrid = (GridView)findViewById(R.id.ad_grid_view);
		titleBar = (TopBarTitleView)findViewById(R.id.title_ads);
		titleBar.setLeftImageResource(R.drawable.back_arrow);
		titleBar.setTitle(getResources().getString(R.string.channel_title));
		// A transparent selector removes the default highlight when a grid cell is pressed.
		adGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the inherited clientId.
		channelAdAdapter = new ChannelAdAdapter(this, clientId);
		adGrid.setAdapter(channelAdAdapter);
		
		// Loads the stored ads in the background, while the network request below runs at the same
		// time.
		ThreadManager.getInstance().getExecutor().execute(new LoadChannelAdsTask(this));
		
		GsonRequest<SecureChannelAdModel> adRequest = new AdRequest(this,
				UrlBuilder.getBannerUrl(this),
				SecureChannelAdModel.class,
				new AdSuccessListener(this),
				new GetNewDateErrorListener(this)
				);
		VolleyManager.getIntance(this).getNormalQueue().add(adRequest);
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		adGrid.setOnItemClickListener(new AdItemClickListener(this));
	}
}
