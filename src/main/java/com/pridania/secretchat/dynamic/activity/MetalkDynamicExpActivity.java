/*
 * Lets the user compose a titled post whose body mixes text with inline pictures, a video and
 * emoji, then either hands it to a review screen or saves it as a local draft. Pictures and video
 * covers are decoded on a shared thread pool and wrapped as ImageSpans over tag strings built by
 * ImgTagParser. The spans are then posted through a main-thread Handler into the content editor,
 * so the editor's plain text carries the markup. Shared fields hold the video path, its cover
 * path, the visibility choice and the location; onActivityResult fills them, and buildDynamicModel
 * and the review intent read them. localModel, set in initData, is read by a task that initView
 * posts 200 ms later, and a global layout listener tracks the soft keyboard height to drive the
 * bottom panel.
 */
package com.pridania.secretchat.dynamic.activity;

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
import android.text.Spannable;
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
import com.pridania.secretchat.beans.dynamic.DynamicExpPicModel;
import com.pridania.secretchat.beans.dynamic.ExpImageModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.common.activity.MeTalkSelectMediaActivity;
import com.pridania.secretchat.common.view.Metalk_Senddyamic_botton;
import com.pridania.secretchat.common.view.ObservableScrollView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.ImageDecoder;
import com.pridania.secretchat.dynamic.ImgTagParser;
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

public class MetalkDynamicExpActivity
        extends MeTalkScreenLockActivity
{

    private TopView titleView;
    private EmojiconEditText titleEdit, contentEdit;
    private Metalk_Senddyamic_botton bottomView;
    private RelativeLayout rootLayout;
    ObservableScrollView scrollView;
    //弹框
    private MyAlertDialog exitDialog;
    /**
     * Created with the activity, registered in initView and unregistered in onDestroy; it turns
     * emoji broadcasts into spans in whichever editor has focus.
     */
    private MQTTBroadcastReceiver receiver =  new MQTTBroadcastReceiver();

    //键盘是否显示
    private boolean keyboardShown = false;
    //键盘是否准备好，用于标题编辑和内容编辑的切换
    private boolean focusReady = false;
    /**
     * Path of the chosen or reloaded video, empty until one is set; it is sent on only while the
     * content text still contains imagesPath.
     */
    private String videoPath = "";
    /**
     * Path of the video's cover image, not of inserted pictures: it comes from the picker's
     * coverUri extra or from a reloaded model, and the video tag is built around it.
     */
    private String imagesPath = "";
    private MeTalkMediaBundle mediaBundle;
    /**
     * Fixed once when the activity is constructed, so every model built by buildDynamicModel in
     * one session carries the same client id.
     */
    private String clientDynamicId = "" + System.currentTimeMillis();
    /**
     * These three fields are filled as strings from a location result, or reset to empty when that
     * result has no location.
     */
    private String longitude = "";
    private String latitude = "";
    private String position = "";
    /**
     * Holds the last height difference above 100 px and keeps it after the keyboard closes, so the
     * panel can be sized to it.
     */
    private int keyboardHeight = 0;
    /**
     * Height difference seen on the previous layout pass; only a change in this value triggers
     * keyboard open or close handling.
     */
    private int lastLayoutHeight = 0;
    /**
     * Built during activity construction on the main thread, so runnables posted from pool threads
     * edit the views on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Visibility choice carried into the model; it starts at "0" and is replaced by the permission
     * screen's result.
     */
    private String showType = "0";
    /**
     * Only a non-blank title leads to the dialog; with a blank title the screen closes at once and
     * any content is dropped. In the dialog, choice 1 saves and closes only when the content is
     * non-blank, and otherwise shows a toast and keeps the activity open. Any other choice closes
     * without saving.
     */
    public void confirmExit()
    {
        if (!titleEdit.getText().toString().trim().equals("")) {
            exitDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.do_you_want_to_save_the_draft), false, false);
            exitDialog.setDialogListener(new MyAlertDialog.MyDialogInterface()
            {
                @Override
                public void onClick(int which)
                {
                    if (which == 1) {
                        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                            toast(getResources().getString(R.string.content_cannot_be_empty));
                        } else {
                            saveDraft();
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    public void saveDraft()
    {
        // Stores the built model under the user id kept in shared preferences, with the current
        // time in milliseconds as a string.
        MetalkDbDao.insertDraftDynamic(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""), System.currentTimeMillis() + "", buildDynamicModel(), "0", "0");
    }

    /**
     * Assembles a fresh model from the two editors and the shared fields on each call: type "4",
     * all counts "0", an empty server id, and the user's profile read from the chat database.
     */
    public MetalkDynamicModel buildDynamicModel()
    {
        MetalkDynamicModel metalkDynamicModel = new MetalkDynamicModel();
        DynamicBodyModel dynamicBodyModel = new DynamicBodyModel();
        dynamicBodyModel.setContent(contentEdit.getText().toString().trim());
        dynamicBodyModel.setSubject(titleEdit.getText().toString().trim());
        // The video path is kept only while the content still contains the cover path, so deleting
        // the video tag from the text drops the video. contains returns true for an empty
        // imagesPath, so videoPath is then passed on as it stands.
        dynamicBodyModel.setVideo(contentEdit.getText().toString().contains(imagesPath) ? videoPath : "");
        dynamicBodyModel.setImages(imagesPath);
        metalkDynamicModel.setType("4");
        metalkDynamicModel.setShowType(showType);
        // Overwritten a few lines below by clientDynamicId, so the field's value is the one that
        // stays.
        metalkDynamicModel.setClientDynamicId(System.currentTimeMillis() + "");
        metalkDynamicModel.setBody(dynamicBodyModel);
        metalkDynamicModel.setIsLike("0");
        metalkDynamicModel.setIsCollect("0");
        metalkDynamicModel.setCommentInfos(null);
        metalkDynamicModel.setCommentNum("0");
        metalkDynamicModel.setLikeNum("0");
        metalkDynamicModel.setShareNum("0");
        metalkDynamicModel.setIsSecondContacts("2");
        metalkDynamicModel.setDynamicId("");
        metalkDynamicModel.setClientDynamicId(clientDynamicId);
        metalkDynamicModel.setUser(ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getWriteDatabase(), SharedPrefsHelper.getValue("userId", "")));
        metalkDynamicModel.setDate(System.currentTimeMillis() + "");
        return metalkDynamicModel;
    }

    /**
     * Draft or earlier post handed in through the intent; it stays null when the screen starts
     * empty.
     */
    MetalkDynamicModel localModel;

    @Override
    protected void initData()
    {
        super.initData();
        // Both checks leave localModel null when the intent has no extras or no "localModel"
        // entry, and the delayed task in initView then does nothing.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("localModel") != null) {
                localModel = (MetalkDynamicModel) getIntent().getExtras().getSerializable("localModel");
            }
        }

    }


    @Override
    protected void initView()
    {
        super.initView();
        // Emoji picks arrive as broadcasts on this action and are handled by
        // MQTTBroadcastReceiver.
        IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // On API 33 and above the receiver is registered as not exported, so it takes broadcasts
        // only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        setContentView(R.layout.activity_metalk_text_sendexp);
        exitDialog = new MyAlertDialog(this, R.style.my_dialog);
        bottomView = (Metalk_Senddyamic_botton) findViewById(R.id.botton);
        titleView = (TopView) findViewById(R.id.titleView);
        titleEdit = (EmojiconEditText) findViewById(R.id.eet_title);
        contentEdit = (EmojiconEditText) findViewById(R.id.eet_content);
        rootLayout = (RelativeLayout) findViewById(R.id.keylaout);
        scrollView = (ObservableScrollView) findViewById(R.id.scrow);
        titleView.setLeftImage(1);
        // Runs 200 ms later on the main thread, after setContentView. contentEdit.getWidth(), read
        // on the pool thread below, is the view's width at that moment, and ImageDecoder scales
        // each picture to it.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //表示是草稿箱或者是编辑修改过来的
                if (localModel != null) {
                    titleEdit.setText(localModel.getBody().getSubject());
                    videoPath = localModel.getBody().getVideo();
                    imagesPath = localModel.getBody().getImages();
                    // The stored content is split into ordered text, image and video pieces, which
                    // the loop below rebuilds as editable text and spans.
                    final List<ExpImageModel> list = ImgTagParser.parseContent(localModel.getBody().getContent());
                    ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Each piece is posted to the handler in list order, and the main
                            // thread runs posted runnables in that order, so the rebuilt content
                            // keeps the stored sequence.
                            for (int k = 0; k < list.size(); k++) {
                                if ("text".equals(list.get(k).getType())) {
                                    final int index = k;
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Text pieces need no decoding, so only the insertion
                                            // is posted.
                                            contentEdit.getText().insert(contentEdit.getSelectionStart(), new SpannableString(list.get(index).getContent()));
                                        }
                                    });
                                } else if ("image".equals(list.get(k).getType())) {
                                    String src = list.get(k).getSrc();
                                    // Decoded off the main thread; the tag is built from the
                                    // scaled size, so a picture scaled to 720 by 480 gets a tag
                                    // built with 720 and 480.
                                    Bitmap bitmap = ImageDecoder.decodeScaledBitmap(src, contentEdit.getWidth());
                                    ImageSpan imageSpan = new ImageSpan(MetalkDynamicExpActivity.this, bitmap);
                                    String content = ImgTagParser.buildImgTag("image", src, bitmap.getWidth(), bitmap.getHeight());
                                    final SpannableString spannable = new SpannableString(content);
                                    // The span covers the whole tag string, so the editor shows
                                    // the bitmap while getText().toString() still returns the tag
                                    // markup.
                                    spannable.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            contentEdit.getText().insert(contentEdit.getSelectionStart(), spannable);
                                            // The newline is appended at the end of the whole
                                            // text, not at the cursor.
                                            contentEdit.getText().insert(contentEdit.length(), "\n");
                                        }
                                    });


                                } else if ("video".equals(list.get(k).getType())) {

                                    try {
                                        // A video piece is shown by its cover, read from
                                        // imagesPath as set from the model above, not from the
                                        // piece's own source.
                                        Bitmap bitmap = ImageDecoder.decodeScaledBitmap(imagesPath, contentEdit.getWidth());
                                        // Drawing the cover into a new bitmap of the same size and
                                        // config gives a mutable canvas for the play icon.
                                        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                                        Canvas canvas = new Canvas(result);
                                        canvas.drawBitmap(bitmap, new Matrix(), null);

                                        Bitmap videobitmap = BitmapFactory.decodeResource(getResources(), R.drawable.metalk_dynamic_video_icon);
                                        // Centres the icon: a 1000 by 600 cover with a 100 by 100
                                        // icon gets it drawn at left 450, top 250.
                                        canvas.drawBitmap(videobitmap, result.getWidth() / 2 - videobitmap.getWidth() / 2, result.getHeight() / 2 - videobitmap.getHeight() / 2, null);
                                        String temporaryPath = LibIOUtil.getImagePath(MetalkDynamicExpActivity.this, "temporary");
                                        // The composed frame is also written as a PNG into the
                                        // app's temporary image folder, named by the current time
                                        // in milliseconds.
                                        File cacheFile = new File(temporaryPath, System.currentTimeMillis() + "");
                                        cacheFile.createNewFile();
                                        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                                        result.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                                        ImageSpan imageSpan = new ImageSpan(MetalkDynamicExpActivity.this, result);
                                        // The video tag refers to the cover path, which is why
                                        // buildDynamicModel checks the content for imagesPath to
                                        // decide whether a video is present.
                                        String content = ImgTagParser.buildImgTag("video", imagesPath, result.getWidth(), result.getHeight());
                                        final SpannableString spannable = new SpannableString(content);
                                        spannable.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        handler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                contentEdit.getText().insert(contentEdit.getSelectionStart(), spannable);
                                                contentEdit.getText().insert(contentEdit.length(), "\n");
                                            }
                                        });
                                        // The decoded cover and the icon are recycled once drawn;
                                        // result is kept because the span displays it.
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                        if (videobitmap != null) {
                                            videobitmap.recycle();
                                        }
                                    } catch (Exception e) {
                                        // A decoding or file error skips only this video piece,
                                        // because the catch sits inside the loop and the next
                                        // piece is still handled.
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    });

                }

            }
        }, 200);

        // The panel is hidden, set up to show with the keyboard, then shown and reset; the title
        // takes focus last.
        bottomView.setVisibility(View.GONE);
        titleView.setMiddleContent(getResources().getString(R.string.post_MeTime));
        titleView.setRightContent(getResources().getString(R.string.next));
        titleView.setLeftImage(R.drawable.metalk_back_selector);
        bottomView.showPanelWithKeyboard();
        bottomView.setVisibility(View.VISIBLE);
        bottomView.resetPanel();
        titleEdit.requestFocus();
    }

    @Override
    protected void initWidgetActions()
    {
        super.initWidgetActions();
        //导航栏的点击监听
        titleView.setOnTopViewListener(new TopViewListener()
        {
            @Override
            public void onRightClick(View clickView)
            {
                // Both title and content must be non-blank; otherwise only a toast is shown.
                if ("".equals(titleEdit.getText().toString().trim()) || "".equals(contentEdit.getText().toString().trim())) {
                    Toast.makeText(MetalkDynamicExpActivity.this, getResources().getString(R.string.content_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The review screen receives subject, content, video, visibility and location;
                    // no draft is saved on this path.
                    Intent mIntent = new Intent(MetalkDynamicExpActivity.this, MetalkDynamicExpReviewActivity.class);
                    Bundle mBundle = new Bundle();
                    DynamicExpPicModel expPicModel = new DynamicExpPicModel();
                    expPicModel.setSubject(titleEdit.getText().toString().trim());
                    expPicModel.setContent(contentEdit.getText().toString().trim());
                    expPicModel.setVideo(contentEdit.getText().toString().contains(imagesPath) ? videoPath : "");
                    expPicModel.setShowType(showType);
                    expPicModel.setLat(latitude);
                    expPicModel.setLon(longitude);
                    expPicModel.setPosition(position);
                    mBundle.putSerializable("expmodel", expPicModel);
                    mIntent.putExtras(mBundle);
                    // Request 3: a RESULT_OK from the review screen finishes this activity too.
                    startActivityForResult(mIntent, 3);
                }


            }

            @Override
            public void onLeftClick(View clickview)
            {
                // The title bar's back button goes through the same exit check as the hardware
                // back key.
                confirmExit();
            }
        });
        bottomView.setIMBottomViewInterface(new Metalk_Senddyamic_botton.ExpBottomViewInterface()
        {

            @Override
            public void onMessageClick()
            {
                // Opens the picture picker under request 2 with a size extra of 10; the picked
                // paths are inserted in onActivityResult.
                Intent mIntent = new Intent(MetalkDynamicExpActivity.this, MeTalkSelectMediaActivity.class);
                mediaBundle = MeTalkMediaBundle.newImageBundle(R.mipmap.metalk_media_open_camera);
                mIntent.putExtra("media_type", mediaBundle);
                mIntent.putExtra("size", 10);
                mIntent.putExtra("dynamicType", "DynamicExp");
                mIntent.putExtra("source", "Dynamic");
                startActivityForResult(mIntent, 2);

            }

            @Override
            public void onPermissionClick()
            {
                // The keyboard is hidden before the visibility screen opens; its choice returns
                // under request 1.
                KeyBoardUtil.hideSoftKeyboard(MetalkDynamicExpActivity.this);
                Intent intent = new Intent(MetalkDynamicExpActivity.this, DynamicPermissonActivity.class);
                startActivityForResult(intent, 1);
            }

            //内容中已有视频时不再插入视频
            @Override
            public void onVideoClick()
            {

                // containsVideo scans the editor's text, which still holds the tag markup behind
                // the spans, so a new video pick starts only while no video tag is present; the
                // result returns under request 5.
                if (!ImgTagParser.containsVideo(contentEdit.getText().toString())) {
                    Intent mIntent = new Intent(MetalkDynamicExpActivity.this, MeTalkSelectMediaActivity.class);
                    mediaBundle = MeTalkMediaBundle.newVideoBundle(R.mipmap.metalk_media_open_record_video);
                    mIntent.putExtra("media_type", mediaBundle);
                    mIntent.putExtra("dynamicType", "DynamicResult");
                    startActivityForResult(mIntent, 5);
                }

            }

        });

        //标题窗口的焦点变化监听
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

                // The first focus change on either editor only sets focusReady, and the panel is
                // shown or hidden from the second change on. Both editors share this one flag.
                if (focusReady) {
                    if (hasFocus) {
                        bottomView.showPanelWithKeyboard();
                        bottomView.setVisibility(View.VISIBLE);
                    }else {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    focusReady = true;
                }
            }
        });

        //内容窗口的焦点变化监听
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (focusReady) {
                    if (hasFocus) {
                        bottomView.showPanelWithKeyboard();
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    focusReady = true;
                }
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap on an editor that already has focus fires no focus change, so this
                // listener brings the panel back in that case.
                if (contentEdit.hasFocus()) {
                    bottomView.showPanelWithKeyboard();
                    bottomView.setVisibility(View.VISIBLE);
                }

            }
        });
        titleEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (titleEdit.hasFocus()) {
                    bottomView.showPanelWithKeyboard();
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    //此标记	当键盘弹出的来时候，键盘没有完全显示就不显示表情布局 等键盘完全显示后再显示
                    private boolean keyboardOpening;

                    @Override
                    public void onGlobalLayout()
                    {
                        // Measures how much of the root view's height lies outside the visible
                        // window frame; a large gap means the soft keyboard is open.
                        Rect r = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootLayout.getRootView().getHeight();
                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        // 获取状态栏高度
                        int statusBarHeight = 0;
                        // The status bar height is read from the system dimen when it exists and
                        // then subtracted, so the difference is near 0 while the keyboard is
                        // closed.
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        // For example, a 2000 px root, a visible frame from 60 to 1100 and a 60 px
                        // status bar give 2000 - 1040 - 60 = 900.
                        heightDifference = heightDifference - statusBarHeight;

                        //过滤高度
                        if (heightDifference > 100) {
                            //过滤掉为0的时候
                            keyboardHeight = heightDifference;
                        }

                        // Only layout passes that change the height difference are handled;
                        // repeated passes with the same value do nothing.
                        if (lastLayoutHeight != heightDifference) {
                            // Closing is detected when the difference drops below 10 after an
                            // opening was seen and while the panel is visible or invisible. A
                            // panel marked shown is collapsed, otherwise it is hidden, and the
                            // keyboard state is cleared.
                            if (heightDifference < 10 && keyboardOpening && (bottomView.getPanelVisibility() == View.VISIBLE || bottomView.getPanelVisibility() == View.INVISIBLE)) {
                                if (bottomView.panelShown) {
                                    bottomView.showPanelCollapsed();
                                } else if (bottomView.getPanelVisibility() != View.GONE) {
                                    //此if判断是避免重复调用
                                    bottomView.hidePanel();
                                }
                                keyboardOpening = false;
                                keyboardShown = false;
                                bottomView.setKeybordState(false);
                            }
                            // Opening requires both the stored and the current height to exceed a
                            // third of the root height. With a 2000 px root that means above 666,
                            // so 900 counts and the panel is sized to 900.
                            if (keyboardHeight > screenHeight / 3 && heightDifference > screenHeight / 3) {
                                keyboardOpening = true;
                                keyboardShown = true;
                                bottomView.setKeybordState(true);
                                bottomView.sethight(keyboardHeight);
                            }
                        }
                        lastLayoutHeight = heightDifference;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves all fields as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The visibility screen returns showType, which the bottom view displays and which
                // buildDynamicModel and the review intent carry.
                showType = data.getStringExtra("showType");
                String permission = "";
                if ("0".equals(showType)) {
                    permission = getResources().getString(R.string.public_new);
                } else if ("1".equals(showType)) {
                    permission = getResources().getString(R.string.friends);
                } else if ("2".equals(showType)) {
                    permission = getResources().getString(R.string.only_me);
                }
                bottomView.setPermission(showType);
            } else if (requestCode == 2) {    //插入图片部位
                mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                // Each picked picture is decoded on the pool thread, preferring its edited path
                // over the original, and inserted in pick order through the handler; an empty list
                // inserts nothing.
                ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (int i = 0; i < mediaBundle.paths.size(); i++) {
                            String path = "";
                            if (TextUtils.isEmpty(mediaBundle.paths.get(i).editPath)) {
                                path = mediaBundle.paths.get(i).originPath;
                            } else {
                                path = mediaBundle.paths.get(i).editPath;
                            }
                            Bitmap bitmap1 = ImageDecoder.decodeScaledBitmap(path, contentEdit.getWidth());
                            ImageSpan imageSpan = new ImageSpan(MetalkDynamicExpActivity.this, bitmap1);
                            String content = ImgTagParser.buildImgTag("image", path, bitmap1.getWidth(), bitmap1.getHeight());
                            final SpannableString spannable = new SpannableString(content);
                            spannable.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    contentEdit.getText().insert(contentEdit.getSelectionStart(), spannable);
                                    contentEdit.getText().insert(contentEdit.length(), "\n");
                                }
                            });
                        }
                    }
                });

            } else if (requestCode == 3) {
                // Request 3 is the review screen; an OK from it closes the editor as well.
                finish();
            } else if (requestCode == 5) {
                mediaBundle = (MeTalkMediaBundle) data.getSerializableExtra("media_type");
                // Only the first picked path is used as the video; a null bundle or an empty list
                // leaves the content unchanged.
                if (mediaBundle != null && mediaBundle.paths.size() > 0) {
                    String path = "";
                    if (TextUtils.isEmpty(mediaBundle.paths.get(0).editPath)) {
                        path = mediaBundle.paths.get(0).originPath;
                    } else {
                        path = mediaBundle.paths.get(0).editPath;
                    }
                    videoPath = path;
                    // The cover comes from a separate coverUri extra and replaces imagesPath, so a
                    // later video pick overrides any earlier cover.
                    path = data.getStringExtra("coverUri");
                    imagesPath = path;
                    //视频插入到空间内容
                    try {
                        // Uses the same cover-with-icon composition as the reload path, but runs
                        // it here on the main thread.
                        Bitmap bitmap = ImageDecoder.decodeScaledBitmap(imagesPath, contentEdit.getWidth());
                        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(result);
                        canvas.drawBitmap(bitmap, new Matrix(), null);
                        Bitmap videobitmap = BitmapFactory.decodeResource(getResources(), R.drawable.metalk_dynamic_video_icon);
                        canvas.drawBitmap(videobitmap, result.getWidth() / 2 - videobitmap.getWidth() / 2, result.getHeight() / 2 - videobitmap.getHeight() / 2, null);
                        String temporaryPath = LibIOUtil.getImagePath(this, "temporary");
                        File cacheFile = new File(temporaryPath, System.currentTimeMillis() + "");
                        cacheFile.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                        result.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        ImageSpan imageSpan = new ImageSpan(this, result);
                        String content = ImgTagParser.buildImgTag("video", imagesPath, result.getWidth(), result.getHeight());
                        final SpannableString spannable = new SpannableString(content);
                        spannable.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                contentEdit.getText().insert(contentEdit.getSelectionStart(), spannable);
                                contentEdit.getText().insert(contentEdit.length(), "\n");
                            }
                        });
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (videobitmap != null) {
                            videobitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 5401) {
                // A result holding a MapRequestInfo sets the label and the coordinates as strings;
                // without one, the default label is shown and all three fields are cleared.
                Serializable serializable = data.getSerializableExtra("location");
                if (serializable != null) {
                    MapRequestInfo mapInfo = (MapRequestInfo) serializable;
                    bottomView.setLocation(mapInfo.address);
                    bottomView.setLocationInfo(mapInfo);
                    latitude = "" + mapInfo.latitude;
                    longitude = "" + mapInfo.longitude;
                    position = mapInfo.address;
                } else {
                    bottomView.setLocation(getString(R.string.whereyouare));
                    bottomView.setLocationInfo(null);
                    latitude = "";
                    longitude = "";
                    position = "";
                }
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in initView, so broadcast delivery ends with the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {

            // The back key runs confirmExit first, which either finishes the activity or shows the
            // save dialog, and then returns the negated result of the default handling.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return !super.onKeyDown(keyCode, event);

            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Handles type 22 broadcasts that carry an emoji code and a resource id; other types are
     * ignored.
     */
    public class MQTTBroadcastReceiver
            extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (type) {
                case 22:
                    final String emoj = intent.getStringExtra("emoj");
                    final String exp_id = intent.getStringExtra("id");
                    // The "[del_btn_nor]" code means delete: EditTextUtil removes text from the
                    // focused editor instead of inserting anything.
                    if (!emoj.equals("[del_btn_nor]")) {
                        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The id is mapped to a mipmap resource and read as a bitmap on
                                // the pool thread. The span covers the code string, so the editor
                                // text keeps the code behind the image.
                                final int name = ResourceUtil.getInstance(MetalkDynamicExpActivity.this).getMipMapId(exp_id);

                                Bitmap bitmap = BitmapUtil.ReadBitMap(getApplicationContext(), name);

                                ImageSpan imageSpan = new ImageSpan(MetalkDynamicExpActivity.this, bitmap);
                                final SpannableString spannable = new SpannableString(emoj);
                                spannable.setSpan(imageSpan, 0, emoj.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                handler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Focus is checked when this runs on the main thread, so
                                        // the emoji lands in the title if the title has focus
                                        // then, and otherwise at the content cursor.
                                        if (titleEdit.hasFocus()) {
                                            titleEdit.getText().insert(titleEdit.getSelectionStart(), spannable);
                                        } else {
                                            contentEdit.getText().insert(contentEdit.getSelectionStart(), spannable);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        EmojiconEditText focusEdit = titleEdit.hasFocus() ? titleEdit : contentEdit;
                        EditTextUtil.deleteText(focusEdit);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // On each resume the panel is shown and a click on the title is posted; through the
        // title's click listener, that click opens the keyboard panel when the title has focus.
        bottomView.showPanel();
        titleEdit.post(new Runnable()
        {
            @Override
            public void run()
            {
                titleEdit.performClick();
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
