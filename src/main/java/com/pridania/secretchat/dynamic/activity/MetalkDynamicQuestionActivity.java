/*
 * Runs a composer screen for a titled question post whose body mixes text, inline images and at
 * most one video. In that body each picture is an image tag built by ImgTagParser, and an
 * ImageSpan draws the bitmap over the tag. initData reads an optional draft, and initView rebuilds
 * the draft's body on a pool thread shortly after layout. Every edit to the EditTexts is posted
 * back through the shared handler. Picker, permission and location results fill the fields
 * videoPath, imagePaths, showType and latitude/longitude/positionName. buildDynamicModel reads
 * them all, and its model is either broadcast and published from the Post button or stored as a
 * draft from the exit dialog.
 */
package com.pridania.secretchat.dynamic.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.MeTalkMediaBundle;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.ExpImageModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.Metalk_Senddyamic_botton;
import com.pridania.secretchat.common.view.ObservableScrollView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.ImageDecoder;
import com.pridania.secretchat.dynamic.ImgTagParser;
import com.pridania.secretchat.dynamic.DynamicPublisher;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.ui.view.MapRequestInfo;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Relies on the base class calling initData, initView and initWidgetActions; draftModel must be
 * set before the restore runnable scheduled in initView runs.
 */
public class MetalkDynamicQuestionActivity extends MeTalkScreenLockActivity {

    private TopView titleView;
    private EmojiconEditText titleEditText;
    private EmojiconEditText contentEditText;
    private Metalk_Senddyamic_botton sendBottomView;
    private RelativeLayout keyboardLayout;
    private MyAlertDialog alertDialog;
    /**
     * Reused by both the image picker and the video picker; each picker result replaces it with
     * the bundle the picker returns.
     */
    private MeTalkMediaBundle mediaBundle;
    /**
     * Shared by both focus listeners: the first focus change reported by either field only sets
     * this flag and leaves the panel alone, and later changes show or hide it.
     */
    private boolean focusInitialized = false;
    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();
    /**
     * Path of the chosen video; buildDynamicModel only sends it while the content still contains
     * the cover path held in imagePaths.
     */
    private String videoPath = "";
    /**
     * Holds the video cover path (from the "coverUri" extra or the draft's images), which is also
     * the src written into the video tag; inline images are kept only as tags in the content text.
     */
    private String imagePaths = "";
    /**
     * Fixed once when the activity is created, so a draft and a publish from the same screen carry
     * the same client id.
     */
    private String clientDynamicId = System.currentTimeMillis()+"";
    /**
     * The three location fields stay empty strings until a location result arrives, and they are
     * reset to empty when that result has no location.
     */
    private String latitude = "";
    private String longitude = "";
    private String positionName = "";

    MetalkDynamicModel draftModel;
    /**
     * keyboardHeight keeps the last measured height above 100 px; lastKeyboardHeight keeps the
     * previous layout pass's value so that only changes are acted on.
     */
    private int keyboardHeight = 0;
    private int lastKeyboardHeight = 0;
    /**
     * Created with the activity on the main thread, so runnables posted here can touch the
     * EditTexts; the pool workers use it for every insertion.
     */
    private Handler handler = new Handler();
    ObservableScrollView contentScrollView;
    /**
     * Visibility code returned by the permission screen ("0", "1" or "2"), defaulting to "0".
     */
    private String showType = "0";
    @Override
    protected void initData() {
        super.initData();
        // Without a "localModel" extra, draftModel stays null and the delayed restore does
        // nothing, leaving a blank composer.
        if(getIntent().getExtras() != null && getIntent().getExtras().getSerializable("localModel") != null){
            draftModel = (MetalkDynamicModel)getIntent().getExtras().getSerializable("localModel");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered before the layout is set and unregistered in onDestroy; on API 33 and above
        // it is registered as not exported, so other apps cannot deliver to it.
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
        setContentView(R.layout.activity_metalk_text_sendanswer);
        alertDialog = new MyAlertDialog(this, R.style.my_dialog);
        sendBottomView = (Metalk_Senddyamic_botton) findViewById(R.id.botton);
        titleView = (TopView) findViewById(R.id.titleView);
        titleEditText = (EmojiconEditText) findViewById(R.id.eet_title);
        contentEditText = (EmojiconEditText) findViewById(R.id.eet_content);
        keyboardLayout = (RelativeLayout) findViewById(R.id.keylaout);
        contentScrollView = (ObservableScrollView)findViewById(R.id.scrow);
        titleView.setLeftImage(1);
        // Deferred by 200 ms so that the views have normally been laid out and
        // contentEditText.getWidth(), used as the decode width below, is not zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(draftModel != null){
                    titleEditText.setText(draftModel.getBody().getSubject());
                    videoPath = draftModel.getBody().getVideo();
                    imagePaths = draftModel.getBody().getImages();
                    // Splits the stored content into ordered items of type text, image or video,
                    // which are re-inserted one by one below.
                    final List<ExpImageModel> items = ImgTagParser.parseContent(draftModel.getBody().getContent());
                    // Decoding happens on a pool thread and each insertion is posted to the main
                    // handler; the handler runs posts in order, so items land in the same order as
                    // in the draft.
                    ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Each insert goes at the cursor, and the cursor moves past inserted
                            // text, so successive items append one after another.
                            for(int i=0;i<items.size();i++){
                                if("text".equals(items.get(i).getType())){
                                    final int itemIndex = i;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentEditText.getText().insert(contentEditText.getSelectionStart(), new SpannableString(items.get(itemIndex).getContent()));
                                        }
                                    });
                                }else if("image".equals(items.get(i).getType())){
                                    String path = items.get(i).getSrc();
                                    // Decodes the image scaled to the editor width so it fits the
                                    // line.
                                    Bitmap bitmap = ImageDecoder.decodeScaledBitmap(path, contentEditText.getWidth());
                                    ImageSpan imageSpan = new ImageSpan(MetalkDynamicQuestionActivity.this, bitmap);
                                    // The tag text is what ends up in getText().toString() and is
                                    // saved; the span only changes how that text is drawn.
                                    String tag = ImgTagParser.buildImgTag("image",path, bitmap.getWidth(), bitmap.getHeight());
                                    final SpannableString spannableString = new SpannableString(tag);
                                    // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge
                                    // out of the image span.
                                    spannableString.setSpan(imageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentEditText.getText().insert(contentEditText.getSelectionStart(), spannableString);
                                            // The newline is added at the end of the whole text
                                            // rather than at the cursor, so the next item starts
                                            // on a new line while the cursor is at the end.
                                            contentEditText.getText().insert(contentEditText.length(), "\n");
                                        }
                                    });
                                }else if("video".equals(items.get(i).getType())){
                                    try{
                                        // The cover is decoded from imagePaths, which was just set
                                        // from the draft's images, not from the video item's own
                                        // src.
                                        Bitmap resourceBitmap = ImageDecoder.decodeScaledBitmap(imagePaths, contentEditText.getWidth());
                                        // Copies the cover into a new bitmap and draws the play
                                        // icon centred on it; for example, a 600x400 cover with an
                                        // 80x80 icon puts the icon's top-left at (260,160).
                                        Bitmap bitmap = Bitmap.createBitmap(resourceBitmap.getWidth(), resourceBitmap.getHeight(), resourceBitmap.getConfig());
                                        Canvas canvas = new Canvas(bitmap);
                                        canvas.drawBitmap(resourceBitmap, new Matrix(), null);
                                        Bitmap videoIcon = BitmapFactory.decodeResource(getResources(),R.drawable.metalk_dynamic_video_icon);
                                        canvas.drawBitmap(videoIcon, bitmap.getWidth()/2-videoIcon.getWidth()/2, bitmap.getHeight()/2-videoIcon.getHeight()/2, null);
                                        // Writes the composed frame as a PNG named after the
                                        // current millis into the "temporary" image folder; PNG is
                                        // lossless, so the quality value 90 has no effect.
                                        String path = LibIOUtil.getImagePath(MetalkDynamicQuestionActivity.this, "temporary");
                                        File file = new File(path,System.currentTimeMillis() + "");
                                        file.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.PNG,90,fos);
                                        ImageSpan imageSpan = new ImageSpan(MetalkDynamicQuestionActivity.this, bitmap);
                                        // The video tag records the cover path, which is the
                                        // string buildDynamicModel later looks for in the content
                                        // to decide whether to keep the video.
                                        String _tag = ImgTagParser.buildImgTag("video",imagePaths, bitmap.getWidth(), bitmap.getHeight());
                                        final SpannableString _spannableString = new SpannableString(_tag);
                                        _spannableString.setSpan(imageSpan, 0, _tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                contentEditText.getText().insert(contentEditText.getSelectionStart(), _spannableString);
                                                contentEditText.getText().insert(contentEditText.length(), "\n");
                                            }
                                        });
                                        // The source bitmaps are recycled once they have been
                                        // drawn; the span keeps only the composed bitmap.
                                        if(resourceBitmap != null) resourceBitmap.recycle();
                                        if(videoIcon != null) videoIcon.recycle();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }

            }
        }, 200);
        
        // Shows the bottom bar with its panel open alongside the keyboard, then gives the title
        // the first focus.
        sendBottomView.setVisibility(View.GONE);
        sendBottomView.setLocationVisible(true);
        titleView.setMiddleContent(getResources().getString(R.string.ask_question));
        titleView.setRightContent(getResources().getString(R.string.post));
        titleView.setLeftImage(R.drawable.metalk_back_selector);
        sendBottomView.showPanelWithKeyboard();
        sendBottomView.setVisibility(View.VISIBLE);
        sendBottomView.resetPanel();
        titleEditText.requestFocus();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        titleView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                // Only the title is required to publish; an empty body is allowed here, unlike in
                // the save-draft path.
                if (!"".equals(titleEditText.getText().toString().trim())) {
                    // Broadcasts the built model under "localModel" with the REFRESHDYNAMICLOCAL
                    // type to receivers of the "_new" action before the screen closes.
                    Intent localIntent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    localIntent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDYNAMICLOCAL);
                    Bundle b = new Bundle();
                    MetalkDynamicModel model = buildDynamicModel();
                    b.putSerializable("localModel",model);
                    localIntent.putExtras(b);
                    sendBroadcast(localIntent);
                    finish();
                    // The same model instance that was broadcast is handed to DynamicPublisher
                    // together with this activity.
                    DynamicPublisher publisher = new DynamicPublisher();
                    publisher.publishImages(MetalkDynamicQuestionActivity.this,model);
                } else {
                    Toast.makeText(MetalkDynamicQuestionActivity.this, getResources().getString(R.string.content_cannot_be_empty),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onLeftClick(View v) {
                // The back arrow goes through the same confirmExit path as the hardware back key.
                confirmExit();
            }
        });
        sendBottomView.setIMBottomViewInterface(new Metalk_Senddyamic_botton.ExpBottomViewInterface() {
            @Override
            public void onMessageClick() {
                // Opens the image picker with at most 10 items; its result comes back under
                // request code 2.
                Intent intent = new Intent(MetalkDynamicQuestionActivity.this, MeTalkSelectMediaActivity.class);
                mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                intent.putExtra("media_type", mediaBundle);
                intent.putExtra("size", 10);
                intent.putExtra("dynamicType", "DynamicExp");
                intent.putExtra("source", "Dynamic");
                startActivityForResult(intent, 2);
            }

            @Override
            public void onPermissionClick() {
                KeyBoardUtil.hideSoftKeyboard(MetalkDynamicQuestionActivity.this);
                // The keyboard is hidden first; the chosen visibility comes back under request
                // code 1.
                Intent intent = new Intent(MetalkDynamicQuestionActivity.this, DynamicPermissonActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onVideoClick() {
                // Only one video per post: the tap is ignored while the content text already
                // contains a video tag.
                if(!ImgTagParser.containsVideo(contentEditText.getText().toString())){
                    Intent intent = new Intent(MetalkDynamicQuestionActivity.this, MeTalkSelectMediaActivity.class);
                    mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                    intent.putExtra("media_type", mediaBundle);
                    intent.putExtra("dynamicType", "DynamicResult");
                    startActivityForResult(intent, 5);
                }
            }
        });
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields share focusInitialized, so a focus move between them hides the bar
                // for the field losing focus and then shows it for the field gaining focus.
                if(focusInitialized){
                    if(hasFocus){
                        sendBottomView.showPanelWithKeyboard();
                        sendBottomView.setVisibility(View.VISIBLE);
                    }else{
                        sendBottomView.setVisibility(View.GONE);
                    }
                }else{
                    focusInitialized = true;
                }
            }
        });
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(focusInitialized){
                    if(hasFocus){
                        sendBottomView.showPanelWithKeyboard();
                        sendBottomView.setVisibility(View.VISIBLE);
                    }else{
                        sendBottomView.setVisibility(View.GONE);
                    }
                }else{
                    focusInitialized = true;
                }
            }
        });
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a field that already has focus causes no focus change, so this click
                // handler is the only place that re-shows the bar in that case.
                if(contentEditText.hasFocus()){
                    sendBottomView.showPanelWithKeyboard();
                    sendBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        titleEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(titleEditText.hasFocus()){
                    sendBottomView.showPanelWithKeyboard();
                    sendBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        //根据可见区域高度判断软键盘是否弹出
        keyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardShown;

            @Override
            public void onGlobalLayout() {
                // Keyboard height is the root height minus the visible frame height minus the
                // status bar; for example, a root of 1920 and a frame from 72 to 1100 give
                // 1920-1028=892, and 892-72=820 once the status bar is taken off.
                Rect r = new Rect();
                keyboardLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = keyboardLayout.getRootView().getHeight();
                int keyboardHeightNow = screenHeight - (r.bottom - r.top);
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    keyboardHeightNow -= getResources().getDimensionPixelSize(resourceId);
                }
                // Readings of 100 px or less are not remembered, so keyboardHeight keeps the last
                // real keyboard height after the keyboard closes.
                if (keyboardHeightNow > 100) {
                    keyboardHeight = keyboardHeightNow;
                }
                if (lastKeyboardHeight != keyboardHeightNow) {
                    // Counts as closed when the height drops below 10 after being shown while the
                    // panel is visible or invisible; the panel is collapsed if panelShown is set
                    // and hidden otherwise.
                    if ((keyboardHeightNow < 10) && keyboardShown
                            && ((sendBottomView.getPanelVisibility() == View.VISIBLE) || (sendBottomView.getPanelVisibility() == View.INVISIBLE))) {
                        if (sendBottomView.panelShown) {
                            sendBottomView.showPanelCollapsed();
                        } else if (sendBottomView.getPanelVisibility() != View.GONE) {
                            sendBottomView.hidePanel();
                        }
                        keyboardShown = false;
                        sendBottomView.setKeybordState(false);
                    }
                    // Both the remembered and the current height must exceed a third of the root
                    // height; with a root of 1920 the threshold is 640, so the 820 in the example
                    // marks the keyboard as shown.
                    if ((keyboardHeight > (screenHeight / 3)) && (keyboardHeightNow > (screenHeight / 3))) {
                        keyboardShown = true;
                        sendBottomView.setKeybordState(true);
                        sendBottomView.sethight(keyboardHeight);
                    }
                }
                // Stored on every pass so the next pass reacts only to a change in height.
                lastKeyboardHeight = keyboardHeightNow;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The code is kept for buildDynamicModel and passed to the bottom bar, which
                // displays it.
                showType = data.getStringExtra("showType");
                if("0".equals(showType)){
                    getResources().getString(R.string.public_new);
                }else if("1".equals(showType)){
                    getResources().getString(R.string.friends);
                }else if ("2".equals(showType)){
                    getResources().getString(R.string.only_me);
                }
                sendBottomView.setPermission(showType);

            } else if (requestCode == 2) {
                // The picker's bundle replaces mediaBundle, and the background loop below reads
                // the paths from this new bundle.
                mediaBundle = (MeTalkMediaBundle)data.getSerializableExtra("media_type");
                ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        for(int i=0;i<mediaBundle.paths.size();i++){
                            String path = "";
                            // An edited copy is preferred over the original file whenever an edit
                            // path is present.
                            if(TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)){
                                path = mediaBundle.paths.get(i).originPath;
                            }else{
                                path = mediaBundle.paths.get(i).editPath;
                            }
                            Bitmap bitmap = ImageDecoder.decodeScaledBitmap(path, contentEditText.getWidth());
                            ImageSpan imageSpan = new ImageSpan(MetalkDynamicQuestionActivity.this, bitmap);
                            String tag = ImgTagParser.buildImgTag("image",path, bitmap.getWidth(), bitmap.getHeight());
                            final SpannableString spannableString = new SpannableString(tag);
                            spannableString.setSpan(imageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Each picked image is inserted at the cursor, followed by a newline
                            // at the end of the text, in the order of the picker's list.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    contentEditText.getText().insert(contentEditText.getSelectionStart(), spannableString);
                                    contentEditText.getText().insert(contentEditText.length(), "\n");
                                }
                            });
                        }
                    }
                });
            } else if (requestCode == 3) {
                // A successful result for request 3 closes this composer as well.
                finish();
            }else if (requestCode == 5){
                mediaBundle = (MeTalkMediaBundle)data.getSerializableExtra("media_type");
                if(mediaBundle != null && mediaBundle.paths.size() > 0){
                    // Only the first returned path is used, preferring its edit path over the
                    // origin path, and the cover comes from the "coverUri" extra.
                    videoPath = TextUtils.isEmpty(mediaBundle.paths.get(0).editPath)?mediaBundle.paths.get(0).originPath:mediaBundle.paths.get(0).editPath;
                    imagePaths = data.getStringExtra("coverUri");
                    try{
                        // Unlike the draft restore, this cover decoding and compositing run
                        // directly on the main thread inside onActivityResult.
                        Bitmap resourceBitmap = ImageDecoder.decodeScaledBitmap(imagePaths, contentEditText.getWidth());
                        Bitmap bitmap = Bitmap.createBitmap(resourceBitmap.getWidth(), resourceBitmap.getHeight(), resourceBitmap.getConfig());
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(resourceBitmap, new Matrix(), null);
                        Bitmap videoIcon = BitmapFactory.decodeResource(getResources(),R.drawable.metalk_dynamic_video_icon);
                        canvas.drawBitmap(videoIcon, bitmap.getWidth()/2-videoIcon.getWidth()/2, bitmap.getHeight()/2-videoIcon.getHeight()/2, null);

                        String path = LibIOUtil.getImagePath(this,"temporary");
                        File file = new File(path,System.currentTimeMillis()+"");
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG,90,fos);

                        ImageSpan imageSpan = new ImageSpan(this, bitmap);
                        // As in the draft restore, the tag stores the cover path under type
                        // "video" so that buildDynamicModel can detect the video.
                        String tag = ImgTagParser.buildImgTag("video",imagePaths, bitmap.getWidth(), bitmap.getHeight());
                        final SpannableString spannableString = new SpannableString(tag);
                        spannableString.setSpan(imageSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                contentEditText.getText().insert(contentEditText.getSelectionStart(), spannableString);
                                contentEditText.getText().insert(contentEditText.length(), "\n");
                            }
                        });
                        if(resourceBitmap != null) resourceBitmap.recycle();
                        if(videoIcon != null) videoIcon.recycle();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if (requestCode == 5401){
                // A location result fills the address, latitude, longitude and bottom-bar info; a
                // null result puts back the placeholder text and clears all three fields.
                Serializable serializable = data.getSerializableExtra("location");
                if (serializable != null) {
                    MapRequestInfo requestInfo = (MapRequestInfo) serializable;
                    sendBottomView.setLocation(requestInfo.address);
                    sendBottomView.setLocationInfo(requestInfo);
                    latitude = requestInfo.latitude + "";
                    longitude = requestInfo.longitude + "";
                    positionName = requestInfo.address;
                } else {
                    sendBottomView.setLocation(getString(R.string.whereyouare));
                    sendBottomView.setLocationInfo(null);
                    latitude = "";
                    longitude = "";
                    positionName = "";
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        if(mqttReceiver != null) unregisterReceiver(mqttReceiver);
    }



    //确认退出
    public void confirmExit(){
        // The save prompt appears only when the title is non-blank; otherwise the screen closes
        // without saving.
        if(!titleEditText.getText().toString().trim().equals("")){
            alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.do_you_want_to_save_the_draft), false, false);
            alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                @Override
                public void onClick(int flag) {
                    // Flag 1 saves and closes only if the body is non-blank, and otherwise shows a
                    // toast and stays open; any other flag closes without saving.
                    if(flag == 1){
                        if(TextUtils.isEmpty(contentEditText.getText().toString().trim())){
                            toast(getResources().getString(R.string.content_cannot_be_empty));
                        }else{
                            saveDraft();
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
            });
        }else{
            finish();
        }
    }

    //保存到草稿箱
    public void saveDraft(){
        // Stores a freshly built model for the user id kept in shared preferences, keyed by the
        // current time, with the two trailing arguments passed as "0".
        MetalkDbDao.insertDraftDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), System.currentTimeMillis()+"", buildDynamicModel(), "0", "0");

    }
    /**
     * Builds the model from the current screen state; content and subject are trimmed text, so
     * content keeps the raw image and video tags.
     */
    public MetalkDynamicModel buildDynamicModel(){
        MetalkDynamicModel tempModel = new MetalkDynamicModel();
        DynamicBodyModel model = new DynamicBodyModel();
        model.setContent(contentEditText.getText().toString().trim());
        model.setSubject(titleEditText.getText().toString().trim());
        // The video is kept only while the content still contains the cover path, so removing the
        // video tag from the text also drops the video.
        model.setVideo(contentEditText.getText().toString().contains(imagePaths)?videoPath:"");
        model.setImages(imagePaths);
        tempModel.setType("13");
        tempModel.setShowType(showType);
        tempModel.setClientDynamicId(System.currentTimeMillis()+"");
        tempModel.setBody(model);
        tempModel.setIsLike("0");
        tempModel.setIsCollect("0");
        tempModel.setCommentInfos(null);
        tempModel.setCommentNum("0");
        tempModel.setLikeNum("0");
        tempModel.setShareNum("0");
        tempModel.setIsSecondContacts("2");
        tempModel.setDynamicId("");
        // Overwrites the timestamp id set a few lines up with the id fixed at construction, which
        // is the value the model keeps.
        tempModel.setClientDynamicId(clientDynamicId);
        // Author info is read from the chat database for the user id stored in shared preferences.
        tempModel.setUser(ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", "")));
        tempModel.setDate(System.currentTimeMillis()+"");
        tempModel.lat = latitude;
        tempModel.lon = longitude;
        tempModel.positon = positionName;
        return  tempModel;
    }
    /**
     * Handles only push type 22, which either inserts an emoji or acts as a delete key; any other
     * value, including the default -1, is ignored.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int whatAction = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (whatAction) {
                case 22:
                    final String emoj = intent.getStringExtra("emoj");
                    final String id = intent.getStringExtra("id");
                    // The "[del_btn_nor]" code deletes at the cursor; any other code is drawn from
                    // the mipmap resolved for id, and the span covers the emoji's own text.
                    if(!emoj.equals("[del_btn_nor]")) {
                        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap temp = BitmapUtil.ReadBitMap(getApplicationContext(), ResourceUtil.getInstance(MetalkDynamicQuestionActivity.this).getMipMapId(id));
                                ImageSpan imageSpan = new ImageSpan(MetalkDynamicQuestionActivity.this, temp);
                                final SpannableString spannableString = new SpannableString(emoj);
                                spannableString.setSpan(imageSpan, 0, emoj.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The emoji or delete goes to the title when it has focus,
                                        // and to the body in every other case.
                                        if(titleEditText.hasFocus()){
                                            titleEditText.getText().insert(titleEditText.getSelectionStart(),spannableString);
                                        }else{
                                            contentEditText.getText().insert(contentEditText.getSelectionStart(),spannableString);
                                        }

                                    }
                                });
                            }
                        });
                    }else {
                        if(titleEditText.hasFocus()){
                            EditTextUtil.deleteText(titleEditText);
                        }else{
                            EditTextUtil.deleteText(contentEditText);
                        }

                    }
                    break;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // The back key goes through confirmExit and returns the inverse of what the base class
        // reports for the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            returnValue = !super.onKeyDown(keyCode, event);
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the panel, then posts a click on the title so that its click listener re-shows the
        // bar with the keyboard once the title holds focus.
        sendBottomView.showPanel();
        titleEditText.post(new Runnable() {
            @Override
            public void run() {
                titleEditText.performClick();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
