/*
 * Lets the user page through a set of picked image paths, rotate, crop or reset each one, add a
 * camera shot through the add tile, and hand the final path list back to the caller. initData
 * builds one ChatModel per real path, skipping addImageMarker, and registers a broadcast receiver.
 * initView binds those models to a pager and the raw path list, marker included, to a thumbnail
 * strip, so the same index names the same image in both. onPositionChanged keeps the two in step
 * and starts the camera when the index equals the model count. Rotations update the model's degree
 * and the shown fragment, then startImageEdit hands the model to a background task, guarded by the
 * editing flag until resetEditing clears it.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.EditPicPagerAdapter;
import com.pridania.secretchat.ui.adapter.ThumbnailAdapter;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.fragment.ImageEditFragment;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class EditSelectPicActivity extends BaseReciveActivity {
	
	/**
	 * The drawable resource id as text; a path equal to it stands for the add tile, not a file.
	 */
	public static final String addImageMarker = String.valueOf(R.drawable.toolbar_add_image);
	
	private int maxSelectCount;
	boolean selectOriginImage;
	
	TopBarTitleView topBar;
	String eventType;
	View bottomPanel;
	ViewPagerDisable viewPager;
	EditPicPagerAdapter pagerAdapter;
	HorizontalVariableListView thumbnailList;
	ThumbnailAdapter thumbnailAdapter;
	/**
	 * Caller's path list, possibly holding addImageMarker; thumbnail positions index into it, and
	 * returnResult sends it back without the marker.
	 */
	ArrayList<String> selectedPaths;
	private final String saveEditKey = "save_edit";
	private final int defaultMaxCount = 9;
	
	/**
	 * One model per non-marker path, in the same order; pager pages index into this list.
	 */
	final List<ChatModel> chatModels = new ArrayList<ChatModel>();
	/**
	 * True while an edit task is pending; set by startImageEdit and cleared only by resetEditing.
	 */
	boolean editing;
	/**
	 * Output target of the crop activity; set in onClipImage and read when the crop result arrives
	 * or on reset.
	 */
	private File cropOutputFile;
	private BroadcastReceiver receiver = new ImageEditReceiver(this);
	
	/**
	 * Starts at -1 so the first selection is never taken as a repeat.
	 */
	private int lastPosition = -1;
	@Override
	protected void initData() {
		super.initData();
		Intent data = getIntent();
		selectedPaths = data.getStringArrayListExtra("data");
		maxSelectCount = data.getIntExtra("defaultNumber", defaultMaxCount);
		eventType = data.getStringExtra("eventType");
		selectOriginImage = data.getBooleanExtra("select_origin_image", false);
		if(StringUtil.isEmpty(eventType)){
			eventType = "SendTextPicActivity";
		}
		if(selectedPaths != null && !selectedPaths.isEmpty()){
			@SuppressWarnings("unchecked")
			HashMap<String, Integer> hashMap = (HashMap<String, Integer>)data.getSerializableExtra("degrees");
			for(String path : selectedPaths){
				if(addImageMarker.equals(path)) continue; // the add tile has no page (it opens the camera)
				ChatModel chatModel = new ChatModel();
				chatModel.setMsg(path);
				chatModel.originPath = path;
				if(hashMap != null && !hashMap.isEmpty()){
					chatModel.originDegree = hashMap.get(path);
				}
				int degree = SendExpSelectPicActivity.getPictureRotation(getApplicationContext(), path);
				LogUtil.log("initData chatModel degree:" + chatModel.degree 
						+ ", originDegree:" + chatModel.originDegree + ", queryDegree:" + degree + ", path:" + chatModel.getMsg());
				chatModels.add(chatModel);
			}
			
			// Submitted only after every model is in the list, so the task sees the full set.
			ThreadManager.getInstance().getExecutor().submit(new LoadDegreesTask(EditSelectPicActivity.this));
			LogUtil.log("mImages:" + selectedPaths.size() + ", mChatModels:" + chatModels.size());
		}
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// Highest priority so this receiver is offered ordered broadcasts on this action first.
		intentFilter.setPriority(Integer.MAX_VALUE);  
		// The export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
		// out, while older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
		
	}
	
	@Override
	protected void initView() {
		super.initView();
	
		setContentView(R.layout.boom_chat_edit_select_pic);
		
		topBar = (TopBarTitleView)findViewById(R.id.secretChatTitle);
		topBar.setLeftImageResource(R.drawable.ic_back);
		topBar.setTitle(getResources().getString(R.string.edit));
		topBar.setRightText(getResources().getString(R.string.title_action_edit));
		// Replaces the edit title with position over count, e.g. "1/3" for three models, or blank
		// when there are none.
		topBar.setTitle(chatModels.isEmpty()? "" : "1/" + chatModels.size());
		
		bottomPanel = findViewById(R.id.bottomPanel);
		bottomPanel.setVisibility(View.GONE);
		
		viewPager = (ViewPagerDisable)findViewById(R.id.content_pager);
        pagerAdapter = new EditPicPagerAdapter(getSupportFragmentManager(), chatModels, new ImagePagerListener(this));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        
        thumbnailList = (HorizontalVariableListView)findViewById(R.id.fragmentsListView);
        // Gets the full path list, marker included, so the add tile shows as a thumbnail.
        thumbnailAdapter = new ThumbnailAdapter(this, selectedPaths, addImageMarker);
        thumbnailList.setAdapter(thumbnailAdapter);
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topBar.setOnLeftClickListener(new EditListener.TopBarLeftListener(this));
		topBar.setOnRightClickListener(new EditListener.TopBarRightListener2(this));
		viewPager.setOnPageChangeListener(new EditListener.PageChangeListener(this));
		thumbnailList.setOnItemClickedListener(new EditListener.ThumbnailClickListener(this));
		thumbnailAdapter.setSelectListener(new EditListener.ThumbnailSelectListener(this));
	
	}
	
	/**
	 * Moves the thumbnail selection and the pager to tmpPosition. A repeat of the last position is
	 * ignored only for type 1, and out-of-range positions are dropped after lastPosition has
	 * already been updated.
	 */
	final void onPositionChanged(int type, int tmpPosition) {
		int lastPosition = this.lastPosition;
		this.lastPosition = tmpPosition;
		LogUtil.log("event:" + type + ", tmpPosition:" + "mLastPosition:position " + lastPosition + ":" + this.lastPosition + ":" + tmpPosition);
		if((lastPosition == tmpPosition && type == 1) || tmpPosition < 0 || tmpPosition >= selectedPaths.size()){
			return;
		}
		thumbnailAdapter.select(type, thumbnailList, tmpPosition);
		// An index equal to the model count is the add tile: with 3 models and paths [a, b, c,
		// marker], position 3 opens the camera instead of paging.
		if(chatModels.size() != tmpPosition) {
			topBar.setTitle(chatModels.isEmpty()? "" : ((tmpPosition + 1) + "/" + chatModels.size()));
			viewPager.setCurrentItem(tmpPosition);
		} else {
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//获取拍照结果
			startActivityForResult(intentCamera, cameraRequestCode);
		}
	}
	
	/**
	 * Request codes that let onActivityResult tell a crop result from a camera result.
	 */
	private final int cropRequestCode = 1;
	private final int cameraRequestCode = 2;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("requestCode:" + requestCode + ", resultCode:" + resultCode + ", RESULT_OK:" + RESULT_OK);
		switch (requestCode) {
		case cropRequestCode: {
			// Cleared whatever the result, undoing the flag set in onClipImage.
			AppState.cropping = false;
			// Relies on the pager still showing the page that launched the crop.
			int position = viewPager.getCurrentItem();
			ChatModel chatModel = chatModels.get(position);
			if(resultCode == RESULT_OK){
				// On success the page shows the cropped file, drops any edit copy, and the
				// fragment is redrawn with the pending degree before the model's degree is zeroed.
				chatModel.setMsg(cropOutputFile.getPath());
				chatModel.editPath = null;
				ImageEditFragment fragment = (ImageEditFragment) pagerAdapter.getFragment(position);
				fragment.setDegree(chatModel.degree);
				chatModel.degree = 0;
			} else {
				// A cancelled crop leaves the model as it was and removes any partial output.
				deleteCropFile();
			}
			break;
		}
		case cameraRequestCode:
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				Object object = null;
				try {
					// Only a marker found past the first slot is used; index 0 or -1 skips the
					// shot. With [a, marker], index is 1, the photo goes in at 1 and the marker
					// moves to 2.
					int index = selectedPaths.lastIndexOf(addImageMarker);
					if(index > 0){
						//通过这个bitmap获取
						object = bundle.get("data");
						Bitmap bitmap = (Bitmap)object;
						String path = saveBitmap(bitmap);
						LogUtil.log("index:" + index + ", path:" 
								+ path);
						if(!StringUtil.isEmpty(path)){
							// When the list is full, the marker gives up its slot: with max 9 and
							// eight photos plus the marker, the marker at 8 is removed and the
							// photo is inserted at 8, leaving nine photos and no add tile.
							if(selectedPaths.size() >= maxSelectCount){
								selectedPaths.remove(addImageMarker);
							}
							selectedPaths.add(index, path);
							ChatModel chatModel = new ChatModel();
							chatModel.setMsg(path);
							chatModel.originPath = path;
							chatModels.add(chatModel);
							LogUtil.log("mImages:" + selectedPaths.toString());
							thumbnailAdapter.notifyDataSetChanged();
							pagerAdapter.notifyDataSetChanged();
							// Type 2 so the move happens even when index equals the last position.
							onPositionChanged(2, index);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log(e.toString());
				}
			}		
			break;
		}
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named by the current time in milliseconds under the
	 * external camera folder. It returns the absolute path, or null for a null bitmap or a failed
	 * write.
	 */
	private String saveBitmap(Bitmap bitmap) {
		String path = null;
		if (null != bitmap) {
			File cameraFolder = new File(Environment.getExternalStorageDirectory(), "metalk/" + getPackageName() + "/camera");
			// A plain file with the folder's name is removed so mkdirs can create the directory.
			if(cameraFolder.exists() && !cameraFolder.isDirectory()) {
				cameraFolder.delete();
			}
			if(!cameraFolder.exists()) {
				cameraFolder.mkdirs();
			}
			File cameraFile = new File(cameraFolder, System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(cameraFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush(); 
				out.close();
			} catch (Exception e) {
				// Removes a partial file so the exists check below yields null.
				if(cameraFile.exists()) {
					cameraFile.delete();
				}
				
				e.printStackTrace();
				LogUtil.log(e.toString());
			}
			
			if (cameraFile.exists()) {
				path = cameraFile.getAbsolutePath();
			}
		}
		return path;
	}
	
	/**
	 * Crops the edited copy if there is one, otherwise the current image. originPath is filled
	 * only when blank, so onRest can still return to the first path. The output name is a hash of
	 * the source under the user's image folder.
	 */
	public void onClipImage(View v){
		LogUtil.log("onClipImage....");
		ChatModel chatModel = chatModels.get(viewPager.getCurrentItem());
		String source;
		if(StringUtil.isEmpty(chatModel.editPath)){
			source = chatModel.getMsg();
		}else{
			source = chatModel.editPath;
		}
        if (StringUtil.isEmpty(chatModel.originPath)) {
            chatModel.originPath = source;
        }
		AppState.cropping = true;
		
		Uri sourceUri = Uri.fromFile(new File(source));
		// Crop extras ask for a JPEG written to cropOutputFile, with scaling and no face
		// detection.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(sourceUri, "image/*");
		
	    cropIntent.putExtra("crop", "true");
	    cropIntent.putExtra("scale", true);
	    
	   cropIntent.putExtra("scaleUpIfNeeded", true);
	    // retrieve data on return
	    cropIntent.putExtra("return-data", true);
	    cropIntent.putExtra("noFaceDetection", true);
	    // save output image to uri
	    cropOutputFile = new File(LibIOUtil.getImagePath(this, loginName)
				+ AsyncTaskLoaderImage.getHash(source));
	    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
	    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	
	    startActivityForResult(cropIntent, cropRequestCode);		
	}
	
	private void deleteCropFile() {
		if (cropOutputFile != null && cropOutputFile.exists()) {
			cropOutputFile.delete();
		}
	}
	@Override
	protected void onDestroy() {
		// Nulled after unregistering so the receiver is never unregistered twice.
		if(receiver != null){
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// With the bottom panel shown, back broadcasts a close-edit message with save_edit
			// false and is consumed; otherwise the list is returned and the activity finishes.
			if(bottomPanel != null && bottomPanel.isShown()){
				Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 36);
				intent.putExtra("show_edit", 100);
				intent.putExtra(saveEditKey, false);
				sendBroadcast(intent);
				return true;
			}else{
				returnResult();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * remove(Object) drops the first marker occurrence before the list goes back to the caller.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		if(selectedPaths.contains(addImageMarker)){
			selectedPaths.remove(addImageMarker);
		}
		intent.putExtra("reset_select_pic_key", selectedPaths);
		intent.putExtra("select_origin_image", selectOriginImage);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * editPath is set to the loader's file for the current image before the task starts; the
	 * editing flag stops overlapping tasks.
	 */
	final void startImageEdit(){
		if(!editing){
			editing = true;
			int currentItem = viewPager.getCurrentItem();
			ChatModel chatModel = chatModels.get(currentItem);
			String path = chatModel.getMsg();
			File fileAbsolutePath = AsyncTaskLoaderImage.getInstance(getApplicationContext()).getFileAbsolutePath(path);
			chatModel.editPath = fileAbsolutePath.getAbsolutePath();
			ThreadManager.getInstance().getExecutor().submit(new EditImageTask(this, currentItem, chatModel));
		}
	}
	
	// Starts the edit of the current image again and logs its state
	static boolean confirmImageEdit(EditSelectPicActivity activity) {
		int currentItem = activity.viewPager.getCurrentItem();
		ChatModel chatModel = activity.chatModels.get(currentItem);
		if(chatModel != null){
			activity.startImageEdit();
			LogUtil.log("confirmImageEdit degree:" + chatModel.degree + ", status:false, who:"
					+ StringUtil.isSame(activity.selectedPaths.get(currentItem), chatModel.getMsg()));
		}
		return false;
	}
	
	// Allows a new edit to be started
	static boolean resetEditing(EditSelectPicActivity activity) {
		activity.editing = false;
		return false;
	}
	
	/**
	 * Restores originPath with degree 0 and no edit copy. The crop output is deleted only when the
	 * current image is that file.
	 */
	public void onRest(View v){
		LogUtil.log("Rest....");
		int currentItem = viewPager.getCurrentItem();
		ChatModel chatModel = chatModels.get(currentItem);
		if(cropOutputFile != null && cropOutputFile.getPath().equals(chatModel.getMsg())){
			deleteCropFile();
		}
		LogUtil.log("Begin degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		chatModel.degree = 0;
		chatModel.setMsg(chatModel.originPath);
		chatModel.editPath = null;
		LogUtil.log("After degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		LogUtil.log("origin:msg " + chatModel.originPath + ":" + chatModel.getMsg());
		ImageEditFragment fragment = (ImageEditFragment) pagerAdapter.getFragment(currentItem);
		fragment.setDegree(chatModel.degree);
	}
	
	public void onRotateLeft(View v){
		LogUtil.log("onRotateLeft....");
		int currentItem = viewPager.getCurrentItem();
		ChatModel chatModel = chatModels.get(currentItem);
		LogUtil.log("Begin degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		// Keeps degree in 0 to 359: 0 becomes -90, then 270.
		chatModel.degree -= 90;
		if(chatModel.degree < 0){
			chatModel.degree += 360;
		}
		LogUtil.log("After degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		ImageEditFragment fragment = (ImageEditFragment) pagerAdapter.getFragment(currentItem);
		fragment.setDegree(chatModel.degree);
		startImageEdit();
	}
	
	public void onRotateRight(View v){
		LogUtil.log("onRotateRight....");
		int currentItem = viewPager.getCurrentItem();
		ChatModel chatModel = chatModels.get(currentItem);
		LogUtil.log("Begin degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		// Keeps degree in 0 to 359: 270 becomes 360, then 0.
		chatModel.degree += 90;
		if(chatModel.degree >= 360){
			chatModel.degree -= 360;
		}
		LogUtil.log("After degree:" + chatModel.degree + ", originDegree:" + chatModel.originDegree);
		ImageEditFragment fragment =  (ImageEditFragment) pagerAdapter.getFragment(currentItem);
		fragment.setDegree(chatModel.degree);
		startImageEdit();
	}
	
}
