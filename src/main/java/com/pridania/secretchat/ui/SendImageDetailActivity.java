/*
 * Shows the pictures passed in by the picker in a full-screen pager and lets the user change each
 * check and the original-image option before going back. initData copies the intent's "data" list
 * into pictures and wraps each path in a ChatModel for the ImagePagerAdapter. It finishes at once
 * when the list is empty or cannot be read. Listener objects built with this activity change
 * pictures and the two check boxes. finishWithResult returns the whole list, check flags included,
 * together with the original flag as RESULT_OK; the picker's request-100 branch reads exactly
 * these extras.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.ImagePagerAdapter;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendImageDetailActivity extends BaseReciveActivity {
 ViewPagerDisable viewPager;
 private ImagePagerAdapter pagerAdapter;
 TopBarTitleView topBar;
 String eventType;
 /**
  * Filled with one message per picture, in the same order as pictures, with the path as the
  * message text.
  */
 private List<ChatModel> chatModels = new ArrayList<ChatModel>();
 private BroadcastReceiver closeReceiver = new SendImageDetailReceiver(this);

 CheckBox originCheckBox, selectAllCheckBox;
 List<ShowPictureModel> pictures = new ArrayList<ShowPictureModel>();

 /**
  * Counts only pictures whose check flag is set and formats like the picker's total. Example:
  * 1,100,000 bytes gives 1074.2 KB, then 1.049 MB, then "(1.0MB)".
  */
 final String getSelectedSizeText() {
  String result = "";
  if (!pictures.isEmpty()) {
   double size = 0d;
   File file = null;
   for (ShowPictureModel p : pictures) {
    if (p.isCheck()) {
     file = new File(p.getPath());
     if (file.exists()) {
      size = size + file.length();
     }
    }
   }
   if (size > 0) {
    size = size / 1024d;
    boolean isKb = size < 1024d;
    if (!isKb) {
     size = size / 1024d;
    }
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

 final void finishWithResult() {
  Intent result = new Intent();
  // The cast holds because pictures is created as an ArrayList and only ever added to.
  result.putExtra("data", (ArrayList<ShowPictureModel>) pictures);
  result.putExtra("select_origin_image", originCheckBox.isChecked());
  setResult(RESULT_OK, result);
  finish();
 }

 final String getCheckedCountText() {
  int count = 0;
  for (ShowPictureModel p : pictures) {
   if (p.isCheck()) {
    count++;
   }
  }
  // Example: two checked pictures give the phote_select string followed by "(2)"; none gives the
  // bare string.
  return getResources().getString(R.string.phote_select) + (count > 0 ? "(" + count + ")" : "");
 }

 @SuppressWarnings("unchecked")
 @Override
 protected void initData() {
  super.initData();
  Intent intent = getIntent();
  if (intent != null) {
   try {
    eventType = intent.getStringExtra("eventType");
    // A missing extra makes addAll throw; the catch logs it and the finally still finishes, since
    // pictures stays empty.
    pictures.addAll((List<ShowPictureModel>) intent.getSerializableExtra("data"));
    if (!pictures.isEmpty()) {
     ChatModel chatModel = null;
     for (ShowPictureModel p : pictures) {
      chatModel = new ChatModel();
      chatModel.setMsg(p.getPath());
      chatModels.add(chatModel);
     }
     // Built only for a non-empty list; otherwise pagerAdapter stays null and the activity is
     // already finishing.
     pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), chatModels);
    }
   } catch (Exception e) {
    e.printStackTrace();
    LogUtil.log(e.toString());
   } finally {
    if (pictures.isEmpty()) {
     finish();
    }
   }
  }
  IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
   registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
  } else {
   registerReceiver(closeReceiver, filter);
  }
 }

 @Override
 protected void initView() {
  // requestWindowFeature must run before setContentView, and the window flags are set at the same
  // point.
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  setContentView(R.layout.activity_send_image_layout_detail);

  topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
  topBar.setLeftImageResource(R.drawable.title_btn_back_selector);
  topBar.setTitle(getString(R.string.text_preview_title));
  topBar.setRightText(getCheckedCountText());

  viewPager = (ViewPagerDisable) findViewById(R.id.image_viewpager);
  viewPager.setAdapter(pagerAdapter);

  originCheckBox = (CheckBox) findViewById(R.id.original_checkbox);
  final boolean originImageSelected = getIntent().getBooleanExtra("select_origin_image", false);
  originCheckBox.setChecked(originImageSelected);

  // The size suffix appears only when the original option arrived set.
  final String text = getString(R.string.photo_select_origin) + (originImageSelected ? getSelectedSizeText() : "");
  originCheckBox.setText(text);

  selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_checkbox);
  // Starts checked, matching pictures that arrive from the picker as a selection.
  selectAllCheckBox.setChecked(true);
 }

 @Override
 protected void initWidgetActions() {
  topBar.setOnLeftClickListener(new SendImageDetailBackListener(this));

  topBar.setOnRightClickListener(new SendImageDetailSendListener(this));

  viewPager.setOnPageChangeListener(new SendImageDetailPageListener(this));

  SendImageDetailCheckListener listener = new SendImageDetailCheckListener(this);
  originCheckBox.setOnCheckedChangeListener(listener);
  selectAllCheckBox.setOnCheckedChangeListener(listener);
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
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  boolean result = true;
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   // Back returns the current choices to the caller instead of simply closing, and the event is
   // consumed.
   finishWithResult();
   result = true;
  } else {
   result = super.onKeyDown(keyCode, event);
  }
  return result;
 }
}
