/*
 * Composes a post made of text plus either a set of images or one video, along with an audience
 * setting and an optional location, and then either publishes it or saves it as a draft. initData
 * reads the launching intent into draftModel, selectedPaths or videoPath and coverUri. initView
 * builds the screen from those fields, so it depends on initData having filled them first.
 * initWidgetActions wires the listeners, and onActivityResult and MQTTBroadcastReceiver update the
 * same shared fields. Images and video exclude each other: adding images clears the video, and
 * choosing a video clears the images. buildDynamicModel packs the current state for both
 * publishing and saving a draft.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.bundle.MeTalkMediaOperation;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.activity.MeTalkEditImageActivity;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.DynamicPicView;
import com.pridania.secretchat.common.view.Metalk_Senddyamic_botton;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.UrlClickSpan;
import com.pridania.secretchat.framework.helper.gif.ExpressionUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.ui.view.MapRequestInfo;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MetalkDynamicTextSendActivity extends MeTalkScreenLockActivity {
	private TopView topView;
	private EmojiconEditText contentEdit;
	private RelativeLayout rootLayout;
	private Metalk_Senddyamic_botton bottomView;
	private MyAlertDialog alertDialog;
	private MeTalkMediaBundle mediaBundle;

	/**
	 * Set by the global layout listener whenever it decides the soft keyboard has opened or
	 * closed.
	 */
	private boolean keyboardVisible = false;
	/**
	 * The first focus change comes from requestFocus in initView, which has already shown the
	 * panel, so that change is skipped once.
	 */
	private boolean firstFocusSkipped = false;
	/**
	 * Registered in initData and unregistered in onDestroy, so it receives broadcasts only while
	 * this activity exists.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
	/**
	 * Image paths in display order; buildDynamicModel joins them with commas, and the picView
	 * delete callback can replace the whole list.
	 */
	List<String> selectedPaths = new ArrayList<String>();

	private Handler handler = new Handler();
	/**
	 * An empty videoPath means no video is attached; videoPath and coverUri are always cleared
	 * together.
	 */
	private String videoPath = "";
	private String coverUri = "";
	MetalkDynamicModel draftModel; // 动态草稿
	LinearLayout videoLayout; // 视频layout
	ImageView videoCloseView; // 视频关闭按钮
	ImageView coverView; // 视频封面
	DynamicPicView picView; // 动态图片view

	/**
	 * Last height difference larger than 100 px, kept so the panel can be sized to the keyboard.
	 */
	private int keyboardHeight = 0;
	/**
	 * The previous layout pass's height difference; the listener only acts when the new value
	 * differs from it.
	 */
	private int lastKeyboardHeight = 0;
	/**
	 * Millisecond timestamp taken when the activity is constructed, so the draft and the published
	 * model from one screen share the same client id.
	 */
	public String clientDynamicId = System.currentTimeMillis() + ""; // 客户端动态id
	// 发表范围
	private String showType = "0"; // 0：公开 1：朋友 2：仅自己可见
	// 地理位置相关属性
	private String latitude = ""; // 纬度
	private String longitude = ""; // 经度
	private String positionName = ""; // 地址名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before any findViewById call below can find its views.
		setContentView(R.layout.activity_metalk_text_exp);
		alertDialog = new MyAlertDialog(this, R.style.my_dialog);
		bottomView = (Metalk_Senddyamic_botton) findViewById(R.id.botton);
		bottomView.setLocationVisible(true);
		topView = (TopView) findViewById(R.id.titleView);
		contentEdit = (EmojiconEditText) findViewById(R.id.content);
		rootLayout = (RelativeLayout) findViewById(R.id.keylaout);
		videoLayout = (LinearLayout) findViewById(R.id.ll_video);
		videoCloseView = (ImageView) findViewById(R.id.iv_vedio_close);
		coverView = (ImageView) findViewById(R.id.cover);
		picView = (DynamicPicView) findViewById(R.id.dynamicpicview);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		// 初始化草稿
		if (draftModel != null) {
			contentEdit.setText(draftModel.getBody().getContent());
			if (!TextUtils.isEmpty(draftModel.getBody().getVideo())) {
				videoPath = draftModel.getBody().getVideo();
				coverUri = draftModel.getBody().getImages();
			} else {
				// A blank images string adds nothing. Otherwise the string is split on the same
				// comma that buildDynamicModel joins with, so "a.jpg,b.jpg" gives two entries,
				// appended after any paths initData already added.
				if(!TextUtils.isEmpty(draftModel.getBody().getImages().trim())) {
					String[] temps = draftModel.getBody().getImages().split(",");
					for (int i = 0; i < temps.length; i++) {
						selectedPaths.add(temps[i]);
					}
				}
			}
		}
		// While a video is shown, the image button is disabled so the two kinds of media cannot be
		// combined.
		if (!TextUtils.isEmpty(videoPath)) {
			videoLayout.setVisibility(View.VISIBLE);
			SimpleImageLoader.loadImage(coverUri, coverView);
			bottomView.setImageEnable(false);
		} else {
			if (selectedPaths.size() > 0) {
				refreshPictures();
			}
		}
		bottomView.setVisibility(View.GONE);
		topView.setMiddleContent(getResources().getString(R.string.post_MeTime));
		topView.setRightContent(getResources().getString(R.string.post));
		bottomView.showPanelWithKeyboard();
		bottomView.setVisibility(View.VISIBLE);
		// This focus request triggers the first focus change, which the focus listener ignores.
		contentEdit.requestFocus();
		picView.setOnDeleteImageLisetener(new DynamicPicView.setDeleteImageListener() {

			@Override
			public void onImagesChanged(List<String> paths) {
				// selectedPaths now refers to the list handed back by picView, so later edits and
				// the publish step use that list.
				selectedPaths = paths;
			}

			@Override
			public void onImageEdit(int index) {

				// Builds an editor bundle with every selected image, not just the tapped one; the
				// edited paths come back under request code 1000 and replace the whole selection.
				MeTalkMediaBundle bundle = MeTalkMediaBundle
						.newImageBundle(R.mipmap.metalk_media_open_camera);
				Intent intent = new Intent(MetalkDynamicTextSendActivity.this, MeTalkEditImageActivity.class);
				for (String path : selectedPaths) {
					bundle.paths.add(MeTalkMediaOperation.newImageOperation(path,true));
				}
				bundle.obj = false;
				intent.putExtra("media_type", bundle);
				startActivityForResult(intent,1000);
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// Removing the video clears both video fields and turns image picking back on.
		videoCloseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoLayout.setVisibility(View.GONE);
				videoPath = "";
				coverUri = "";
				bottomView.setImageEnable(true);
			}
		});
		bottomView.setIMBottomViewInterface(new Metalk_Senddyamic_botton.ExpBottomViewInterface() {
			@Override
			public void onMessageClick() {
				// Opens the picker with the current selection passed both as a string list and as
				// bundle operations. The result arrives under request code 100. The cast requires
				// selectedPaths to hold an ArrayList at this point.
				Intent intent = new Intent(MetalkDynamicTextSendActivity.this, MeTalkSelectMediaActivity.class);
				intent.putExtra("dynamicType", "DynamicTxt");
				intent.putExtra("source", "Dynamic");
				intent.putStringArrayListExtra("selectList", (ArrayList<String>) selectedPaths);
				mediaBundle = MeTalkMediaBundle
						.newImageBundle(R.mipmap.metalk_media_open_camera);
				intent.putExtra("media_type", mediaBundle);
				for (String path : selectedPaths) {
					mediaBundle.paths.add(MeTalkMediaOperation.newImageOperation(path,true));
				}
				startActivityForResult(intent,100);
			}

			@Override
			public void onPermissionClick() {
				// The keyboard is hidden before the audience screen opens; its choice comes back
				// under request code 1 as showType.
				KeyBoardUtil.hideSoftKeyboard(MetalkDynamicTextSendActivity.this);
				Intent intent = new Intent(MetalkDynamicTextSendActivity.this, DynamicPermissonActivity.class);
				startActivityForResult(intent, 1);
			}

			@Override
			public void onVideoClick() {
				// The chosen video and its cover come back under request code 5.
				Intent intent = new Intent(MetalkDynamicTextSendActivity.this, MeTalkSelectMediaActivity.class);
				mediaBundle = MeTalkMediaBundle
						.newVideoBundle(R.mipmap.metalk_media_open_record_video);
				intent.putExtra("media_type", mediaBundle);
				intent.putExtra("dynamicType", "DynamicResult");
				startActivityForResult(intent, 5);
			}
		});

		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (firstFocusSkipped) {
					if (hasFocus) {
						bottomView.showPanelWithKeyboard();
						bottomView.setVisibility(View.VISIBLE);
					} else {
						bottomView.setVisibility(View.GONE);
					}
				} else {
					firstFocusSkipped = true;
				}
			}
		});
        /*添加点击Edittext弹出键盘*/
		contentEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click only reopens the panel when the field already has focus, because the
				// first tap is handled by the focus listener; the performClick in onResume also
				// goes through this check.
				if(contentEdit.hasFocus()){
					bottomView.showPanelWithKeyboard();
					bottomView.setVisibility(View.VISIBLE);
				}
			}
		});
		topView.setOnTopViewListener(new TopView.OnTopViewListener() {

			@Override
			public void onRightClick(View view) {
				// A post needs images, a video, or non-blank text. The local model is broadcast
				// first so the feed can show it at once, then the screen closes and the upload
				// starts with the activity as its context. The video path is used only when both
				// the cover and the video are set.
				if (selectedPaths.size() > 0 || !TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					// The extra key is the base push-type key with "_new" appended, matching the
					// "_new" action name.
					intent.putExtra("mqtt_broadcast_pridania_push_type_key" + "_new", BroadCastConstant.REFRESHDYNAMICLOCAL);
					Bundle bundle = new Bundle();
					MetalkDynamicModel model = buildDynamicModel();
					bundle.putSerializable("localModel", model);
					intent.putExtras(bundle);
					sendBroadcast(intent);
					finish();
					if (!TextUtils.isEmpty(coverUri) && !TextUtils.isEmpty(videoPath)) {
						new DynamicPublisher().publishVideo(MetalkDynamicTextSendActivity.this, model);
					} else {
						new DynamicPublisher().publish(MetalkDynamicTextSendActivity.this, model);
	
					}
				} else {
					Toast.makeText(MetalkDynamicTextSendActivity.this,getResources().getString(R.string.content_cannot_be_empty), Toast.LENGTH_SHORT).show();
					
				}
			}

			@Override
			public void onMiddleClick(View view) {

			}

			@Override
			public void onLeftClick(View view) {
				handleBack();
			}

			@Override
			public boolean onRightLongClick(View view) {
				return false;
			}

			@Override
			public boolean onMiddleLongClick(View view) {
				return false;
			}

			@Override
			public boolean onLeftLongClick(View view) {
				return false;
			}
		});
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			private boolean keyboardWasShown;
			@Override
			public void onGlobalLayout() {
				 Rect r = new Rect();   
			     rootLayout.getWindowVisibleDisplayFrame(r);   
			     int screenHeight = rootLayout.getRootView().getHeight();   
			     int heightDifference = screenHeight - (r.bottom - r.top);   
			     int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");   
			     if (resourceId > 0) {   
			         heightDifference -= getResources().getDimensionPixelSize(resourceId);   
			     }   

				// Only differences above 100 px are kept as the keyboard height, so small insets
				// do not overwrite it.
				if (heightDifference > 100) {
					keyboardHeight = heightDifference;
				}
				// onGlobalLayout fires on every layout pass, so the work runs only when the
				// difference has changed.
				if (lastKeyboardHeight != heightDifference) {
					// A drop below 10 px counts as the keyboard closing, but only after it was
					// seen open. An open panel is collapsed, and otherwise a panel that is not
					// GONE is hidden.
					if (heightDifference < 10 && keyboardWasShown) {
						if (bottomView.getPanelVisibility() == View.VISIBLE || bottomView.getPanelVisibility() == View.INVISIBLE) {
							if (bottomView.panelShown) {
								bottomView.showPanelCollapsed();
							} else if (bottomView.getPanelVisibility() != View.GONE) {
								bottomView.hidePanel();
							}
							keyboardWasShown = false;
							keyboardVisible = false;
							bottomView.setKeybordState(false);
						}
					}
					// Both the stored height and the current difference must exceed a third of the
					// screen. With a 2000 px root, the 900 from the example passes, since 900 >
					// 666, and the panel is sized to 900.
					if (keyboardHeight > screenHeight / 3 && heightDifference > screenHeight / 3) {
						keyboardWasShown = true;
						keyboardVisible = true;
						bottomView.setKeybordState(true);
						bottomView.sethight(keyboardHeight);
					}
				}
				// Updated on every pass, so the next call can compare against it.
				lastKeyboardHeight = heightDifference;
			}
		});
	}

	public void handleBack() {
		// An empty composition closes at once. Otherwise a dialog asks whether to save: choice 1
		// saves a draft and closes, and any other choice closes without saving.
		if (contentEdit.getText().toString().trim().equals("") && selectedPaths.size() == 0 && TextUtils.isEmpty(videoPath)) {
			finish();
		} else {
			alertDialog.showMessage(getResources().getString(R.string.sync_tip_title),getResources().getString(R.string.do_you_want_to_save_the_draft), false, false);
			alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {

				@Override
				public void onClick(int which) {
					if (which == 1) {
						saveDraft();
						finish();
					} else {
						finish();
					}
				}
			});
		}

	}
	
	
	@Override
	protected void initData() {
		super.initData();
		// On API 33 and later, the receiver is registered as not exported, so broadcasts from
		// other apps are not delivered to it.
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, filter);
		}
		Bundle bundle = getIntent().getExtras();
		// A draft passed under "localModel" is kept for initView to restore.
		if (bundle != null && getIntent().getExtras().getSerializable("localModel") != null) {
			draftModel = (MetalkDynamicModel) getIntent().getExtras().getSerializable("localModel");
		}
		// For images, each entry uses its edited path when there is one and its original path
		// otherwise. For a video, only the first entry is used, and the cover comes from a
		// separate "coverUri" extra.
		if (getIntent().getIntExtra("isVideo", 0) == 0) {	
			mediaBundle = (MeTalkMediaBundle) getIntent().getSerializableExtra("media_type");
			if(mediaBundle != null){
				for (int i=0;i<mediaBundle.paths.size();i++) {
					selectedPaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)?mediaBundle.paths.get(i).originPath:mediaBundle.paths.get(i).editPath);
				}
			}
		} else {
			mediaBundle = (MeTalkMediaBundle) getIntent().getSerializableExtra("media_type");
			if(mediaBundle != null && mediaBundle.paths.size() > 0){
				videoPath = TextUtils.isEmpty(mediaBundle.paths.get(0).editPath)?mediaBundle.paths.get(0).originPath:mediaBundle.paths.get(0).editPath;
				coverUri = getIntent().getStringExtra("coverUri");
			}
		}
	}

	public void refreshPictures() {
		// Copies the list into an array for picView, then enforces exclusivity: any image clears
		// the video and disables the video button, and an empty list enables the video button
		// again.
		String[] path = new String[selectedPaths.size()];
		for (int i = 0; i < selectedPaths.size(); i++) {
			path[i] = selectedPaths.get(i);
		}
		if (selectedPaths.size() > 0) {
			videoLayout.setVisibility(View.GONE);
			videoPath = "";
			coverUri = "";
			bottomView.setVideoEnable(false);
		} else {
			bottomView.setVideoEnable(true);
		}
		picView.setImagesWithEditMode(selectedPaths.size(), path, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave all state unchanged. Request codes: 1 audience, 22 friends, 100
		// picker, 1000 editor, 5 video, 5401 location.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				showType = data.getStringExtra("showType");
				String permission;
				if ("0".equals(showType)) {
					permission = getResources().getString(R.string.public_new);
				} else if ("1".equals(showType)) {
					permission = getResources().getString(R.string.friends);
				} else if ("2".equals(showType)){
					permission = getResources().getString(R.string.only_me);
				}
				// The bottom view receives the raw showType value: "0" public, "1" friends, "2"
				// only me.
				bottomView.setPermission(showType);
			} else if (requestCode == 22) {
				// Selected friends are appended to the current text, and then the whole text is
				// rendered again with emoji.
				String friends = data.getStringExtra("friends");
				if (contentEdit.getText() != null) {
					contentEdit.setText(contentEdit.getText() + friends);
				} else {
					contentEdit.setText(friends);
				}
				showTextWithEmoji(contentEdit, contentEdit.getText().toString());
			} else if(requestCode == 100){
				// The picker result replaces the selection rather than merging with it.
				selectedPaths.clear();
				mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
				for (int i=0;i<mediaBundle.paths.size();i++) {
					selectedPaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)?mediaBundle.paths.get(i).originPath:mediaBundle.paths.get(i).editPath);
				}
				refreshPictures();
			} else if(requestCode == 1000){
				LogUtil.e("=======requestCode=====1000==>");
				selectedPaths.clear();
				mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
				for (int i=0;i<mediaBundle.paths.size();i++) {
					selectedPaths.add(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)?mediaBundle.paths.get(i).originPath:mediaBundle.paths.get(i).editPath);
				}
				refreshPictures();
			}
			else if(requestCode == 5){
				// Choosing a video clears the images. refreshPictures then runs on an empty list,
				// which empties picView and enables the video button, while the image button stays
				// disabled.
				mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
				if(mediaBundle != null && mediaBundle.paths.size() > 0){
					videoPath = TextUtils.isEmpty(mediaBundle.paths.get(0).editPath)?mediaBundle.paths.get(0).originPath:mediaBundle.paths.get(0).editPath;
					coverUri = data.getStringExtra("coverUri");
					SimpleImageLoader.loadImage(coverUri, coverView);
					videoLayout.setVisibility(View.VISIBLE);
					selectedPaths.clear();
					bottomView.setImageEnable(false);
					refreshPictures();
				}
			} else if (requestCode == 5401) {
				// A missing location clears the coordinates and the place name and restores the
				// placeholder label.
				Serializable obj = data.getSerializableExtra("location");
				if (obj != null) {
					MapRequestInfo info = (MapRequestInfo) obj;
					bottomView.setLocation(info.title);
					bottomView.setLocationInfo(info);
					latitude = info.latitude + "";
					longitude = info.longitude + "";
					positionName = info.title;
				} else {
					bottomView.setLocation(getString(R.string.whereyouare));
					bottomView.setLocationInfo(null);
					latitude = "";
					longitude = "";
					positionName = "";
				}
			}
		}
	}

	/**
	 * Sets the plain text at once, then converts it on a pool thread. If the converted text is
	 * Spannable, URL spans become UrlClickSpan at the same ranges, expression spans are added, and
	 * the result is posted back to the main thread through handler with the caret moved to the
	 * end. If it is not Spannable, the plain text stays as it is.
	 */
	public void showTextWithEmoji(final TextView textview, final String emoji) {
		textview.setText(emoji);
		ThreadUtil.getInstance(MetalkDynamicTextSendActivity.this).getFixedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				CharSequence str = textview.getText();
				CharSequence charSequence = ExpressionUtil.getUnicoed(MetalkDynamicTextSendActivity.this, str.toString());
				if (charSequence instanceof Spannable) {
					int end = charSequence.length();
					Spannable sp = (Spannable) charSequence;
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
					// clearSpans drops every span from the copy, so only the URL spans added back
					// here remain before getExpressionString adds its own.
					style.clearSpans();
					for (URLSpan url : urls) {
						UrlClickSpan myURLSpan = new UrlClickSpan(MetalkDynamicTextSendActivity.this, url.getURL());
						// If a span cannot be set, the error is swallowed and that URL is left
						// without a link.
						try {
							style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (Exception e) {
						}

					}
					final SpannableStringBuilder spannableString = ExpressionUtil.getExpressionString(MetalkDynamicTextSendActivity.this, style);
					handler.post(new Runnable() {

						@Override
						public void run() {
							textview.setText(spannableString);
							contentEdit.setSelection(contentEdit.getText().length());
						}
					});
				}
			}
		});

	}


	public void saveDraft() {
		DynamicPublisher.saveToDb(buildDynamicModel());
	}
	
	public MetalkDynamicModel buildDynamicModel() {
		// Joins the paths with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c".
		String paths = "";
		for (int i = 0; i < selectedPaths.size(); i++) {
			if (i == selectedPaths.size() - 1) {
				paths += selectedPaths.get(i);
			} else {
				paths += selectedPaths.get(i) + ",";
			}
		}
		MetalkDynamicModel model = new MetalkDynamicModel();
		DynamicBodyModel dynamicBodyModel = new DynamicBodyModel();
		String content = contentEdit.getText().toString();
		// Text is stored untrimmed. With no text, a default label is used for pictures or video,
		// and otherwise the content is an empty string.
		if (!content.equals("")) {
			dynamicBodyModel.setContent(content);
		} else {
			String resContent = selectedPaths.size() > 0 ? getResources().getString(R.string.share_pictures) : !TextUtils.isEmpty(coverUri) ? getResources().getString(R.string.share_videos) : "";
			dynamicBodyModel.setContent(resContent);
		}
		// Type 2 means images and type 3 means a cover is set, which is checked instead of
		// videoPath; anything else is type 1, text only. Images win when both are present.
		int itemType = selectedPaths.size() > 0 ? 2 : !TextUtils.isEmpty(coverUri) ? 3 : 1;
		model.setType(itemType + "");
		if (selectedPaths.size() > 0) {
			dynamicBodyModel.setImages(paths);
		} else {
			dynamicBodyModel.setImages(coverUri);
			dynamicBodyModel.setVideo(videoPath);
		}
		model.setShowType(showType);
		model.setBody(dynamicBodyModel);
		model.setIsLike("0");
		model.setIsCollect("0");
		model.setCommentInfos(null);
		model.setCommentNum("0");
		model.setLikeNum("0");
		model.setShareNum("0");
		// Counters start at zero, the server id is left empty and the client id is attached. The
		// author is read from the user database using the "userId" preference.
		model.setIsSecondContacts("2");
		model.setDynamicId("");
		model.setClientDynamicId(clientDynamicId);
		model.setUser(ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", "")));
		model.setDate(System.currentTimeMillis() + "");
		model.lat = latitude;
		model.lon = longitude;
		model.positon = positionName;
		return model;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The click is posted so that it runs after the current layout, and it reopens the panel
		// only if the field has focus.
		bottomView.onActivityResume();
		// 页面恢复时模拟点击输入框以弹出面板
		contentEdit.post(new Runnable() {
			@Override
			public void run() {
				contentEdit.performClick();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mqttReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back goes through handleBack first, so unsaved content brings up the draft dialog before
		// the base handler runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			flag = !super.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Push type 210 appends pictures to the selection instead of replacing it. Type 22 inserts an
	 * emoji: the "[del_btn_nor]" token deletes one character, and any other token is loaded as a
	 * bitmap off the main thread and wrapped in an ImageSpan covering the whole token text.
	 */
	public class MQTTBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
			switch (type) {
			case 210:
				if (intent.getStringArrayListExtra("data") != null) {
					ArrayList<String> picArray = intent.getStringArrayListExtra("data");
					selectedPaths.addAll(picArray);
					refreshPictures();
				}
				break;
			case 22:
				final String emojText = intent.getStringExtra("emoj");
				final String localResId = intent.getStringExtra("id");
				if (emojText.equals("[del_btn_nor]")) {
					EditTextUtil.deleteText(contentEdit);
				} else {
					ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							Bitmap localBitmap = BitmapUtil.ReadBitMap(getApplicationContext(), ResourceUtil.getInstance(MetalkDynamicTextSendActivity.this).getMipMapId(localResId));
							final ImageSpan imageSpan = new ImageSpan(MetalkDynamicTextSendActivity.this, localBitmap);
							final SpannableString spanString = new SpannableString(emojText);
							spanString.setSpan(imageSpan, 0, emojText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The caret position is read when the posted runnable runs, so
									// the emoji lands where the cursor is at that moment.
									contentEdit.getText().insert(contentEdit.getSelectionStart(), spanString);
								}
							});
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}
}
