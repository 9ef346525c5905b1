/*
 * Pages through the pictures already chosen, one at a time. initData reads the selection model,
 * start index, mode and picture list from the intent extras. It then builds a checked entry for
 * each chosen path whose file still exists and feeds these entries to the pager adapter. initView
 * places the pager at the start index, sets the "n/total" position text and both check boxes, and
 * fills a count label from the selection's position set. initWidgetActions attaches the listeners
 * that handle later clicks and page changes.
 */
package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PictureListModel;
import com.pridania.secretchat.service.model.SelectPictureModel;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PicturePagerAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class SelectPreviewActivity extends BaseReciveActivity{
	ViewPagerDisable viewPager;
	private ImageView backButton;
	private PicturePagerAdapter pagerAdapter;
	TextView indexText;
	TextView hintText;
	TextView selectedCountText;
	String pictureTitle;
	PictureListModel pictureListModel;
	List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
	SelectPictureModel pictureModel;
	
	private int startIndex;
	Map<String, Integer> pathIndexMap = new HashMap<String, Integer>();
	int mode=0;
	String uploadPath;
	private CheckBox checkBox;
	ImageFileUtil pictureManager;
	CheckBox checkAllBox;
	Handler handler = new Handler();

	/**
	 * Returns the bitmap's pixel memory in bytes: getByteCount from API 12, otherwise row bytes
	 * times height; e.g. 400 row bytes by 100 rows gives 40,000.
	 */
	public static long getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

	// Runs the picture task on the shared thread pool.
	static void startPictureTask(SelectPreviewActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PreviewPictureTask(activity));
	}

	@Override
	protected void initData() {
		super.initData();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The "paths" extra is required: the two loops below read pictureModel's map and paths
			// without a null check.
			pictureModel = (SelectPictureModel) extras.get("paths");
			startIndex = extras.getInt("index");
			mode = extras.getInt("mode");
			
			pictureListModel = (PictureListModel) extras.getSerializable("pictureListModel");
		}
		// The entries are put into this activity's own map, so later changes to pathIndexMap do
		// not touch the map held by pictureModel.
		for(Map.Entry<String, Integer> m:pictureModel.getMap().entrySet()) { 
			String path = m.getKey().toString();
			Integer index = m.getValue();
			pathIndexMap.put(path, index);
		} 
		// Only paths whose file still exists are kept, and each one goes to the front of the list,
		// so paths [a, b, c] become pages [c, b, a]; a deleted file makes pictures shorter than
		// the path list.
		for(String p:pictureModel.getPaths()){
			ShowPictureModel s = new ShowPictureModel();
			File file = new File(p);
			if (file.exists()) {
				s.setPath(p);
				s.setCheck(true);
				pictures.add(0,s);
			}
		}
		uploadPath = LibIOUtil.getUploadPath(SelectPreviewActivity.this,"+"+myInfoModel.getLoginName());
		pictureManager = ImageFileUtil.getInstance();
		pagerAdapter = new PicturePagerAdapter(this.getSupportFragmentManager(), pictures);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gallery);
		viewPager = (ViewPagerDisable)findViewById(R.id.vp_gallery);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		backButton = (ImageView)findViewById(R.id.iv_back);
		indexText = (TextView)findViewById(R.id.tv_index_hint);
		// Shows a 1-based position over the kept pictures; startIndex 0 with 3 kept pictures gives
		// "1/3".
		indexText.setText((startIndex+1)+"/"+pictures.size());
		hintText = (TextView)findViewById(R.id.tv_select_hint);
		selectedCountText = (TextView)findViewById(R.id.delete_text);
		hintText.setVisibility(View.VISIBLE);
		checkAllBox = (CheckBox)findViewById(R.id.iv_select);
		checkBox = (CheckBox)findViewById(R.id.container);
		// Mode 0 leaves the container box unchecked, and any other mode checks it; the iv_select
		// box is always checked.
		if (mode==0) {
			checkBox.setChecked(false);
		}else{
			checkBox.setChecked(true);
		}
		checkAllBox.setChecked(true);
		hintText.setText(getResources().getString(R.string.all_pictures));
		// A non-empty position set shows the count label, e.g. 2 positions gives "(2/6)", and
		// hides the hint. An empty set shows the hint with "(0/6)". A null model or set keeps the
		// hint visible with only the title.
		if (pictureModel!=null && pictureModel.getPs()!=null && pictureModel.getPs().size()>0) {
			selectedCountText.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
			selectedCountText.setText(getResources().getString(R.string.all_pictures)+"("+pictureModel.getPs().size()+"/"+6+")");
		}else if(pictureModel!=null && pictureModel.getPs()!=null && pictureModel.getPs().size()==0){
			selectedCountText.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(getResources().getString(R.string.all_pictures)+"("+0+"/"+6+")");
		}else {
			selectedCountText.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			selectedCountText.setText(getResources().getString(R.string.all_pictures)+"("+0+"/"+6+")");
		}
	}

	@Override
	protected void initWidgetActions() {
		// checkBox gets both a click listener and a checked-change listener.
		checkBox.setOnClickListener(new CheckBoxClickListener(SelectPreviewActivity.this));
		backButton.setOnClickListener(new BackClickListener(SelectPreviewActivity.this));
		viewPager.setOnPageChangeListener(new PageChangeListener(SelectPreviewActivity.this));
		selectedCountText.setOnClickListener(new SelectedCountClickListener(SelectPreviewActivity.this));
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(SelectPreviewActivity.this));
		checkAllBox.setOnClickListener(new CheckAllClickListener(SelectPreviewActivity.this));
	}
	
	@Override
	protected void updateView(Object resultObj, int requestCode) {
		super.updateView(resultObj, requestCode);
		
	}
	
}
