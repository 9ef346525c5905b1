/*
 * Lets the user browse the phone's pictures in a grid and pick one, either to send or to change
 * the profile icon. initData reads the pick type and the "change_icon" mode from the extras and
 * builds an upload path from the login name. initView loads the pictures on a background thread,
 * but only when external storage is mounted. Clicks, checks and scrolls go to separate listener
 * objects that receive this activity, and the two static helpers put send or icon-change work on
 * the shared thread pool. When the preview screen returns, its result extras restore the grid's
 * selection state.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PictureListModel;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 显示手机图片
 */
public class ShowPhonePictureActivity extends BaseReciveActivity{

	
	TopBarTitleView topBar;
	ImageFileUtil pictureSelector;
	int pickType;
	TextView confirmText;
	CheckBox fullStateBox;
	GridView pictureGrid;
	PhonePictureGridAdapter pictureAdapter;
	CheckBox selectedBox;
	/**
	 * The picture list shared with the adapter. It is replaced wholesale when the preview screen
	 * returns its own copy.
	 */
	List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
	/**
	 * The grid position of the selected picture, or -1 while nothing is selected.
	 */
	int selectedIndex = -1;
	View bottomBar;
	PictureListModel pictureListModel = new PictureListModel();
	String uploadPath;
	private String changeIconAction;
	
	
	private long startTime = System.currentTimeMillis();
	
	Handler handler = new Handler();
	
	// Both tasks run on the shared background executor
	static void startSendPictureTask(ShowPhonePictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PhonePictureSendTask(activity));
	}

	static void startChangeIconTask(ShowPhonePictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PhonePictureIconTask(activity));
	}
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.pickType = bundle.getInt("type");
			changeIconAction = bundle.getString("change_icon");
		}
		pictureSelector = ImageFileUtil.getInstance();
		// The upload folder is keyed by the login name with a "+" prefix. myInfoModel must already
		// be set by the base initData called above.
		uploadPath = LibIOUtil.getUploadPath(this, "+"+myInfoModel.getLoginName());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_show_phone_pic);
		topBar = (TopBarTitleView) findViewById(R.id.topbar);
		topBar.setLeftImageResource(R.drawable.get_back);
		topBar.setTitle(getResources().getString(R.string.bottom_pic));
		// Pick type 2 replaces the default title with the cover-selection title.
		if (pickType == 2) {
			topBar.setTitle(getResources().getString(R.string.iold_select_cover));
		}
		topBar.setLeftTextView(getResources().getString(R.string.cancel));
		topBar.setRightText((CharSequence)getResources().getString(R.string.cancel));
		getResources().getColor(R.color.hint_text_color);
		// The right-hand action starts disabled. It is enabled only after the preview reports that
		// a picture is chosen.
		topBar.setRightTextEnable(false);
		findViewById(R.id.tvRight).setVisibility(View.GONE);
		fullStateBox = (CheckBox) findViewById(R.id.checkFullStatus);
		confirmText = (TextView) findViewById(R.id.tvOk);
		pictureGrid = (GridView) findViewById(R.id.gvPictures);
		pictureAdapter = new PhonePictureGridAdapter(this, TAG);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnScrollListener(new PhonePictureScrollListener(this));
		// In icon-change mode the full-image option is hidden.
		if ("change_icon".equals(changeIconAction)) {
			findViewById(R.id.llFullImage).setVisibility(View.GONE);
		}
		// Scanning runs on a new plain thread, not on the shared pool. If storage is not mounted,
		// a toast is shown and the grid stays empty.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
  
        	new Thread(new PhonePictureLoadTask(this)).start();
        }
        else{        	
        	Toast.makeText(this, "sd card not exist", Toast.LENGTH_SHORT).show();
        }
	}
	
	
	@Override
	protected void initWidgetActions() {
		fullStateBox.setOnClickListener(new PhonePictureFullStateClickListener(this));
		confirmText.setOnClickListener(new PhonePictureConfirmClickListener(this));
		pictureAdapter.setOnPictureCheckListener(new PhonePictureCheckListener(this));
		topBar.setOnTopBarClickListener(new PhonePictureTopBarListener(this));
	}
	
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// ShowPictureActivity's back key returns result code 11, not RESULT_OK, with the extras
		// "data", "fullState", "fig" and "check". This branch copies that state back into the
		// grid.
		if (resultCode != RESULT_OK) {
			this.fullStateBox.setChecked(data.getBooleanExtra("fullState", this.fullStateBox.isChecked()));
			pictureListModel = (PictureListModel) data.getSerializableExtra("data");
			pictures = pictureListModel.getList();
			pictureAdapter.setPictures(pictures);
			// "fig" carries the preview's notSelected flag. A false value means a picture is still
			// chosen, so the action is enabled.
			if (!data.getBooleanExtra("fig", false)) {
				topBar.setRightTextEnable(true);
			}else {
				getResources().getColor(R.color.hint_text_color);
				topBar.setRightTextEnable(false);
			}
			// If getCheckBox returns null for the returned index (the default is -1), the uncheck
			// is skipped.
			selectedBox = pictureAdapter.getCheckBox(data.getIntExtra("check", -1));
	        if (selectedBox != null) {
	        	selectedBox.setChecked(false);
			}
	        selectedIndex = data.getIntExtra("check", -1);
		}else {
			// A RESULT_OK for request 33 forwards the returned "data" string as this screen's own
			// result and closes the screen.
			if (requestCode == 33) {
				Intent intent = new Intent();
		        intent.putExtra("data", data.getStringExtra("data"));
		        setResult(RESULT_OK, intent);
				finish();
			}
		}
		
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pictureAdapter != null) {
			// The adapter holds the loaded thumbnails, and recycling them here frees them when the
			// screen is destroyed.
			pictureAdapter.recycleBitmaps();
		}
	}
	
	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
	}
}
