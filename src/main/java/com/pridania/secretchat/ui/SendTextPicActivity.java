/*
 * Composes a text post with optional pictures and sends it as a Volley request to the dynamic/add
 * endpoint. Pictures come from the intent's image list, and text and more pictures come from a
 * draft model. uploadImage posts one file at a time through UploadUtil and passes its index to the
 * upload listener. Listener and task objects built with this activity work on its package-visible
 * fields. confirmExit finishes at once when nothing was entered and otherwise asks first.
 * saveDraft stores a DraftModel under clientId. The MQTT receiver is registered in initView and
 * unregistered in onDestroy.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.DraftModel;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.SendDynamicTextModel;
import com.pridania.secretchat.service.prefs.LoginPrefs;
import com.pridania.secretchat.ui.adapter.SelectedPicAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.MyGridView;
import com.pridania.secretchat.ui.view.ObservableScrollView;
import com.pridania.secretchat.ui.view.SendExp_botton;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.net.UploadUtil;
import netlib.net.VolleyManager;

public class SendTextPicActivity extends BaseReciveActivity {
 ObservableScrollView scrollView;
 MyGridView gridView;
 SelectedPicAdapter imageAdapter;
 DraftModel draft;
 private TopBarTitleView topBar;
 EmojiconEditText contentEdit;
 SendExp_botton expressionBar;
 RelativeLayout rootLayout;
 private UploadUtil uploader;
 private TipDialog confirmDialog;
 boolean keyboardShown = false;
 boolean isUploading = false;
 private SendTextPicActivityMQTTBroadcastReceiver mqttReceiver = new SendTextPicActivityMQTTBroadcastReceiver(this);
 List<String> selectedPaths = new ArrayList<String>();
 int uploadCount = 0;
 int uploadIndex = 0;
 /**
  * Created while the activity is built, so it posts to the UI thread's looper.
  */
 Handler handler = new Handler();
 /**
  * Audience code "0"; request 1 replaces it, and saveDraft stores it with the draft.
  */
 String showType = "0";
 String pendingText = "";
 boolean canSend = true;

 // 发表文字
 static void sendText(SendTextPicActivity activity) {
  // The dialog comes from the base class and is shown only when it exists.
  if (activity.loadingDialog != null) {
   activity.loadingDialog.show();
  }
  // The response and any error go to the two listener objects, which both receive this activity.
  SendDynamicRequest request = new SendDynamicRequest(activity, ApiUrls.MONEY + "/dynamic/add",
    SendDynamicTextModel.class, new SendDynamicListener(activity), new SendDynamicErrorListener(activity));
  VolleyManager.getIntance(activity).getNormalQueue().add(request);
 }

 static boolean markUploading(SendTextPicActivity activity) {
  activity.isUploading = true;
  // Always returns true after raising the flag.
  return true;
 }

 public final void confirmExit() {
  // Whitespace-only text with no pictures counts as empty, and the activity finishes without
  // asking.
  if (contentEdit.getText().toString().trim().equals("") && selectedPaths.size() == 0) {
   finish();
  } else {
   Resources res = getResources();
   confirmDialog.showTip(res.getString(R.string.back_prompt), res.getString(R.string.tip_yes), false, false);
   // The exit listener set here decides what happens once the user confirms.
   confirmDialog.setOnConfirmListener(new SendTextExitListener(this));
  }
 }

 protected final void uploadImage(String path, int index) {
  if (loadingDialog != null) {
   loadingDialog.show();
  }
  HashMap<String, String> param = new HashMap<String, String>();
  Map<String, String> files = new HashMap<String, String>();
  // The file goes under the form field "file1" with an empty parameter map; the login token
  // travels in the query string.
  files.put("file1", path);
  String url = ApiUrls.UPLOADURL_HK + "/action?command=uploadDynamicImage&token=" + LoginPrefs.getToken(this);
  // The index goes to SendTextUploadListener along with this activity.
  uploader.excute(url, param, files, new SendTextUploadListener(this, index));
 }

 public final void saveDraft(String content, String picList, String state) {
  DraftModel draft = new DraftModel();
  // The creation time and the draft id come from two separate clock reads.
  draft.setCreateTime("" + System.currentTimeMillis());
  draft.setDraftId("" + System.currentTimeMillis());
  draft.setModel(DeviceUtil.getModel());
  draft.setDraftState(state);
  // The type is "1" when any pictures exist, otherwise "0".
  draft.setDynamicType(!"".equals(picList) ? "1" : "0");
  draft.setTitle("");
  draft.setContent(content);
  if ("".equals(picList)) {
   draft.setPicFirst("");
   draft.setPicList("");
  } else {
   // The first comma-separated entry becomes the cover picture. Example: "a.jpg,b.jpg" gives
   // picFirst "a.jpg".
   draft.setPicFirst(picList.split(",")[0]);
   draft.setPicList(picList);
  }
  draft.setShareId("");
  draft.setShowType(showType);
  ContactDao.saveDraft(DatabaseManager.getInstance().getDatabase(), clientId, draft);
 }

 @Override
 protected void initData() {
  super.initData();
  if (getIntent().getStringArrayListExtra("imagelist") != null) {
   // Replaces the default empty list only when the extra is present.
   selectedPaths = getIntent().getStringArrayListExtra("imagelist");// 图片地址
  }
  if (getIntent().getSerializableExtra("model") != null) {
   draft = (DraftModel) getIntent().getSerializableExtra("model");
  }
 }

 @Override
 protected void initView() {
  super.initView();
  setContentView(R.layout.activity_sendtext_pic);
  confirmDialog = new TipDialog(SendTextPicActivity.this);
  expressionBar = (SendExp_botton) findViewById(R.id.expressionbar);
  topBar = (TopBarTitleView) findViewById(R.id.top_title);
  gridView = (MyGridView) findViewById(R.id.select_pic_gridview);
  contentEdit = (EmojiconEditText) findViewById(R.id.content_edit);
  rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
  scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
  topBar.setLeftImageResource(R.drawable.title_btn_back_selector);
  imageAdapter = new SelectedPicAdapter(this);
  gridView.setAdapter(imageAdapter);
  if (draft != null) {
   contentEdit.setText(draft.getContent());
   // Draft pictures are split on commas, the format saveDraft writes, and appended to
   // selectedPaths.
   if (draft.getPicList() != null && !"".equals(draft.getPicList())) {
    String[] pitList = draft.getPicList().split(",");
    for (int i = 0; i < pitList.length; i++) {
     selectedPaths.add(pitList[i]);
    }
   }
  }
  if (selectedPaths.size() > 0) {
   // The adapter is given the list only when at least one path exists.
   imageAdapter.setPaths(selectedPaths);
  }
  uploader = new UploadUtil(this);
  expressionBar.setVisibility(View.GONE);
  topBar.setTitle(getResources().getString(R.string.publish_text));
  topBar.setRightText(getResources().getString(R.string.send));
  IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
   registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
  } else {
   registerReceiver(mqttReceiver, intentFilter);
  }
  expressionBar.reset();
  expressionBar.setVisibility(View.VISIBLE);
  expressionBar.showBar();
  contentEdit.requestFocus();
 }

 @Override
 protected void initWidgetActions() {
  super.initWidgetActions();
  imageAdapter.setOnPicClickListener(new SendTextPicClickListener(this));

  expressionBar.setOnExpListener(new SendTextExpListener(this));
  topBar.setOnLeftClickListener(new SendTextBackListener(this));
  contentEdit.setOnFocusChangeListener(new SendTextFocusListener(this));
  contentEdit.setOnClickListener(new SendTextClickListener(this));
  topBar.setOnRightClickListener(new SendTextSendListener(this));
  rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SendTextLayoutListener(this));
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  DebugLog.trace();
  if (resultCode == RESULT_OK) {
   if (requestCode == 1) {
    // Codes "0", "1" and "2" map to audience labels; any other value leaves the label empty.
    showType = data.getStringExtra("showType");
    String showTypeStr = "";
    if ("0".equals(showType)) {
     showTypeStr = getResources().getString(R.string.send_person_in_world);
    } else if ("1".equals(showType)) {
     showTypeStr = getResources().getString(R.string.my_friend);
    } else if ("2".equals(showType)) {
     showTypeStr = getResources().getString(R.string.all_in_the_group);
    }
    expressionBar.setShowType(showTypeStr);
   } else if (requestCode == 22) {
    String friends = data.getStringExtra("friends");
    DebugLog.trace();
    if (contentEdit.getText() != null) {
     // The chosen friends text is appended to the current content, and the cursor moves to the
     // end.
     contentEdit.setText(contentEdit.getText() + friends);
     contentEdit.setSelection(contentEdit.getText().length());
    } else {
     contentEdit.setText(friends);
     contentEdit.setSelection(contentEdit.getText().length());
    }

    final TextView tv = contentEdit;
    tv.setText(contentEdit.getText().toString());
    // The mention task runs on ThreadManager's executor with the edit field as a TextView.
    ThreadManager.getInstance().getExecutor().execute(new SendTextMentionTask(this, tv));
   }
  }
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  // Unregisters without a check, because initView always registered the receiver.
  unregisterReceiver(mqttReceiver);
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   // confirmExit decides between finishing at once and asking the user first.
   confirmExit();
   return !super.onKeyDown(keyCode, event);
  }
  return super.onKeyDown(keyCode, event);

 }

 @Override
 protected void onResume() {
  super.onResume();
  expressionBar.collapse();
  // Posted so that it runs on the UI thread after the current resume work finishes.
  contentEdit.post(new SendTextFocusTask(this));
 }

 @Override
 protected void onStop() {
  super.onStop();
 }
}
