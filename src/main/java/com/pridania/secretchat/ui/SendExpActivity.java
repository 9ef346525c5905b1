/*
 * Runs the screen for writing and posting an article with a title, body text and inline images. In
 * the body, each image appears as a placeholder string covered by an ImageSpan; imagePaths keeps
 * the placeholder order and imageMap maps each placeholder to an ImageEntry holding the file path.
 * initData must run before uploadImage because it creates the uploader, and initView must set the
 * layout and bind the views before initWidgetActions attaches listeners to them. Leaving with
 * unsaved text offers to store a draft through saveDraft and DraftDao. For sending, each image is
 * uploaded through UploadUtil and the article is posted with a Volley request, both reporting to
 * callback objects built with this activity. replaceImageMarkers turns placeholders into HTML or
 * plain text, each on its own line.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.DraftModel;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.db.DraftDao;
import com.pridania.secretchat.service.model.SendDynamicTextModel;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.StringUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.ObservableScrollView;
import com.pridania.secretchat.ui.view.SendExp_botton;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import netlib.net.UploadUtil;
import netlib.net.VolleyManager;

/**
 * 发表文章页面.
 */
public class SendExpActivity extends BaseReciveActivity {

    //头部view
    private TopBarTitleView titleView;
    //标题输入框
    EditText titleEdit;
    //正文输入框
    EmojiconEditText contentEdit;
    //底部bar
    SendExp_botton bottomBar;
    //根布局
    RelativeLayout rootLayout;
    private ObservableScrollView scrollView;
    //占位符 -> 图片信息
    ConcurrentHashMap<String, ImageEntry> imageMap = new ConcurrentHashMap<String, ImageEntry>();

    /**
     * Registered in initView for the mqtt_broadcast_pridania_intent_filter action and unregistered
     * in onDestroy, so it receives only while the activity exists.
     */
    private BroadcastReceiver broadcastReceiver = new ReceiverImpl(this);

    /**
     * Created in initData; uploadImage depends on it being set first.
     */
    private UploadUtil uploader;

    //是否提醒
    boolean isAlert;

    String emptyText = "";
    //帖子级别
    String showType = "0";
    //图片占位符列表
    ArrayList<String> imagePaths = new ImagePathList(this);
    int pendingCount = 0;
    int retryCount = 0;
    Handler handler = new Handler();
    boolean enabled = true;
    /**
     * Set by onKeyUp: true only when the last released key was delete while the body field had
     * focus.
     */
    boolean deleteKeyDown;

    /**
     * One dialog instance is reused by every confirmExit call.
     */
    private TipDialog confirmDialog;

    @Override
    protected void initData() {
        super.initData();
        // UploadUtil takes this activity as its context, so it cannot be created before the
        // activity exists.
        uploader = new UploadUtil(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(2130968692);
        confirmDialog = new TipDialog(this);
        bottomBar = (SendExp_botton) findViewById(R.id.send_exp_bottom);
        titleView = (TopBarTitleView) findViewById(R.id.send_exp_titlebar);
        titleView.setRightImageResource(2130837543);
        contentEdit = (EmojiconEditText) findViewById(R.id.send_exp_content);
        rootLayout = (RelativeLayout) findViewById(R.id.send_exp_root);
        scrollView = (ObservableScrollView) findViewById(R.id.send_exp_exp_titleScroll);
        titleEdit = (EditText) findViewById(R.id.send_exp_titleEdit);
        titleView.setLeftTextView(getResources().getString(2131166114));
        titleView.setRightText((CharSequence) getResources().getString(2131166113));

        // If the activity was started without extras, getExtras() returns null and the resulting
        // exception is caught and logged, so the screen opens as a new, empty article.
        try {
            DraftModel draft = (DraftModel) getIntent().getExtras()
                    .getSerializable("model");

            if (draft != null) {
                // Draft handling is deferred to the body field's global-layout callback, so it
                // runs only after the editor has been laid out.
                contentEdit.getViewTreeObserver().addOnGlobalLayoutListener(
                        new DraftLayoutListener(this, draft));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil
                    .log(e.toString());
        }

        IntentFilter filter = new IntentFilter(
                "mqtt_broadcast_pridania_intent_filter");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        bottomBar.setOnExpListener(new BottomBarListener(this));
        //titile bar上的button listener
        titleView.setOnRightClickListener(new TitleBarListener(this));
        contentEdit.setOnFocusChangeListener(new FocusListener(this));
        contentEdit.setOnClickListener(new ClickListener(this));
        contentEdit.addTextChangedListener(new TextWatcherImpl(this));
        titleView.setOnLeftClickListener(new SendExpTitleBackListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a post level and request 22 returns text to append; any other request
        // code, or a result that is not RESULT_OK, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {

                // showType always takes the returned value, but only "0", "1" and "2" map to a
                // label; any other value leaves the bottom bar showing an empty string.
                showType = data.getStringExtra("showType");
                String showTypeStr = "";
                if ("1".equals(showType)) {
                    showTypeStr = this.getResources().getString(
                            2131165735);
                } else if ("0".equals(showType)) {
                    showTypeStr = this.getResources().getString(
                            2131166135);
                } else if ("2".equals(showType)) {
                    showTypeStr = this.getResources().getString(
                            2131166003);
                }
                bottomBar.setShowType(showTypeStr);
            } else if (requestCode == 22) {
                String sendtext = data.getStringExtra("friends");
                LogUtil.log("========sendtext===:"+sendtext);
                if(contentEdit.getText()!=null){
                    // The returned friends text is appended to the body and the cursor moves to
                    // the end, e.g. "hi" + "@bob" gives "hi@bob" with the cursor at 6.
                    contentEdit.setText(contentEdit.getText() + sendtext);
                    contentEdit.setSelection(contentEdit.getText().length());
                } else{
                    contentEdit.setText(sendtext);
                    contentEdit.setSelection(contentEdit.getText().length());
                }
                final TextView richView = contentEdit;
                // Setting the text from its String form leaves it with no spans; RichTextTask then
                // processes the view on ThreadManager's executor.
                richView.setText(contentEdit.getText().toString());
                ThreadManager.getInstance().getExecutor().execute(new RichTextTask(this, richView));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, imagePaths and imageMap are null, so no code may use them once the activity
        // is destroyed.
        unregisterReceiver(broadcastReceiver);
        imagePaths.clear();
        imagePaths = null;
        imageMap.clear();
        imageMap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back always triggers confirmExit, and the result reported is the negation of the
        // superclass's result for the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            flag = !super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Recomputed on every key release, so any other key clears the flag.
        if (KeyEvent.KEYCODE_DEL == keyCode && contentEdit.hasFocus()) {
            deleteKeyDown = true;
        } else {
            deleteKeyDown = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom bar is reset on every return to the screen, and ResumeRunnable is queued on
        // the body view so it runs on the UI thread after pending layout work.
        bottomBar.reset();
        contentEdit.post(new ResumeRunnable(this));
    }

    /**
     * 根据抬头判断是否是图片的标签
     */
    public static boolean isImageTag(String tag) {
        // Matches only trimmed text that starts with "<img", ends with " />" and contains src,
        // width and height anywhere; e.g. "<img src=a width=1 height=2 />" matches, but "<img
        // src=a width=1 height=2/>" does not, because of the missing space.
        if (StringUtil.isEmpty(tag)) return false;
        boolean flag = false;
        String htmlTag = tag.trim();
        if (htmlTag.startsWith("<img") && htmlTag.endsWith(" />")) {
            if (htmlTag.contains("src") && htmlTag.contains("width") && htmlTag.contains("height")) {
                flag = true;
            }
        }
        return flag;
    }

    public final void confirmExit() {
        Editable contentText = contentEdit.getText();
        Editable titleText = titleEdit.getText();
        // Only two fully empty fields exit at once; whitespace-only text counts as content and
        // brings up the draft prompt.
        if (contentText.toString().equals("") && titleText.toString().equals("")) {
            this.finish();
        } else {
            confirmDialog.showDialog("提示", "未编辑完成 是否加入草稿箱", false, false);
            // The listener is set again on each prompt, replacing the previous one.
            confirmDialog.setOnConfirmListener(new SendExpDraftCallback(this));
        }
    }

    /**
     * 向后台传图
     */
    protected final void uploadImage(final String id, final int i) {
        // id must already be in imageMap, because its path is read without a null check; the
        // single file goes under the key "file1", no form fields are sent, and id, i and path are
        // passed on to the upload callback.
        if (loadingDialog != null) loadingDialog.show();
        String path = imageMap.get(id).path;
        HashMap<String, String> data = new HashMap<String, String>();
        Map<String, String> files = new HashMap<String, String>();
        files.put("file1", path);
        String uploadUrl = ApiUrls.UPLOADURL_HK + "/action?command=uploadDynamicImage&token=" + AccountUtil.getToken(getApplicationContext());
        uploader.excute(uploadUrl, data, files, new SendExpUploadCallback(this, id, i, path));
    }

    /**
     * 生成以图片显示的文本
     */
    SpannableString createImageSpan(String path, Bitmap bitmap) {
        LogUtil.log("path:" + path);
        // The span covers the whole string, so the image hides the placeholder text on screen
        // while the text itself still contains it, which is what replaceImageMarkers searches for.
        SpannableString string = new SpannableString(path);
        string.setSpan(new ImageSpan(getApplicationContext(), bitmap), 0, path.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * 在光标处插入图片文本,非开头时先换行
     */
    static void insertSpan(EditText editText, SpannableString span) {
        Editable text = editText.getText();
        int selectionStart = editText.getSelectionStart();
        // When the cursor is not at the start, a line break is inserted first so the image begins
        // a new line; the cursor is read again because it has moved past the break, e.g. "ab" with
        // the cursor at 2 becomes "ab\n" and the span goes at 3.
        if (selectionStart > 0) {
            text.insert(selectionStart, "\n");
            selectionStart = editText.getSelectionStart();
        }
        text.insert(selectionStart, span);
        // After the insert the text is set again and the cursor moves to the end of the whole
        // text, not just past the image.
        editText.setText(text);
        editText.setSelection(text.length());
    }

    /**
     * 保存草稿
     */
    void saveDraft(String draftState) {
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();
        String images;
        if (imagePaths.isEmpty()) {
            images = "";
        } else {
            // Every placeholder's path is saved, comma-separated, as the image list. Placeholders
            // in the content are rewritten in plain, non-HTML form.
            StringBuilder pathList = new StringBuilder();
            for (String id : imagePaths) {
                if (pathList.length() > 0) {
                    pathList.append(",");
                }
                // Every id in imagePaths needs an entry in imageMap here, or this lookup fails.
                pathList.append(imageMap.get(id).path);
            }
            images = pathList.toString();
            content = replaceImageMarkers(content, false, imagePaths, imageMap);
        }
        LogUtil.log("draftState:" + draftState + ", title:" + title + ", content:" + content
                + ", images:" + images);
        DraftModel model = new DraftModel();
        // Both the creation time and the draft id come from the clock in milliseconds.
        model.setCreateTime("" + System.currentTimeMillis());
        model.setDraftId("" + System.currentTimeMillis());
        model.setModel(DeviceUtil.getModel());
        model.setDraftState(draftState);
        model.setDynamicType("2");
        model.setTitle(title);
        model.setContent(content);
        // Stored as the text "true" or "false".
        model.setIsalert(String.valueOf(isAlert));
        if (!"".equals(images)) {
            // The first path becomes the cover, e.g. "a.jpg,b.jpg" gives picFirst "a.jpg" and the
            // whole string as picList.
            model.setPicFirst(images.split(",")[0]);
            model.setPicList(images);
        } else {
            model.setPicFirst("");
            model.setPicList("");
        }
        model.setShareId("");
        model.setShowType(showType);
        // clientId comes from the superclass and selects whose drafts this is stored under.
        DraftDao.save(DatabaseManager.getInstance().getDatabase(), clientId, model);
    }

    /**
     * 发表文章
     */
    void sendDynamic() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The request posts to ApiUrls.MONEY + "/dynamic/add" and parses the reply as
        // SendDynamicTextModel; the result is handled by the success and error listeners built
        // with this activity.
        SendArticleRequest request = new SendArticleRequest(this, ApiUrls.MONEY + "/dynamic/add",
                SendDynamicTextModel.class, new SendSuccessListener(this), new SendErrorListener(this));
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }

    /**
     * 画图设置缩放比例
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int reqSize) {
        double width = options.outWidth;
        double height = options.outHeight;
        LogUtil
                .log("Origin width:height " + width + ":" + height);

        int initScale;
        // -1时使用默认比例
        if (reqSize == -1) {
            initScale = 1;
        } else {
            // 按面积计算缩放比例
            initScale = (int) Math.ceil(Math.sqrt(width * height / reqSize));
        }
        if (128 >= initScale && reqSize == -1) {
            initScale = 1;
        }
        int roundedSize;
        LogUtil
                .log("initialSize:" + initScale);
        // Factors up to 8 round up to the next power of two (6 becomes 8, 3 becomes 4, and 0 or 1
        // stays 1), and larger ones round up to a multiple of 8 (10 becomes 16).
        if (initScale <= 8) {
            roundedSize = 1;
            // 取2的幂
            for (; roundedSize < initScale; roundedSize <<= 1) {
            }
        } else {
            // 8的整数倍
            roundedSize = (initScale + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public final Bitmap decodeScaledBitmap(String path, float size) {
        // Decodes the file scaled so its width ends up equal to size, rotated upright; any failure
        // or an empty path returns the fallback resource bitmap instead.
        Bitmap bitmap = null;
        int degree = 0;
        int sampleSize;
        try {
            if (!StringUtil.isEmpty(path)) {
                // 取得图片旋转角度
                degree = readExifRotation(path);
                LogUtil.log("degree:" + degree);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the dimensions, without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);

                // 把图像的宽高根据旋转角度进行互换
                if (degree == 90 || degree == 270) {
                    int temp;
                    temp = opts.outHeight;
                    opts.outHeight = opts.outWidth;
                    opts.outWidth = temp;
                }

                float targetSize;
                // 按目标宽度等比计算高度
                if (opts.outWidth > size) {
                    targetSize = opts.outHeight / (opts.outWidth / size);
                } else {
                    targetSize = opts.outHeight * (size / opts.outWidth);
                }

                // The requested area is targetSize times size, 960 * 720 = 691200 pixels in the
                // example, which yields factor 5 rounded to 8, so the decode is 375x500.
                sampleSize = calculateSampleSize(opts, (int) (targetSize * size));
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = sampleSize;
                opts.inInputShareable = true;
                opts.inPurgeable = true;
                // RGB_565 uses two bytes per pixel and keeps no alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                // If decoding fails this returns null, and the log call below throws, which the
                // catch handles so the fallback is used.
                bitmap = BitmapFactory.decodeFile(path, opts);
                LogUtil
                        .log("Bitmap origin width:height "
                                + bitmap.getWidth() + ":"
                                + bitmap.getHeight());
                Matrix matrix = new Matrix();
                if (degree != 0) {
                    matrix.postRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                LogUtil
                        .log("Bitmap rotate width:height "
                                + bitmap.getWidth() + ":"
                                + bitmap.getHeight());
                matrix.reset();


                // A bitmap narrower than size is scaled up evenly to width size, e.g. 375 wide
                // with size 720 scales by 1.92 to 720x960.
                if (bitmap.getWidth() < size) {
                    float scaleWidth = size / bitmap.getWidth();
                    LogUtil
                            .log("scale:" + scaleWidth);
                    matrix.postScale(scaleWidth, scaleWidth);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                LogUtil
                        .log("Bitmap after width:height "
                                + bitmap.getWidth() + ":"
                                + bitmap.getHeight());
                // Logs the bitmap's memory size in megabytes.
                LogUtil
                        .log("Handled size:"
                                + (float) bitmap.getRowBytes()
                                * bitmap.getHeight() / 1024 / 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil
                    .log(e.toString());
        } finally {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        2130903042);
            }
        }
        return bitmap;
    }

    private static int readExifRotation(String imagePath) {
        ExifInterface exifInterface = null;
        int degree = 0;
        try {
            exifInterface = new ExifInterface(imagePath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; mirrored orientations, a missing tag
            // and unreadable files all give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(e.toString());
        }
        return degree;
    }

    static String replaceImageMarkersAsHtml(String temp, List<String> ids, Map<String, ImageEntry> bitmaps) {
        return replaceImageMarkers(temp, true, ids, bitmaps);
    }

    /**
     * 替换文本，图片标签
     *
     * @param temp     文本内容
     * @param isHtml   是否为html
     * @param ids      占位符
     * @param bitmaps  占位符对应的图片信息
     * @return 替换后的文本
     */
    static String replaceImageMarkers(String temp, boolean isHtml, List<String> ids, Map<String, ImageEntry> bitmaps) {
        // Empty text, or a null id list or map, comes back unchanged.
        if (StringUtil.isEmpty(temp) || ids == null || bitmaps == null) return temp;
        // Newlines are swapped for "å" so that a line break next to a placeholder can be detected
        // and added with a single-character check; they are turned back into newlines at the end.
        String result = temp.replaceAll("\n", "å");
        for (String key : ids) {
            try {
                ImageEntry idEntry = bitmaps.get(key);
                // A placeholder with no ImageEntry is removed, because it is replaced with an
                // empty string.
                String outString = idEntry == null ? "" : idEntry.replacement(isHtml);
                int index = result.indexOf(key);
                // Each occurrence of the placeholder is handled in turn until none is left.
                while (index >= 0) {
                    // A break is added before the placeholder unless it starts the text or one is
                    // already there.
                    if (index > 0) {
                        String preString = result.substring(index - 1, index);
                        if (!"å".equals(preString)) {
                            result = result.substring(0, index) + "å"
                                    + result.substring(index, result.length());
                        }
                    }
                    // The position is found again because the inserted break shifted it; the index
                    // then points just past the placeholder.
                    index = result.indexOf(key);
                    index = index + key.length();
                    // A break is added after the placeholder unless it ends the text or one
                    // already follows, e.g. "HiKthere" with key "K" becomes "HiåKåthere" and, with
                    // replacement X, ends as "Hi\nX\nthere".
                    if ((index + 1) <= result.length()) {
                        String reamForString = result.substring(index,
                                index + 1);
                        if (!"å".equals(reamForString)) {
                            result = result.substring(0, index)
                                    + "å"
                                    + result.substring(index,
                                    result.length());
                        }
                    }
                    index = result.indexOf(key);
                    result = result.substring(0, index) + outString
                            + result.substring(index + key.length());
                    index = result.indexOf(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil
                        .log(e.toString());
            }
        }
        result = result.replaceAll("å", "\n");

        return result;
    }
}
