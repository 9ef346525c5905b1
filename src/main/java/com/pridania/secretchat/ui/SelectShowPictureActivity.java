/*
 * Pages through the whole picture list from the intent, starting at a given index. The iv_select
 * box shows whether the current picture is chosen, and the container box follows the mode extra.
 * initData reads the list, selection model, index and mode, and builds the pager adapter over the
 * full list. initView sets the position text, both boxes and the count label from the selection's
 * position set. initWidgetActions attaches a click listener and a checked-change listener to each
 * box, plus page-change and count-label listeners.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PictureListModel;
import com.pridania.secretchat.service.model.SelectPictureModel;
import com.pridania.secretchat.ui.adapter.PicturePagerAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class SelectShowPictureActivity extends BaseReciveActivity{
	ViewPagerDisable viewPager;
	private ImageView backButton;
	private PicturePagerAdapter pagerAdapter;
	TextView indexText;
	TextView hintText;
	TextView selectedCountText;
	PictureListModel pictureListModel;
	SelectPictureModel pictureModel;
	private int startIndex;
	String uploadPath;
	String pictureTitle;
	ImageFileUtil pictureManager;
	CheckBox checkBox;
	private CheckBox checkAllBox;
	int mode;
	Handler handler = new Handler();

	// Runs the picture task on the shared thread pool.
	static void startPictureTask(SelectShowPictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new ShowPictureTask(activity));
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// pictureListModel is required: initData builds the pager from its list and initView
			// reads its size without a null check.
			pictureListModel = (PictureListModel) extras.getSerializable("pictureListModel");
			pictureModel =  (SelectPictureModel) extras.get("paths");
			startIndex = extras.getInt("index");
			mode = extras.getInt("mode");
		}
		uploadPath = LibIOUtil.getUploadPath(SelectShowPictureActivity.this,"+"+myInfoModel.getLoginName());
		pictureManager = ImageFileUtil.getInstance();
		pagerAdapter = new PicturePagerAdapter(this.getSupportFragmentManager(), pictureListModel.getList());
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gallery);
		viewPager = (ViewPagerDisable)findViewById(R.id.vp_gallery);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		backButton = (ImageView)findViewById(R.id.iv_back);
		indexText = (TextView)findViewById(R.id.tv_index_hint);
		// 1-based position over the full list; startIndex 4 in 20 pictures gives "5/20".
		indexText.setText((startIndex+1)+"/"+pictureListModel.getList().size());
		hintText = (TextView)findViewById(R.id.tv_select_hint);
		selectedCountText = (TextView)findViewById(R.id.delete_text);
		hintText.setVisibility(View.VISIBLE);
		// Here the container view is the "check all" box and iv_select is the per-picture box, the
		// reverse of how SelectPreviewActivity names them.
		checkAllBox = (CheckBox)findViewById(R.id.container);
		if (mode==0) {
			checkAllBox.setChecked(false);
		}else{
			checkAllBox.setChecked(true);
		}
		checkBox = (CheckBox)findViewById(R.id.iv_select);
		// The box is checked when startIndex is a chosen position; e.g. positions {2, 4} with
		// startIndex 4 check it. With no model or set, the box keeps its layout state.
		if (pictureModel != null && pictureModel.getPs() != null) {
			if (pictureModel.getPs().contains(startIndex)) {
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
		}
		hintText.setText(getResources().getString(R.string.all_pictures));
		// Three chosen positions show "(3/6)" on the count label and hide the hint.
		if (pictureModel!=null && pictureModel.getPs()!=null && pictureModel.getPs().size()>0) {
			selectedCountText.setVisibility(View.VISIBLE);
			selectedCountText.setText(getResources().getString(R.string.all_pictures)+"("+pictureModel.getPs().size()+"/"+6+")");
			hintText.setVisibility(View.GONE);
		}else{
			selectedCountText.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			// Reached when pictureModel or its set is null as well as when it is empty; all of
			// these cases show the zero count.
			if (pictureModel == null || pictureModel.getPs() == null || pictureModel.getPs().size()==0) {
				selectedCountText.setVisibility(View.GONE);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(getResources().getString(R.string.all_pictures)+"("+0+"/"+6+")");
			}else{
				selectedCountText.setText(getResources().getString(R.string.all_pictures)+"("+pictureModel.getPs().size()+"/"+6+")");
			}
			
		}
		
	}

	@Override
	protected void initWidgetActions() {
		checkAllBox.setOnClickListener(new ShowPictureCheckAllClickListener(SelectShowPictureActivity.this));
		backButton.setOnClickListener(new ShowPictureBackClickListener(SelectShowPictureActivity.this));
		viewPager.setOnPageChangeListener(new ShowPicturePageChangeListener(SelectShowPictureActivity.this));
		// Each box gets both a checked-change and a click listener, so a tap on a box reaches
		// both.
		checkAllBox.setOnCheckedChangeListener(new CheckAllCheckedListener(SelectShowPictureActivity.this));
		selectedCountText.setOnClickListener(new ShowPictureSelectedCountClickListener(SelectShowPictureActivity.this));
		checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener(SelectShowPictureActivity.this));
		checkBox.setOnClickListener(new ShowPictureCheckBoxClickListener(SelectShowPictureActivity.this));
	}
	
	@Override
	protected void updateView(Object resultObj, int requestCode) {
		super.updateView(resultObj, requestCode);
		
	}
}
