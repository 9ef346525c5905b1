/*
 * Displays one explore item's web page in a WebView and lets the user like it, collect it, comment
 * on it, share it, report it or download files from it. initData reads the ExploreItemModel from
 * the launching intent's "explore" extra, fetches the like and collect state, and sets up the two
 * share SDKs. initView dereferences exploreItem, so it relies on initData having set it. initView
 * builds the WebView, registers the broadcast receiver that feeds emoji into the comment box, and
 * wires the bottom comment bar. initWidgetActions watches layout changes to track the soft
 * keyboard. Most platform share paths regenerate shareToken, build a share link from webUrl plus
 * that token, and report the share to the server through reportShare.
 */
package com.pridania.secretchat.explore.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.kakao.story.KakaoStory;
import cn.sharesdk.kakao.talk.KakaoTalk;
import cn.sharesdk.line.Line;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.explore.CollectResponse;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.explore.GetExploreResponse;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.common.view.Comment_botton;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.activity.DynamicJuBaoActivity;
import com.pridania.secretchat.explore.dialog.SharemoredialogNew;
import com.pridania.secretchat.framework.helper.BitmapUtil;
import com.pridania.secretchat.framework.helper.EditTextUtil;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.StringUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.service.beans.SharedMsgBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.webview.ObservableWebView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

/**
 * Relies on the MeTalkScreenLockActivity base class for showDialog, dismissDialog, toast,
 * mLoadingDialog, mContext and myUserId. likeState and collectState mirror the server's values and
 * decide which request each toggle sends.
 */
public class MeTalkExploreDetailActivity extends MeTalkScreenLockActivity {

    TopView titleView;
    ExploreItemModel exploreItem;
    WebChromeClient chromeClient;
    WebViewClient viewClient;
    /**
     * Set in initView to exploreItem.webUrl + "/metalk/" + myUserId, and loaded once into the
     * WebView.
     */
    String pageUrl = "";
    WebSettings settings;
    ObservableWebView webView;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * A 16-character slice of an MD5 of the current time in milliseconds. Share paths replace it
     * just before building a link, so the link they send and the token passed to reportShare are
     * the same value.
     */
    String shareToken;
    ImageView likeIcon;
    ImageView collectIcon;

    private Comment_botton bottomBar;
    /**
     * Set by the layout listener in initWidgetActions when it decides the keyboard has opened or
     * closed.
     */
    private boolean keyboardShown;

    /**
     * Null until onForward first runs; each onForward call replaces it with a new dialog.
     */
    private SharemoredialogNew shareMoreDialog;

    /**
     * Holds the last message sent from the comment bar. reportShare sends it for every channel, so
     * after one comment share the same text goes out with later platform shares too.
     */
    private String commentText = "";

    private ClipboardManager clipboard;
    private EmojiconEditText commentEdit;
    private RelativeLayout keyLayout;

    /**
     * The most recent layout height difference above 100 px. It keeps that value when the keyboard
     * closes, so it can be reused as the emoji panel height.
     */
    private int keyboardHeight = 0;
    /**
     * The height difference from the previous layout pass. The listener only reacts when the new
     * difference differs from this one.
     */
    private int lastKeyboardHeight = 0;

    /**
     * Handles only push type 22. For that type it either inserts an emoji image at the comment
     * cursor or deletes one character when the delete-button token arrives.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is missing, so such broadcasts fall through to default
            // and are ignored.
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key",-1);
            switch (type) {
                case 22:
                    final String emoji = intent.getStringExtra("emoj");
                    final String emojiId = intent.getStringExtra("id");
                    // The "[del_btn_nor]" token acts as a backspace and goes to
                    // EditTextUtil.deleteText. Any other token is rendered as an image.
                    if(! emoji.equals("[del_btn_nor]")){
                        // The bitmap is decoded on a pool thread. The insertion is posted to
                        // toastHandler so the EditText is only touched on the main thread.
                        ThreadUtil.getInstance(getApplicationContext())
                                .getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bm = BitmapUtil.ReadBitMap(getApplicationContext(),
                                        ResourceUtil.getInstance(MeTalkExploreDetailActivity.this).getMipMapId(emojiId));
                                ImageSpan imageSpan = new ImageSpan(
                                        MeTalkExploreDetailActivity.this, bm);
                                final SpannableString spannableString = new SpannableString(
                                        emoji);
                                // The span covers the whole token text. For a 7-character token it
                                // spans 0 to 7, so the text is drawn as one image, while the
                                // underlying string keeps the token for sending.
                                spannableString.setSpan(imageSpan, 0,
                                        emoji.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                toastHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentEdit.getText()
                                                .insert(commentEdit
                                                        .getSelectionStart(),
                                                        spannableString);
                                    }
                                });
                            }
                        });
                    }else{
                        EditTextUtil.deleteText(commentEdit);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();

    /**
     * Fetches the item's detail for exploreItem.exploreId. Only isLike and isCollect are used from
     * the response, to refresh both icons. Errors are just logged, so the states stay at -1.
     */
    private void loadDetail(){
        APIService.get(new rx.Observer<GetExploreResponse>(){

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(" >>>> " + throwable.getMessage());
                    }

                    @Override
                    public void onNext(GetExploreResponse response) {
                        LogUtil.e(">>> " + new Gson().toJson(response));
                        // A code of 200 means success. Other codes are shown through
                        // ErrorCodeUtil's message mapping, and a null response shows the generic
                        // connection failure text.
                        if(response != null && response.code == 200){
                            likeState = response.isLike;
                            collectState = response.isCollect;
                            updateLikeIcon();
                            updateCollectIcon();
                        }else if(response != null){
                            Toast.makeText(getApplicationContext(), ErrorCodeUtil.getErrorMsg(response.code, response.msg, getApplicationContext()), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(), R.string.conect_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, exploreItem.exploreId);
    }

    /**
     * Keeps characters 8 through 23 of the MD5 string, which is 16 characters. If hashing or the
     * substring throws, for example on a digest shorter than 24 characters, the exception is
     * swallowed and the input string is returned unchanged.
     */
    public static String md5Token(String token){
        try{
            token = StringUtils.md5(token).substring(8,24);
        }catch (Exception e){

        }
        return token;
    }

    /**
     * A state of 0 shows the normal thumb. Any other value, including the initial -1, shows the
     * pressed one.
     */
    private void updateLikeIcon(){
        if(likeState == 0){
            likeIcon.setImageResource(R.mipmap.icon_thump_up_normal);
        }else{
            likeIcon.setImageResource(R.mipmap.icon_thump_up_pressed);
        }
    }

    /**
     * Follows the same rule as updateLikeIcon: 0 shows the normal icon, and anything else shows
     * the pressed icon.
     */
    private void updateCollectIcon(){
        if(collectState == 0){
            collectIcon.setImageResource(R.mipmap.icon_collection_normal);
        }else{
            collectIcon.setImageResource(R.mipmap.icon_collection_pressed);
        }
    }

    /**
     * Sends the item id, type "1", the whole item as JSON, its subject and its image. collectState
     * becomes 1 only on code 200. On a network error the dialog is dismissed and the state is left
     * untouched.
     */
    private void addCollection(){
        showDialog();
        APIService.addCollection(new rx.Observer<CollectResponse>(){

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(CollectResponse response) {
                        dismissDialog();
                        if(response.code == 200){
                            collectState = 1;
                            updateCollectIcon();
                        }else{
                            toast(response);
                        }
                    }
                }, exploreItem.exploreId, "1", new Gson().toJson(exploreItem), exploreItem.subject, exploreItem.images, "");
    }

    /**
     * Removes the collection for the item with type "1". collectState drops to 0 only when the
     * server answers 200.
     */
    private void removeCollection(){
        showDialog();
        APIService.delCollection(new rx.Observer<BaseModel>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseModel response) {
                        dismissDialog();
                        if(response.code == 200){
                            collectState = 0;
                            updateCollectIcon();
                        }else{
                            toast(response);
                        }
                    }
                }, exploreItem.exploreId, "1");
    }

    /**
     * Both start at -1 until loadDetail succeeds. The toggles test for == 0, so a tap made before
     * the state loads sends the remove request.
     */
    int likeState = -1;
    int collectState = -1;

    /**
     * Sets likeState to 1 only on a 200 answer. Any other code is shown through the base class's
     * toast.
     */
    private void addLike(){
        showDialog();
        APIService.add(new rx.Observer<BaseModel>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseModel response) {
                        dismissDialog();
                        if(response.code == 200){
                            likeState = 1;
                            updateLikeIcon();
                        }else{
                            toast(response);
                        }
                    }
                }, exploreItem.exploreId);
    }

    /**
     * Clears likeState to 0 only on a 200 answer. A network error only hides the loading dialog.
     */
    private void removeLike(){
        showDialog();
        APIService.del(new rx.Observer<BaseModel>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseModel response) {
                        dismissDialog();
                        if(response.code == 200){
                            likeState = 0;
                            updateLikeIcon();
                        }else{
                            toast(response);
                        }
                    }
                }, exploreItem.exploreId);
    }

    /**
     * Keeps everything up to and including the last '/' and replaces the final path segment with
     * shareToken. For example, "a/b/77" becomes "a/b/" + token. If there is no '/', lastIndexOf
     * gives -1, so the result is the token alone.
     */
    public String buildShareUrl(String url){
        return url.substring(0, url.lastIndexOf("/") + 1) + shareToken;
    }

    /**
     * Called on a pool thread from the WebView download listener. The file name is the URL segment
     * after the last '/', and it is appended directly to filePath, so filePath must end with a
     * separator.
     */
    public void downloadFile(final String strUrl, final String filePath) {
        String fileName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
        try {
            URL url = new URL(strUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            // An unknown (-1) or zero content length throws here. The catch below then only
            // dismisses the loading dialog, and no file is written.
            if (conn.getContentLength() <= 0) {
                throw new RuntimeException("文件大小 ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            } else {
                File rootFile = new File(filePath);
                final File myFile = new File(filePath + fileName);
                // Creates the target folder tree on first use. An existing file with the same name
                // is overwritten by the stream opened below.
                if (!rootFile.exists()) {

                    rootFile.mkdirs();
                }
                if (!myFile.exists()) {
                    myFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(filePath + fileName);
                byte buf[] = new byte[1024];
                long downLoadFileSize = 0;

                // Copies in 1 KB chunks until read returns -1. At that point it closes the loading
                // dialog on the main thread and hands the saved path to fileHandler as message 2,
                // which offers to open the file.
                do {

                    int numread = is.read(buf);

                    if (numread == -1) {
                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                        });
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = myFile.getPath();
                        fileHandler.sendMessage(msg);
                        break;
                    }
                    fos.write(buf, 0, numread);
                    downLoadFileSize += numread;

                } while (true);
                is.close();
            }
        } catch (Exception e) {
            // Any failure in the connect, read or write steps ends up here. The loading dialog is
            // dismissed on the main thread, and the user gets no other notice.
            toastHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }
    @Override
    protected void initData() {
        super.initData();
        Bundle params = getIntent().getExtras();
        if(params != null){
            exploreItem = (ExploreItemModel) params.getSerializable("explore");
        }
        LogUtil.e(">>>> " + new Gson().toJson(exploreItem));
        if(exploreItem != null){
            loadDetail();
        }
        ShareSDK.initSDK(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_explore_detail);
        IntentFilter intentFilter = new IntentFilter(
                "mqtt_broadcast_pridania_intent_filter");
        // From API 33 (TIRAMISU) a runtime-registered receiver must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED keeps it from receiving broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
        // Gives the token an initial value before any share path replaces it.
        shareToken = md5Token("" + System.currentTimeMillis());
        titleView = (TopView) findViewById(R.id.titleView);
        keyLayout = (RelativeLayout) findViewById(R.id.keylayout);
        bottomBar = (Comment_botton)findViewById(R.id.botton);
        commentEdit = (EmojiconEditText) bottomBar.findViewById(R.id.edit);

        titleView.setLeftImage(R.drawable.metalk_back_selector);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        titleView.setMiddleContent(getResources().getString(R.string.details_other));
        webView = (ObservableWebView) findViewById(R.id.webView);
        settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page. Pinch zoom is allowed without
        // on-screen zoom buttons, and the wide viewport with overview mode fits the page to the
        // screen width.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);

        getWindow().setSoftInputMode(39);
        KeyBoardUtil.hideSoftKeyboard(this);
        // For example, webUrl "x/y" and user id 42 give "x/y/metalk/42".
        pageUrl =  exploreItem.webUrl + "/metalk/" + myUserId;
        // Lets the user close the loading dialog with back or an outside tap, since the dialog is
        // otherwise closed only when the page finishes loading or a download ends.
        if(mLoadingDialog != null) {
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(true);
        }
        webView.setScrollViewCallbacks(new ObservableWebView.ObservableScrollViewCallbacks() {

            private final float threshold = 200;

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll,
                          boolean dragging) {

            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableWebView.ScrollState scrollState) {

            }

        });
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, and Activity.setProgress expects 0 to
                // 10000, hence the factor of 100.
                setProgress(newProgress * 100);
            }
        };
        // Shows the loading dialog when a page starts loading and dismisses it when the page
        // finishes.
        viewClient = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MeTalkExploreDetailActivity.this);
                builder.setMessage(getString(R.string.the_website_you_visited_may_compromise_security_safety_do_you_still_want_to_continue));
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                else if(url.startsWith("http:") || url.startsWith("https:") ) {
                    return false;
                }
                else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }



                return true;
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        webView.loadUrl(pageUrl);
        // The download runs on a pool thread. The loading dialog is shown first through
        // toastHandler on the main thread. The target folder is the memo path for the stored user
        // id plus md5Token(url), so the same URL always lands in the same folder.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, final long contentLength) {
                ThreadUtil.getInstance(MeTalkExploreDetailActivity.this)
                        .getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {

                        toastHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                                    mLoadingDialog.show();
                                }
                            }
                        });
                        // 下载文件
                        downloadFile(url, LibIOUtil.getMemoPath(mContext,
                                SharedPrefsHelper.getValue(
                                        "userId", ""))
                                + MeTalkExploreDetailActivity.md5Token(url) + "/");


                    }
                });
            }
        });
        // onSendMessage is the last step of the comment-share flow started by shareToDynamic. It
        // stores the text, takes a fresh token and reports the share as "metalkzone". The bar's
        // back action closes the activity.
        bottomBar.setIMBottomViewInterface(new Comment_botton.EVENTBottomViewInterface() {

            @Override
            public void onSendMessage(String message) {
                // 发送消息
                commentText = message;
                shareToken = md5Token("" + System.currentTimeMillis());
                shareMoreDialog.dismiss();
                reportShare("metalkzone");
            }


            @Override
            public void onBackPressed() {
                MeTalkExploreDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        keyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private boolean keyboardOpen;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        keyLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = keyLayout.getRootView().getHeight();
                        // The height difference is the root view height minus the visible frame,
                        // with the status bar subtracted below. For example, root 1920 and visible
                        // 1000 give 920, and a status bar of 63 brings it to 857.
                        int heightDiff = screenHeight - (r.bottom - r.top);
                        // 获取状态栏高度 
                        int resourceId = getResources().getIdentifier(
                                "status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            heightDiff = heightDiff
                                    - getResources()
                                    .getDimensionPixelSize(
                                            resourceId);
                        }
                        // Any difference over 100 px is remembered as the keyboard height.
                        if (heightDiff > 100) { // if more than 100 pixels, its
                            // probably a keyboard...
                            keyboardHeight = heightDiff;
                        }

                        if (lastKeyboardHeight != heightDiff) {
                            // A difference below 10 px counts as the keyboard being closed. This
                            // only matters if it was open before: if panelVisible is set, the
                            // emoji panel is shown in the keyboard's place; otherwise a panel that
                            // is not GONE is hidden along with the whole bar.
                            if (heightDiff < 10) {
                                if (keyboardOpen) {
                                    if (bottomBar
                                            .getExpressionPanelVisibility() == View.VISIBLE
                                            || bottomBar
                                            .getExpressionPanelVisibility() == View.INVISIBLE) {

                                        if (bottomBar.panelVisible) {
                                            bottomBar.showPanel();
                                        } else {
                                            if (bottomBar
                                                    .getExpressionPanelVisibility() != View.GONE) {
                                                bottomBar
                                                        .hideExpressionPanel();
                                                bottomBar
                                                        .setVisibility(View.GONE);
                                            }
                                        }

                                        keyboardOpen = false;
                                        keyboardShown = false;
                                        bottomBar.setKeybordState(false);
                                    }

                                }
                            }

                            // The keyboard counts as open only when both the stored height and the
                            // current difference exceed a third of the screen. On a 1920 px screen
                            // the threshold is 640, so 857 passes. The emoji panel then takes the
                            // keyboard's height, so switching between them keeps the layout the
                            // same.
                            if (keyboardHeight > screenHeight / 3
                                    && heightDiff > screenHeight / 3) {
                                keyboardOpen = true;
                                if (bottomBar != null) {
                                    bottomBar
                                            .setPanelHeight(keyboardHeight);
                                }
                                keyboardShown = true;
                                bottomBar.setKeybordState(true);
                            }

                        }
                        // Updated on every pass, including passes where nothing changed, so the
                        // next pass compares against this layout.
                        lastKeyboardHeight = heightDiff;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an add request when collectState is 0 and a remove request for any other value. The
     * icon changes only after the server confirms.
     */
    public void onCollection(View view){
        if(collectState == 0){
            addCollection();
        }else{
            removeCollection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mqttReceiver);
        webView.removeAllViews();
        webView.destroy();
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        ShareSDK.stopSDK();
    }

    /**
     * Builds a new share dialog each time. The listener is attached after show, and each action
     * dismisses the dialog itself.
     */
    public void onForward(View view){
        shareMoreDialog = new SharemoredialogNew(
                mContext);
        shareMoreDialog.show();
        shareMoreDialog.setListener(new SharemoredialogNew.SharemoredialogListner() {

            @Override
            public void shareToQq() {
                // The token is renewed first, so the title link built below and the token sent by
                // reportShare match. reportShare is called as soon as share() returns, not from
                // the platform's result callback.
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(exploreItem.subject);
                sp.setText(exploreItem.content);
                sp.setImageUrl(exploreItem.images);
                sp.setTitleUrl(buildShareUrl(exploreItem.webUrl)); // 标题的超链接
                Platform qq = ShareSDK.getPlatform(cn.sharesdk.tencent.qq.QQ.NAME);
                qq.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                qq.share(sp);
                reportShare("qq");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToQqZone() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(exploreItem.subject);
                sp.setTitleUrl(buildShareUrl(exploreItem.webUrl)); // 标题的超链接
                // QZone gets the subject as its text, where QQ gets the content. The site fields
                // are sent empty.
                sp.setText(exploreItem.subject);
                sp.setImageUrl(exploreItem.images);
                sp.setSite("");
                sp.setSiteUrl("");

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                qzone.share(sp);
                reportShare("qzone");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToWechat() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                // WeChat and WeChat Moments are sent as webpage shares whose URL is the token
                // link. Both are reported under the channel "weixinzone".
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(exploreItem.subject);
                sp.setText(exploreItem.content);
                sp.setUrl(buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                weixin.share(sp);
                reportShare("weixinzone");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToWechatMoments() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(exploreItem.subject);
                sp.setText(exploreItem.content);
                sp.setUrl(buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);
                Platform wxmoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wxmoments.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享

                wxmoments.share(sp);
                reportShare("weixinzone");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToWeibo() {

                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The subject and the link are joined with no separator.
                sp.setText(exploreItem.subject
                        + buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);

                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                try {
                    // If the Weibo client is installed, its browser-share action is started before
                    // the SDK share. Any exception from that step is printed, and the SDK share
                    // still goes ahead.
                    if (sina.isClientValid()) {
                        Intent intent = new Intent();
                        intent.setAction("com.sina.weibo.action.browser.share");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sina.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                sina.SSOSetting(false);
                LogUtil.e("=====fenxiang===>" + buildShareUrl(exploreItem.webUrl));
                sina.share(sp);
                reportShare("weibo");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToFacebook() {
                shareToken = md5Token("" + System.currentTimeMillis());
                // The Facebook dialog opens only if it can show link content, but reportShare runs
                // either way.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(exploreItem.subject)
                            .setContentDescription("")
                            .setContentUrl(Uri.parse(buildShareUrl(exploreItem.webUrl)))
                            .setImageUrl(Uri.parse(exploreItem.images))
                            .build();
                    shareDialog.show(content);
                }
                reportShare("facebook");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToTwitter() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                // Twitter gets only text: the subject joined directly to the token link.
                sp.setText(exploreItem.subject
                        + buildShareUrl(exploreItem.webUrl));
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                twitter.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                twitter.SSOSetting(false);
                twitter.share(sp);
                reportShare("twitter");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToLine() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                // Line gets only text, the subject joined to the token link. onComplete shows no
                // toast for Line.
                sp.setText(exploreItem.subject
                        + buildShareUrl(exploreItem.webUrl));
                Platform line = ShareSDK.getPlatform(Line.NAME);
                line.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                line.share(sp);
                reportShare("line");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToLinkedin() {
                // LinkedIn gets the title, an empty text, the token link as the title link and the
                // image.
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setComment("1");
                sp.setTitle(exploreItem.subject);
                sp.setText("");
                sp.setTitleUrl(buildShareUrl(exploreItem.webUrl)); // 标题的超链接
                sp.setImageUrl(exploreItem.images);
                Platform linkedin = ShareSDK.getPlatform(LinkedIn.NAME);
                linkedin.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                linkedin.SSOSetting(false);
                linkedin.share(sp);
                reportShare("linkedin");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToKakaotalk() {
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                // KakaoTalk gets the subject, a space and the token link as text. It is reported
                // under the channel "kakaostory", the same as the KakaoStory path below.
                sp.setText(exploreItem.subject
                        + " "
                        + buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);
                sp.setTitle(exploreItem.subject);
                sp.setSite("MeTalk");
                Platform talk = ShareSDK.getPlatform(KakaoTalk.NAME);
                talk.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                talk.SSOSetting(false);
                talk.share(sp);
                reportShare("kakaostory");
                shareMoreDialog.dismiss();
            }

            @Override
            public void shareToKakaostory() {
                // Builds the same parameters as the KakaoTalk path. onComplete shows no toast for
                // KakaoStory.
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(exploreItem.subject
                        + " "
                        + buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);
                sp.setTitle(exploreItem.subject);
                sp.setSite("MeTalk");
                Platform story = ShareSDK.getPlatform(KakaoStory.NAME);
                story.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                story.SSOSetting(false);
                story.share(sp);
                reportShare("kakaostory");
                shareMoreDialog.dismiss();
            }

            // Uses the current shareToken without renewing it and does not call reportShare. The
            // item is wrapped as a type-1 shared message in a one-element list and passed in the
            // "baseMsgBeans" extra. The request code is 1, and onActivityResult only calls super.
            @Override
            public void shareToFriend() {
                shareMoreDialog.dismiss();
                Intent sendIntent = new Intent(
                        MeTalkExploreDetailActivity.this,
                        MeTalkForwardActivity.class);
                SharedBodyBean shareBean = new SharedBodyBean();
                shareBean.id = exploreItem.exploreId;
                shareBean.type = 1;
                shareBean.url = exploreItem.images;
                shareBean.title = exploreItem.subject;
                shareBean.from = "";
                shareBean.content = buildShareUrl(exploreItem.webUrl);
                shareBean.userId = exploreItem.userId;
                SharedMsgBean msg = new SharedMsgBean(shareBean);
                List<SharedMsgBean> bodyBeans = new ArrayList<SharedMsgBean>();
                bodyBeans.add(msg);
                sendIntent.putExtra("baseMsgBeans", (Serializable) bodyBeans);
                startActivityForResult(sendIntent, 1);
            }

            // Opens the comment bar, focuses the edit box and raises the keyboard. The share is
            // reported later, when the bar's onSendMessage fires. Posting to the handler lets this
            // run after the dialog has been dismissed.
            @Override
            public void shareToDynamic() {
                shareMoreDialog.dismiss();
                toastHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomBar.setVisibility(View.VISIBLE);

                        commentEdit.performClick();
                        commentEdit.setFocusable(true);
                        commentEdit.setFocusableInTouchMode(true);
                        commentEdit.requestFocus();
                        KeyBoardUtil.showSoftKeyboard(MeTalkExploreDetailActivity.this);
                    }
                });
            }

            // Copies the raw webUrl, not the token link, so no token is generated here.
            @Override
            public void copyLink() {
                shareMoreDialog.dismiss();
                clipboard.setText(exploreItem.webUrl);
                Toast.makeText(MeTalkExploreDetailActivity.this,
                        getResources().getString(R.string.copy_succ), Toast.LENGTH_LONG)
                        .show();

            }

            // Reloads the current page, which triggers onPageStarted and shows the loading dialog
            // again.
            @Override
            public void refresh() {
                shareMoreDialog.dismiss();
                webView.reload();
            }

            // Opens the report screen with type "4", the author's user id and the item id.
            @Override
            public void report() {
                shareMoreDialog.dismiss();
                Intent intent = new Intent(MeTalkExploreDetailActivity.this, DynamicJuBaoActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("beenComplainedUser", exploreItem.userId);
                intent.putExtra("accordingId", exploreItem.exploreId);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the channel, the current commentText, the item and author ids, the last segment of
     * webUrl (for example "77" from "a/b/77"), the token, the subject, the token link and the
     * image.
     */
    public void reportShare(final String channel){
        showDialog();
        APIService.share(new rx.Observer<BaseModel>(){

                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(BaseModel response) {
                        // The success toast is shown for any response, whatever its code. Only the
                        // "metalkzone" channel also clears the comment box, hides the bar and
                        // closes the keyboard.
                        toast(getResources().getString(R.string.ssdk_oks_share_completed));
                        if("metalkzone".equals(channel)){
                            commentEdit.setText("");
                            bottomBar.setVisibility(View.GONE);
                            KeyBoardUtil.hideSoftKeyboard(MeTalkExploreDetailActivity.this);
                        }
                    }
                }, channel, commentText, exploreItem.exploreId, exploreItem.userId, exploreItem.webUrl.substring(exploreItem.webUrl.lastIndexOf("/")+1), shareToken, exploreItem.subject, buildShareUrl(exploreItem.webUrl), exploreItem.images);
    }

    /**
     * Handles share results from the ShareSDK platforms; the Facebook dialog reports through its
     * own callback. Failures show the "sharing failed" toast, except for one Weibo retry.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            // A Weibo error whose message contains "21332" is retried once with a fresh token and
            // the same parameters. The flag is cleared first and is never set back in the shown
            // code, so this activity instance retries at most once.
            if(weiboRetryEnabled && platform.getName().equals(SinaWeibo.NAME) && throwable.getMessage().contains("21332")){
                weiboRetryEnabled = false;
                shareToken = md5Token("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(exploreItem.subject
                        + buildShareUrl(exploreItem.webUrl));
                sp.setImageUrl(exploreItem.images);

                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                try {
                    if (sina.isClientValid()) {
                        Intent intent = new Intent();
                        intent.setAction("com.sina.weibo.action.browser.share");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sina.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                sina.SSOSetting(false);
                sina.share(sp);
                reportShare("weibo");
                shareMoreDialog.dismiss();
            }else{
                // Message 6 makes toastHandler show the "sharing failed" text on the main thread.
                Message msg = new Message();
                msg.what = 6;
                msg.obj = throwable.getMessage();
                toastHandler.sendMessage(msg);
            }
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            // Line and KakaoStory get no success toast. For other platforms the toast is posted
            // through toastHandler so it shows on the main thread.
            if (!platform.getName().equals(Line.NAME) && !platform.getName().equals(KakaoStory.NAME)) {
                toastHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MeTalkExploreDetailActivity.this,
                                getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_LONG)
                                .show();

                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {

        }
    };
    /**
     * Allows one Weibo retry. Cleared on first use.
     */
    boolean weiboRetryEnabled = true;
    /**
     * Built during field initialisation, so it uses the looper of the thread that creates the
     * activity. What 1, 2, 3 and 4 all show "sharing succeeded", 5 shows "cancel" and 6 shows
     * "sharing failed". Other values are ignored.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MeTalkExploreDetailActivity.this,
                            getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 5:
                    Toast.makeText(MeTalkExploreDetailActivity.this,
                            getResources().getString(R.string.cancel), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 6:
                    Toast.makeText(MeTalkExploreDetailActivity.this,
                            getResources().getString(R.string.sharing_failed), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:
                    Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.sharing_succeeded),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.sharing_succeeded),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MeTalkExploreDetailActivity.this, getResources().getString(R.string.sharing_succeeded),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends an add-like request when likeState is 0 and a remove request for any other value,
     * including -1 before the state has loaded.
     */
    public void onThumpUp(View view){
        if(likeState == 0){
            addLike();
        }else{
            removeLike();
        }
    }

    /**
     * Gets message 2 from downloadFile, with the saved path in obj. It asks the user whether to
     * open the file; returning false does not stop the message from being handled further.
     */
    Handler fileHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    final File file = new File((String) msg.obj);
                    MyAlertDialog dialog = new MyAlertDialog(MeTalkExploreDetailActivity.this, R.style.my_dialog);
                    dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.explore_download_tips), false, false);
                    dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int flag) {
                            // A flag of 1 means the user accepted. The file is then opened with
                            // ACTION_VIEW in a new task.
                            if (flag == 1) {
                                String f = file.getPath();
                                // The path is lowercased so upper-case extensions, such as
                                // "REPORT.PDF", still match the checks below.
                                f=f.toLowerCase();
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Only doc/docx, xls/xlsx, ppt/pptx and pdf get a data URI and
                                // MIME type. Any other extension leaves the intent with no data or
                                // type.
                                if (f.endsWith("doc") || f.endsWith("docx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/msword");
                                }
                                else if (f.endsWith("xls") || f.endsWith("xlsx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                                }
                                else if (f.endsWith("ppt") || f.endsWith("pptx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                                }
                                else if (f.endsWith("pdf")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                }
                                // A failure to start a viewer, for example when no app handles the
                                // intent, is only logged.
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    LogUtil.e(" >>>> " + e.getMessage());
                                }
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
}
