/*
 * Lets the user pick phone pictures from a grid, up to a limit, keeping the chosen file paths in
 * selectedPaths and showing their count in the top bar. initData reads the event type and limit
 * from the launching intent and registers a close receiver. initView builds the grid and hands
 * picture loading to a background task. initWidgetActions wires listener objects that receive this
 * activity and work on its package-visible fields. Preview results (requests 100 and 200) bring
 * selectedPaths, the grid models' check flags and the original-image controls back in line. A
 * camera result (300) puts the new photo into the grid.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.util.ImageUtil;

public class SendExpSelectPicActivity extends BaseReciveActivity {
 TopBarTitleView topBar;
 private GridView gridView;
 PhonePictureGridAdapter picAdapter;
 List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();
 /**
  * File paths of the chosen pictures; the size of this list drives the title count and the total
  * that getSelectedSize reports.
  */
 ArrayList<String> selectedPaths = new ArrayList<String>();
 private TextView previewButton;
 private TextView originButton;
 CheckBox originCheckBox;
 int position;
 /**
  * Defaults to 9; initData replaces it with the intent's "size" extra when that extra is present.
  */
 int maxCount = 9;
 private final int pictureMaxSize = 300;
 String eventType;
 /**
  * Read as the new photo's path when request 300 returns OK.
  */
 File photoFile;

 /**
  * Registered in initData and unregistered in onDestroy, which then nulls the field so a second
  * destroy call skips it.
  */
 private BroadcastReceiver closeReceiver = new SendExpCloseReceiver(this);

 /**
  * 获取图片的角度
  */
 public static int getPictureRotation(final Context context, String path) {
  // Starts from the degree ImageUtil reads from the file itself; a matching MediaStore row, when
  // one is found, overrides it.
  int degree = ImageUtil.readPictureDegree(path);
  if (null != context && !(StringUtil.isEmpty(path))) {
   try {
    // 查询media表
    String[] columns = {MediaStore.Images.ImageColumns.ORIENTATION};
    Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // Selects rows whose DATA column equals path, sorted ascending by date modified, so the row
    // read below is the oldest match.
    Cursor cursor = context.getContentResolver().query(mediaUri, columns, MediaStore.Images.ImageColumns.DATA + "=?",
      new String[] {path}, MediaStore.Images.ImageColumns.DATE_MODIFIED);
    if (null != cursor) {
     if (cursor.moveToFirst()) {
      degree = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
     }
     cursor.close();
    }
   } catch (Exception e) {
    // A failed query is only logged and leaves the file-read degree as the result.
    e.printStackTrace();
    LogUtil.log(e.toString());
   }
  }
  LogUtil.log("degrees:" + degree + ", readPictureDegree:" + ImageUtil.readPictureDegree(path));
  return degree;
 }

 final String buildTitle() {
  // Example: with 3 paths selected the title is the phote_select string followed by "(3)"; with
  // none it is the bare string.
  return getResources().getString(R.string.phote_select)
    + (selectedPaths.isEmpty() ? "" : "(" + selectedPaths.size() + ")");
 }

 /**
  * The originButton tag means "original option off". A flag of true flips it, and a flag of false
  * only redraws with the current tag. Example: tag true, flag true gives tag false and flag1
  * false, so the select icon and the size text show. With no measurable size the button always
  * draws unselected, and a flag of false resets the tag to true.
  */
 final void updateOriginState(boolean flag) {
  String tempSize = getSelectedSize();
  boolean flag1 = true;
  if (StringUtil.isEmpty(tempSize)) {
   if (!flag) {
    originButton.setTag(true);
   }
  } else {
   // initView sets the tag to true before any call can reach here, so the cast finds a Boolean.
   boolean tag = (Boolean) originButton.getTag();
   originButton.setTag(flag != tag);
   flag1 = (flag && !tag) || (!flag && tag);
  }
  LogUtil.log("size:" + tempSize + ", unselected:" + flag1);
  Drawable drawable = ContextCompat.getDrawable(getApplicationContext(),
    flag1 ? R.drawable.chatting_biaoqing_btn_unselect : R.drawable.chatting_biaoqing_btn_select);
  // setCompoundDrawables draws with the drawable's own bounds, so without this the icon would have
  // zero size.
  drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
  originButton.setCompoundDrawables(drawable, null, null, null);
  String origin = getString(R.string.photo_select_origin) + (flag1 ? "" : tempSize);
  originButton.setText(origin);
 }

 final void updateOriginCheck() {
  String tempSize = getSelectedSize();
  // The size suffix shows only when the total is nonzero and the box is checked.
  boolean hidden = StringUtil.isEmpty(tempSize) || !originCheckBox.isChecked();
  String origin = getString(R.string.photo_select_origin) + (hidden ? "" : tempSize);
  originCheckBox.setText(origin);
  if (StringUtil.isEmpty(tempSize)) {
   // With nothing measurable selected, the box is forced unchecked and cannot be toggled.
   originCheckBox.setClickable(false);
   originCheckBox.setChecked(false);
  } else {
   originCheckBox.setClickable(true);
  }
 }

 /**
  * Adds up the lengths of the selected files that still exist. Returns an empty string when
  * nothing is selected or the total is 0 bytes.
  */
 private String getSelectedSize() {
  String result = "";
  if (!selectedPaths.isEmpty()) {
   double size = 0d;
   File file = null;
   for (String path : selectedPaths) {
    file = new File(path);
    if (file.exists()) {
     size = size + file.length();
    }
   }
   if (size > 0) {
    size = size / 1024d;
    boolean isKb = size < 1024d;
    if (!isKb) {
     size = size / 1024d;
    }
    // The value is cut at the decimal point for KB and one digit after it for MB, truncating
    // rather than rounding. Example: 51,200 bytes gives "50.0" and then "(50KB)". 2,560,000 bytes
    // gives 2500 KB, then 2.44140625 MB, then "(2.4MB)".
    final String sizeStr = String.valueOf(size);
    int index = sizeStr.lastIndexOf(".");
    // MB keeps one decimal place, KB none
    if (!isKb) {
     index = index + 2;
    }
    result = "(" + sizeStr.substring(0, index) + (isKb ? "KB)" : "MB)");
   }
  }
  return result;
 }

 // Creates a new timestamped jpg file inside the app's camera folder
 static File createCameraFile(SendExpSelectPicActivity activity) {
  // Resolves metalk/<package name>/camera under external storage. A plain file sitting at that
  // path is deleted so that mkdirs can create the directory.
  File dir = new File(Environment.getExternalStorageDirectory(),
    "metalk/" + activity.getPackageName() + "/camera");
  if (dir.exists() && !dir.isDirectory()) {
   dir.delete();
  }
  if (!dir.exists()) {
   dir.mkdirs();
  }
  // Named by the current time in milliseconds.
  return new File(dir, System.currentTimeMillis() + ".jpg");
 }

 @Override
 protected void initData() {
  super.initData();
  eventType = getIntent().getStringExtra("eventType");
  maxCount = getIntent().getIntExtra("size", maxCount);
  // 先注册关闭广播
  IntentFilter filter = new IntentFilter("com.pridania.secretchat.close_select_activity");
  // Maximum priority puts this receiver first when the close action arrives as an ordered
  // broadcast.
  filter.setPriority(Integer.MAX_VALUE);
  // From API 33 the call carries an explicit export flag; RECEIVER_NOT_EXPORTED limits delivery to
  // broadcasts from this app.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
   registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
  } else {
   registerReceiver(closeReceiver, filter);
  }
 }

 @Override
 protected void initView() {
  super.initView();
  setContentView(R.layout.activity_select_pic_activity);
  topBar = (TopBarTitleView) findViewById(R.id.topBar);
  gridView = (GridView) findViewById(R.id.select_pic_gridview);
  previewButton = (TextView) findViewById(R.id.preview_pic);
  originButton = (TextView) findViewById(R.id.origin_btn);
  // Must be set before updateOriginState reads and casts the tag.
  originButton.setTag(true);
  originButton.setVisibility(View.GONE);
  originCheckBox = (CheckBox) findViewById(R.id.origin_ck);
  // Nothing is selected yet, so this leaves the box unchecked and unclickable.
  updateOriginCheck();

  topBar.setTitle(getResources().getString(R.string.take_a_picture));
  topBar.setLeftImageResource(R.drawable.title_btn_back_selector);
  topBar.setRightText(buildTitle());
  picAdapter = new PhonePictureGridAdapter(this, EditSelectPicActivity.addImageMarker);
  gridView.setAdapter(picAdapter);
  // Pictures load only when external storage is mounted; otherwise a toast shows and the grid
  // stays empty.
  if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
   Toast.makeText(this, "sd card not exist", Toast.LENGTH_SHORT).show();
  } else {
   SendExpLoadPicturesTask loadTask = new SendExpLoadPicturesTask(this);
   getApplicationContext();
   // The load task runs on ThreadManager's executor, off the UI thread.
   ThreadManager.getInstance().getExecutorService().submit(loadTask);
  }
 }

 @Override
 protected void initWidgetActions() {
  super.initWidgetActions();

  // The check listener gets the limit as it stands now, after initData has applied the intent
  // extra.
  final int mMaxCount = maxCount;
  topBar.setOnLeftClickListener(new SendExpBackListener(this));

  picAdapter.setOnPictureCheckListener(new SendExpPicCheckListener(this, mMaxCount));

  gridView.setOnScrollListener(new SendExpScrollListener(this));

  SendExpClickListener listener = new SendExpClickListener(this);

  previewButton.setOnClickListener(listener);
  originButton.setOnClickListener(listener);
  originCheckBox.setOnCheckedChangeListener(new SendExpOriginCheckListener(this));
 }

 @SuppressWarnings("unchecked")
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // Cleared on every result, whatever the request code.
  AppState.launchingActivity = false;

  switch (requestCode) {
  case 100:// 预览页面返回后，更新选择列表
   if (resultCode == RESULT_OK) {
    try {
     Serializable serializableExtra = data.getSerializableExtra("data");
     List<ShowPictureModel> models = null;
     if (serializableExtra != null) {
      models = (List<ShowPictureModel>) serializableExtra;
     }
     // A missing or empty list leaves the selection and controls unchanged.
     if (models != null && !models.isEmpty()) {
      LogUtil.log("Before " + selectedPaths.toString());
      Map<String, Boolean> checkMap = new HashMap<String, Boolean>();
      for (ShowPictureModel p : models) {// 更新选中列表
       boolean check = p.isCheck();
       final String path = p.getPath();
       checkMap.put(path, check);
       // Paths are only removed here, never added; checked models keep their existing entry.
       if (!check) {
        selectedPaths.remove(path);
       }
      }
      LogUtil.log("After " + selectedPaths.toString());
      LogUtil.log(checkMap.toString());
      // Copies each returned flag onto the grid model with the same path and leaves pictures that
      // were not previewed untouched.
      for (ShowPictureModel p : pictures) {
       final String path = p.getPath();
       if (checkMap.containsKey(path)) {
        p.setCheck(checkMap.get(path));
       }
      }

      topBar.setRightText(buildTitle());
      picAdapter.setPictures(pictures);

      boolean origin = data.getBooleanExtra("select_origin_image", false);
      originCheckBox.setChecked(origin);
      // Passing false redraws the hidden originButton without flipping its tag.
      updateOriginState(false);
      updateOriginCheck();
     }
    } catch (Exception e) {
     e.printStackTrace();
     LogUtil.log(e.toString());
    }
   }
   break;
  case 200://预览页重新选择图片后，重新设置图片
   if (resultCode == RESULT_OK) {
    try {
     // The returned list replaces the selection outright, and the adapter resets its checks from
     // the same list.
     final ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("reset_select_pic_key");
     selectedPaths.clear();
     selectedPaths.addAll(list);
     topBar.setRightText(buildTitle());

     picAdapter.resetSelection(list);

     boolean origin = data.getBooleanExtra("select_origin_image", false);
     originCheckBox.setChecked(origin);
     updateOriginState(false);
     updateOriginCheck();
    } catch (Exception e) {
     e.printStackTrace();
     LogUtil.log(e.toString());
    }
   }
   break;
  case 300:
   if (resultCode == RESULT_OK) {
    try {
     String path = photoFile.getPath();
     Uri uri = Uri.fromFile(new File(path));
     // Asks the media scanner to index the new file so that it shows up in MediaStore queries.
     sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
     LogUtil.log("path:" + path);
     if (StringUtil.isEmpty(path)) {
      return;
     }
     final ShowPictureModel photo = new ShowPictureModel();
     photo.setPath(path);
     photo.setCheck(false);
     // Inserted unchecked at index 1; this needs pictures to hold at least one item, and otherwise
     // add throws and the catch logs it.
     pictures.add(1, photo);
     picAdapter.setPictures(pictures);
    } catch (Exception e) {
     e.printStackTrace();
     LogUtil.log(e.toString());
    }
   }
   break;
  default:
   break;
  }
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  if (closeReceiver != null) {
   unregisterReceiver(closeReceiver);
   closeReceiver = null;
  }
 }

 @Override
 protected void onRestart() {
  super.onRestart();
  if (picAdapter != null) {
   // Redraws the grid when the activity comes back to the foreground.
   picAdapter.notifyDataSetChanged();
  }
 }
}
