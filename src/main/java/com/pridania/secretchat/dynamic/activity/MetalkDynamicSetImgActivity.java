/*
 * Lets the user crop a cover image for a post, then publishes the post. initData reads the image
 * path and the post model from the Intent extras, and initView shows the subject, the content text
 * and the image. The right-hand title action saves the crop, broadcasts a local copy of the post,
 * returns to the main screen and hands the post to DynamicPublisher. buildDynamicModel assembles
 * the post from fields that initData and the cover save have filled.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.DynamicExpPicModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.view.SetImg.DynamicSetImageView;
import com.pridania.secretchat.common.view.SetImg.DynamicSetView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicSetImgActivity extends MeTalkScreenLockActivity {

	private DynamicSetImageView imageView;
	private DynamicSetView clipView;
	private TopView topView;
	String imagePath;

	List<String> imagePaths = new ArrayList<>();

	private TextView titleView;
	private TextView contentView;

	private String subject;
	private String content;
	private String bodyContent;
	private String showType;
	/**
	 * Set once when the activity is created, so every model built during one post carries the same
	 * id, while each model's date comes from its own clock read.
	 */
	private String clientDynamicId = "" + System.currentTimeMillis();

	DynamicExpPicModel expPicModel;
	DynamicExpPicModel draftExpPicModel = new DynamicExpPicModel();

	/**
	 * Stays empty until the post action saves the crop, so buildDynamicModel must run after that
	 * save for the model to carry the cover.
	 */
	String coverPath = "";//截图封面的path
	String spareText = "";
	String pendingText = "";

	/**
	 * Builds a new model on each call, with zero counters, "0" like and collect flags, an empty
	 * server id and an empty image list; the video comes from expPicModel, which must already be
	 * set by initData.
	 */
	public MetalkDynamicModel buildDynamicModel() {
		MetalkDynamicModel dynamicModel = new MetalkDynamicModel();
		DynamicBodyModel bodyModel = new DynamicBodyModel();
		bodyModel.setContent(bodyContent);
		bodyModel.setSubject(subject);
		bodyModel.setCover(coverPath);
		bodyModel.setVideo(expPicModel.getVideo());
		bodyModel.setImages("");

		dynamicModel.setType("4");
		dynamicModel.setShowType(showType);
		dynamicModel.setBody(bodyModel);
		dynamicModel.setIsLike("0");
		dynamicModel.setIsCollect("0");
		dynamicModel.setCommentInfos(null);
		dynamicModel.setCommentNum("0");
		dynamicModel.setLikeNum("0");
		dynamicModel.setShareNum("0");
		dynamicModel.setIsSecondContacts("2");
		dynamicModel.setDynamicId("");
		dynamicModel.setClientDynamicId(clientDynamicId);
		// The author comes from the user database, keyed by the "userId" stored in shared
		// preferences; an empty id is used when none is stored.
		dynamicModel.setUser(ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getWriteDatabase(),
				SharedPrefsHelper.getValue("userId", "")));
		dynamicModel.setDate(System.currentTimeMillis() + "");
		return dynamicModel;
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imagePath = bundle.getString("path");
			// The bundle must hold "expmodel", because its fields are read right away.
			expPicModel = (DynamicExpPicModel) bundle.getSerializable("expmodel");
			subject = expPicModel.getSubject();
			content = expPicModel.getContent();
			// bodyContent keeps the raw content, image tags included, for the model, while the
			// view shows a tag-free copy.
			bodyContent = content;
			showType = expPicModel.getShowType();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_dynamic_setimg);
		imageView = (DynamicSetImageView) findViewById(R.id.src_pic);
		clipView = (DynamicSetView) findViewById(R.id.clipview);
		topView = (TopView) findViewById(R.id.setimg_topview);

		titleView = (TextView) findViewById(R.id.ctv_dynamic_exp_title);
		contentView = (TextView) findViewById(R.id.ctv_dynamic_content);
		titleView.setText(subject);
		// Image tags and line breaks are removed, so the content shows as one run of text.
		contentView.setText(ImgTagParser.removeImgTags(content).replace("\n", ""));

		topView.setMiddleContent(getResources().getString(R.string.set_cover));
		topView.setRightContent(getString(R.string.post));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		SimpleImageLoader.loadImage(imagePath, imageView);
	}

	@Override
	protected void initWidgetActions() {
		topView.setOnTopViewListener(new TopViewListener() {

			@Override
			public void onRightClick(View v) {
				LogUtil.e("========" + PhoneUtil.getDisplayWidth(MetalkDynamicSetImgActivity.this));
				LogUtil.e("========" + clipView.getHeight());
				int[] location = new int[2];
				clipView.getLocationOnScreen(location);
				int x = location[0];
				LogUtil.e("======y==" + location[1]);
				// The crop is saved first so coverPath is set before either model is built; the
				// file name under the upload folder ends in the current time in milliseconds.
				Bitmap bitmap = imageView.getClippedBitmap();
				coverPath = LibIOUtil.getUploadPath(MetalkDynamicSetImgActivity.this, "+") + System.currentTimeMillis();
				BitmapUtil.getInstance(MetalkDynamicSetImgActivity.this).saveBitmap(MetalkDynamicSetImgActivity.this, bitmap, coverPath, 100);
				/***********以下为上传的主要逻辑**************/
				imagePaths = ImgTagParser.extractImageSources(content);
				//优先发送推送通知主界面刷新本地新发布的临时数据
				Intent broadCastIntent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
				broadCastIntent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICLOCAL);
				Bundle bundle = new Bundle();
				bundle.putSerializable("localModel", buildDynamicModel());
				broadCastIntent.putExtras(bundle);
				sendBroadcast(broadCastIntent);

				Intent intent = new Intent(MetalkDynamicSetImgActivity.this, MetalkMainActivity.class);
				// CLEAR_TOP brings an existing main activity forward and removes the screens above
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

				// Publishing starts after finish(); this second buildDynamicModel call makes a new
				// model with the same clientDynamicId and cover as the broadcast one.
				DynamicPublisher dynamicPublisher = new DynamicPublisher();
				dynamicPublisher.publishWithCover(MetalkDynamicSetImgActivity.this, buildDynamicModel());

				// 释放bitmap资源
				if (bitmap != null) {
					// Recycled only after the bitmap has been written to coverPath and the publish
					// has been started.
					bitmap.recycle();
				}
			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});

		super.initWidgetActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
