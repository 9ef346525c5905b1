/*
 * Shows a preview of an experience post before the user moves on to image selection. initData
 * pulls the serialized DynamicExpPicModel from the launching intent, and initView reads it, so
 * initData must run first. initView fills a list header with the current user's name, duty and
 * icon from the local database, and lists the post body as parsed by ImgTagParser. The top bar's
 * right action passes the same model and its extracted image sources to MeTalkSelectImgActivity,
 * and an OK result from that screen is passed back to this screen's caller before it closes.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.dynamic.DynamicExpPicModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.adapter.DynamicImageAdapter;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

public class MetalkDynamicExpReviewActivity extends MeTalkScreenLockActivity {

	/**
	 * Set only from the "expmodel" extra, and stays null when the intent carries no extras.
	 */
	DynamicExpPicModel expModel;
	private ListView expListView;
	private TextView titleView;
	private TextView userNameView;
	private TextView userJobView;
	private ImageView userIconView;
	private TopView topView;

	@Override
	protected void initData() {
		super.initData();
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			expModel = (DynamicExpPicModel) bd.getSerializable("expmodel");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.dynamic_review_exp);
		expListView = (ListView) findViewById(R.id.explistview);
		View headView = View.inflate(this, R.layout.exp_preview_head, null);
		// The header is added before setAdapter, which older ListView versions require for header
		// views to appear.
		expListView.addHeaderView(headView);
		// titleView is looked up in the activity layout, while the user fields below are looked up
		// inside the inflated header.
		titleView = (TextView) findViewById(R.id.ctv_dynamic_exp_title);
		userIconView = (ImageView) headView.findViewById(R.id.iv_user_icon);
		userNameView = (TextView) headView.findViewById(R.id.tv_user_name);
		userJobView = (TextView) headView.findViewById(R.id.tv_user_job);
		topView = (TopView) findViewById(R.id.exp_review_topview);
		topView.setMiddleContent(getString(R.string.preview));
		topView.setRightContent(getResources().getString(R.string.next));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		
		// The header profile is read from the local user database for the userId kept in shared
		// preferences.
		DynamicUserInfoModel udmodel = ChatDatabaseDao.getUserDynamicInfo(
				UserDatabaseManager.getInstance().getReadDatabase(),
				SharedPrefsHelper.getValue("userId", ""));
		userNameView.setText(udmodel.getNickName());
		userJobView.setText(udmodel.getDuty(mContext));
		SimpleImageLoader.loadImage(udmodel.getIcon(), userIconView, R.drawable.dy_defaut_user_icon);
		titleView.setText(expModel.getSubject());
		// The adapter starts with no data, and its items come from ImgTagParser's split of the
		// post content two lines below.
		DynamicImageAdapter adpter = new DynamicImageAdapter(this,null);
		expListView.setAdapter(adpter);
		adpter.setData(ImgTagParser.parseContent(expModel.getContent()));
	}

	/**
	 * init event
	 */
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {

			@Override
			public void onRightClick(View v) {
				Intent intent = new Intent(MetalkDynamicExpReviewActivity.this, MeTalkSelectImgActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("expmodel", expModel);
				bd.putStringArrayList("imglist", ImgTagParser.extractImageSources(expModel.getContent()));
				intent.putExtras(bd);
				// Request code 1 is what onActivityResult checks to recognise the reply from the
				// image-selection screen.
				startActivityForResult(intent, 1);
			}
		});

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result leaves this preview open; on success RESULT_OK is forwarded so the
		// caller also learns the flow finished.
		if(resultCode == Activity.RESULT_OK && requestCode == 1){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
