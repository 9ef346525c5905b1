/*
 * Shows the phone's pictures in a grid so the user can pick some, and keeps the choice in three
 * collections: paths, grid positions, and a path-to-index map. initData hands those collections to
 * pictureModel and registers the push receiver, and initView builds the grid and starts a
 * background scan when external storage is mounted. initWidgetActions attaches listeners to the
 * adapter and buttons that initView creates, so it depends on initView having run first.
 * onActivityResult either forwards a child screen's extras as this screen's result, or restores
 * the selection and list that a child screen sends back.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.PictureListModel;
import com.pridania.secretchat.service.model.SelectPictureModel;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;
import com.pridania.secretchat.ui.util.ImageFileUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.pridania.secretchat.framework.helper.LibIOUtil;

public class SelectPhonePictureActivity extends BaseReciveActivity{
	GridView gridView;
	List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
	PhonePictureGridAdapter adapter;
	
	PictureListModel pictureList = new PictureListModel();
	/**
	 * selectedPaths, selectedPositions and pathIndexMap are given to pictureModel in initData, and
	 * onActivityResult reassigns all three from a returned model.
	 */
	List<String> selectedPaths = new LinkedList<String>();
	Set<Integer> selectedPositions = new HashSet<Integer>();
	Map<String, Integer> pathIndexMap = new HashMap<String, Integer>();
	TextView clearButton;
	TextView previewButton;
	TextView countText;
	TextView confirmButton;
	TextView hintText;
	TopBarTitleView topBar;
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private PhoneBroadcastReceiver receiver = new PhoneBroadcastReceiver();
	int position = 0 ;
	String sourcePath;
	private long startTime = System.currentTimeMillis();
	SelectPictureModel pictureModel;
	String uploadPath;
	int pictureType;
	Handler handler = new Handler();
	LoadingDialog loadingDialog;
	ImageFileUtil pictureManager;

	// Runs the picture task on the shared thread pool.
	static void startPictureTask(SelectPhonePictureActivity activity) {
		ThreadPoolManager.getInstance().getExecutor().execute(new PhonePictureTask(activity));
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// getInt gives 0 when "type" is absent, so pictureType is 0 both with no extras and
			// with no "type" key.
			pictureType = extras.getInt("type");
		}
		uploadPath = LibIOUtil.getUploadPath(SelectPhonePictureActivity.this,"+"+myInfoModel.getLoginName());
		
		pictureModel = new SelectPictureModel();
		// The model receives the three selection collections, and onActivityResult later reads
		// them back from the model a child screen returns.
		pictureModel.setPs(selectedPositions);
		pictureModel.setPaths(selectedPaths);
		pictureModel.setMap(pathIndexMap);
		pictureManager = ImageFileUtil.getInstance();
		
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From Tiramisu on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from
		// reaching the receiver; older versions take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_phone_picture);
		topBar = (TopBarTitleView)findViewById(R.id.tpv_select_picture);
		topBar.setLeftImageResource(R.drawable.back_btn_selector);
		topBar.setTitle(getResources().getString(R.string.select_picture));
		
		clearButton = (TextView)findViewById(R.id.bt_clear);
		previewButton = (TextView)findViewById(R.id.bt_preview);
		countText = (TextView)findViewById(R.id.tv_count);
		confirmButton = (TextView)findViewById(R.id.bt_done);
		hintText = (TextView)findViewById(R.id.tv_hint);
		hintText.setVisibility(View.VISIBLE);
		previewButton.setVisibility(View.VISIBLE);
		// The screen starts with preview and hint shown, and with the confirm and clear buttons
		// and the bottom panel hidden.
		confirmButton.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		
		gridView = (GridView)findViewById(R.id.gv_phone_picture);
		adapter= new PhonePictureGridAdapter(SelectPhonePictureActivity.this,TAG);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new GridScrollListener(SelectPhonePictureActivity.this));
		topBar.requestLayout();
		// selectedPaths is empty here, so the label starts as "0/6"; 6 is the fixed denominator
		// shown throughout these screens.
		countText.setText(selectedPaths.size()+"/"+6);
		
		findViewById(R.id.ll_bottom_pannel).setVisibility(View.GONE);
		// Without mounted external storage only a toast appears and no scan starts, so the grid
		// stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(SelectPhonePictureActivity.this, "sd card not exist", Toast.LENGTH_SHORT).show();
		}else {
			ScanPicturesRunnable r = new ScanPicturesRunnable(SelectPhonePictureActivity.this);
			// The scan runs on its own new thread, not on the shared pool that startPictureTask
			// uses.
			new Thread(r).start();
		}
		
	}
	
	@Override
	protected void updateView(Object resultObj, int requestCode) {
		super.updateView(resultObj, requestCode);
		
	}

	@Override
	protected void initWidgetActions() {
		
		adapter.setItemListener(new GridItemListener(SelectPhonePictureActivity.this));
		confirmButton.setOnClickListener(new ConfirmClickListener(SelectPhonePictureActivity.this));
		clearButton.setOnClickListener(new ClearClickListener(SelectPhonePictureActivity.this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result OK with request 33 passes the child's extras on and finishes; result code 123
		// restores the selection for any request code; other outcomes change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 33) {
				Intent intent = new Intent();
				intent.putExtras(data.getExtras());
				setResult(RESULT_OK,intent);
				finish();
			}
		}else if (resultCode == 123) {
			Bundle extras = data.getExtras();
			pictureModel = (SelectPictureModel) extras.getSerializable("pictureModel");
			pictureList = (PictureListModel) extras.getSerializable("pictureListModel");
			 
			// The fields are reassigned from the returned model, so later taps work on the
			// restored selection rather than the old collections.
			selectedPositions= pictureModel.getPs();
			selectedPaths = pictureModel.getPaths();
			pathIndexMap = pictureModel.getMap();
			adapter.getItems().clear();
			adapter.refresh(pictureList.getList());
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		unregisterReceiver(receiver);
		if(adapter!=null){
			adapter.release();
		}
	}
	
private class PhoneBroadcastReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The push type is read but not acted on.
			intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		}

	}
}
