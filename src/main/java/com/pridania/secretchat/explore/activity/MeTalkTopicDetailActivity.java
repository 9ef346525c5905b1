/*
 * Shows one topic's web page inside a JavaScript-bridged WebView and wraps it with native actions:
 * commenting and replying, toggling a collection flag, sharing to several platforms or to in-app
 * chats, and downloading files the page links to. initData reads the topic model from the intent
 * extras and fetches the like and collect flags. initView reads that model to build the page
 * address, so initData must already have run. The fields commentMode and commentId decide what the
 * comment bar sends. Background work returns to the main thread through uiHandler and fileHandler,
 * and a local broadcast receiver inserts emoji into the comment box.
 */
package com.pridania.secretchat.explore.activity;

import android.annotation.SuppressLint;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareExplorModel;
import com.pridania.secretchat.beans.explore.CollectResponse;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.beans.explore.GetExploreResponse;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.common.view.Comment_botton;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicPublisher;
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
import com.pridania.secretchat.framework.service.beans.SharedMsgBean;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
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
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;

/**
 * 主题详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class MeTalkTopicDetailActivity extends MeTalkScreenLockActivity{

    TopView titleView;
    BridgeWebView webView;
    BridgeWebViewClient bridgeWebViewClient;
    WebSettings webSettings;
    WebChromeClient webChromeClient;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    ImageView likeImage, collectImage;
    /**
     * Reset before each platform share to the 16-character md5Short of the current time in
     * milliseconds; initView gives it a first value.
     */
    String shareId;

    /**
     * Deserialized from the "explore" extra; initView, the share actions and the collection calls
     * read it without a null check, so it must be present.
     */
    ExploreTopModel topModel;
    /**
     * Set to webUrl + "/metalk/" + myUserId; for base "B" and user "u1" this is "B/metalk/u1".
     */
    String pageUrl = "";
    /**
     * Both flags stay at -1 until the detail response copies the server values; updateCollectIcon
     * and onCollection treat -1 like any non-zero value, that is, as collected.
     */
    int isLike = -1;
    int isCollect = -1;

    /**
     * Built as the activity is constructed, so it is tied to that thread's looper. Messages that
     * downloadFile sends from a pool thread are therefore handled there.
     */
    Handler fileHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // downloadFile sends what 2 with the saved file's absolute path in obj.
                case 2:
                    final File file = new File((String) message.obj);
                    MyAlertDialog builder = new MyAlertDialog(MeTalkTopicDetailActivity.this, R.style.my_dialog);
                    builder.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.explore_download_tips), false, false);
                    builder.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                        @Override
                        public void onClick(int id) {
                            // Button id 1 is the confirming choice; any other id closes the prompt
                            // without opening the file.
                            if (id == 1) {
                                String filePath = file.getPath();
                                // Lowercasing lets the suffix checks ignore case; "Report.PDF"
                                // becomes "report.pdf" and matches "pdf".
                                filePath = filePath.toLowerCase();
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                // Added so the viewer activity can start in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // "docx" does not end with "doc", so each extension is checked on
                                // its own. Any extension not listed leaves the intent with no data
                                // or type.
                                if (filePath.endsWith("doc") || filePath.endsWith("docx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/msword");
                                } else if (filePath.endsWith("xls") || filePath.endsWith("xlsx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                                } else if (filePath.endsWith("ppt") || filePath.endsWith("pptx")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                                } else if (filePath.endsWith("pdf")) {
                                    intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                }
                                // startActivity throws when no installed app accepts the intent;
                                // the error is only logged and the dialog closes.
                                try {
                                    MeTalkTopicDetailActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtil.e(" >>>> " + e.getMessage());
                                }
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards as well; this Handler does
            // not override it.
            return false;
        }
    });


    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topModel = (ExploreTopModel) bundle.getSerializable("explore");
        }
        // Serializes the model even when it is null, which logs the text "null".
        LogUtil.e(">>>> " + new Gson().toJson(topModel));
        if (topModel != null) {
            loadDetail();
        }
        ShareSDK.initSDK(this);

        // The Facebook SDK is initialized with the application context before the callback manager
        // and share dialog are created below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The result of the Facebook share dialog is turned into a toast: cancelled, failed or
        // completed.
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
                Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                handleShareResult((Sharer.Result) o);
            }
            private void handleShareResult(Sharer.Result result) {
                Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for the topic by topicId. A 200 reply copies isLike and isCollect and
     * refreshes the collect icon. A null reply shows a connection-failure toast, and any other
     * code shows the server's message. A transport error is only logged.
     */
    private void loadDetail() {
        APIService.get(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(" >>>> " + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleExploreResponse((GetExploreResponse) o);
            }

            private void handleExploreResponse(GetExploreResponse response) {
                LogUtil.e(">>> " + new Gson().toJson(response));
                if (response == null) {
                    toast(R.string.conect_fail);
                } else {
                    if (response.code == 200) {
                        isLike = response.isLike;
                        isCollect = response.isCollect;
                        onDataLoaded();
                        updateCollectIcon();
                    } else { // 获取失败
                        toast(response);
                    }
                }
            }
        }, topModel.topicId);
    }

    /**
     * Called from the detail response after the flags are stored and before the icon refresh; its
     * body is empty.
     */
    private void onDataLoaded() {

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_topic_detail);
        IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it. onDestroy unregisters it, and that call needs this registration to
        // have happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mqttReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mqttReceiver, intentFilter);
        }
        shareId = md5Short("" + System.currentTimeMillis());
        titleView = (TopView) findViewById(R.id.titleView);
        // keyLayout is the view that the global-layout listener in initWidgetActions measures to
        // find the keyboard height.
        keyLayout = (RelativeLayout) findViewById(R.id.keylayout);
        commentBottom = (Comment_botton)findViewById(R.id.botton);
        commentEditText = (EmojiconEditText)commentBottom.findViewById(R.id.edit);
        titleView.setLeftImage(R.drawable.metalk_back_selector);

        likeImage = (ImageView)findViewById(R.id.iv_like);
        collectImage = (ImageView)findViewById(R.id.iv_collect);
        // Used later by copyLink to put the topic link on the clipboard.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        titleView.setMiddleContent(getResources().getString(R.string.details_other));
        // The "later" label is shown unless the caller passes history=false. The right-click
        // handler below opens PastTopicListActivity either way.
        boolean isHistory = getIntent().getBooleanExtra("history", true);
        if (isHistory) {
            titleView.setRightContent(getString(R.string.later));
        }
        webView = (BridgeWebView) findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true); // 启用HTML5 DOM存储
        webSettings.setUseWideViewPort(true);
        // The app cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored in the private "cache"
        // directory given just below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 可以根据网络连接情况设置缓存模式
        getWindow().setSoftInputMode(39);
        KeyBoardUtil.hideSoftKeyboard(this);


        // Reads topModel without a check, so initData must already have set it.
        pageUrl = topModel.webUrl + "/metalk/" + myUserId;

        // Lets the user dismiss the loading dialog by back or by an outside tap if a page load
        // stalls.
        if (mLoadingDialog != null) {
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(true);
        }


        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Window progress runs from 0 to 10000 while WebView reports 0 to 100, so it is
                // scaled by 100; 45 percent becomes 4500.
                MeTalkTopicDetailActivity.this.setProgress(newProgress * 100);
            }
        };

        bridgeWebViewClient = new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                           SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MeTalkTopicDetailActivity.this);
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
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    if (url.startsWith("http:") || url.startsWith("https:") ) {
                        return false;
                    }
                    // Otherwise allow the OS to handle it
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch(Exception e) {

                    }
                }
                return true;
            }
        };
        
        webView.setWebChromeClient(webChromeClient);
        // This is the client the WebView actually uses. Each override calls the bridge superclass
        // first so the bridge keeps working, then shows or hides the shared loading dialog.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissDialog();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is handed to the system as ACTION_VIEW. http and https return false
                // so the page loads inside the WebView. Other schemes are tried as an external
                // intent with failures ignored, and then the bridge client's own handling gives
                // the final answer.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    LogUtil.e("=====url=====>" + url);
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    }

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The page calls this handler with JSON such as {"commentId":"42"}. commentId is stored
        // and mode 2 is set, so the next send from the comment bar becomes a reply to that
        // comment. optString gives "" when the key is absent, and malformed JSON is silently
        // ignored.
        webView.registerHandler("testReplayCommentCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.e("========data=====commentId==>"+data);
                try {
                    JSONObject object = new JSONObject(data);
                    commentId = object.optString("commentId");
                    LogUtil.e("====commentId------>"+commentId);
                    commentMode = 2;
                    commentBottom.setVisibility(View.VISIBLE);
                    // The click, focus flags and requestFocus all run before the keyboard is
                    // shown, so the keyboard attaches to this field.
                    commentEditText.performClick();
                    commentEditText.setFocusable(true);
                    commentEditText.setFocusableInTouchMode(true);
                    commentEditText.requestFocus();
                    KeyBoardUtil.showSoftKeyboard(MeTalkTopicDetailActivity.this);
                } catch (Exception e) {

                }
            }
        });
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The stored login token goes as a header on this initial page request only. When no token
        // is saved, the value from SharedPrefsHelper's default is sent.
        extraHeaders.put("token", SharedPrefsHelper.getValue("token", ""));
        webView.loadUrl(pageUrl, extraHeaders);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String s1, String s2, String s3, long l) {
                // The download blocks on network I/O, so it runs on the shared pool. Only the
                // loading dialog is shown through uiHandler on the main thread.
                ThreadUtil.getInstance(MeTalkTopicDetailActivity.this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                                    mLoadingDialog.show();
                                }
                            }
                        });
                        // Each URL gets its own folder, named with the 16-character md5Short of
                        // the URL, under the user's memo path, so identical file names from
                        // different URLs do not overwrite each other.
                        downloadFile(url, LibIOUtil.getMemoPath(mContext, SharedPrefsHelper.getValue("userId", "")) + MeTalkTopicDetailActivity.md5Short(url) + "/");
                    }
                });
            }
        });

        commentBottom.setIMBottomViewInterface(new Comment_botton.EVENTBottomViewInterface() {
            @Override
            public void onBackPressed() {
                finish();
            }

            @Override
            public void onSendMessage(String msg) {
                //发送消息
                commentText = msg;
                if (commentMode == 1) {       //分享
                    DynamicShareExplorModel explorModel = new DynamicShareExplorModel();
                    explorModel.setContent(commentText);
                    // Type "14" and showType "0" are passed to the publisher as they are; the
                    // client id is the current time in milliseconds.
                    explorModel.setType("14");
                    explorModel.setShowType("0");
                    explorModel.setClientDynamicId("" + System.currentTimeMillis());
                    explorModel.setSubject(topModel.subject);
                    explorModel.setUrlContent(topModel.webUrl);
                    explorModel.setShareContent(topModel.topicId);
                    explorModel.setCover(topModel.images);
                    new DynamicPublisher().resend(explorModel);
                } else if (commentMode == 2) { //评论
                    sendComment();
                }
                commentBottom.hideExpressionPanel();
                commentBottom.setVisibility(View.GONE);
                KeyBoardUtil.hideSoftKeyboard(MeTalkTopicDetailActivity.this);
            }

        });

        titleView.setOnTopViewListener(new TopViewListener() {
            // The right action opens the past-topic list, and the left (back) action closes this
            // screen.
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);

                Intent intent = new Intent(MeTalkTopicDetailActivity.this, PastTopicListActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Kept on the listener instance, so it carries over between layout callbacks.
            private boolean keyboardVisible;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                keyLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = keyLayout.getRootView().getHeight();
                // Example: root height 2000 and visible frame 80..1200 give 2000 - 1120 = 880.
                // Subtracting an 80-pixel status bar leaves 800, which is above 100, so it is
                // stored as keyboardHeight.
                int heightDifference = screenHeight - (r.bottom - r.top);

                int resourceId = getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                // When the platform has no status_bar_height resource, the identifier is 0 and
                // nothing is subtracted.
                if (resourceId > 0) {
                    heightDifference -= getResources().getDimensionPixelSize(resourceId);
                }
                if (heightDifference > 100) {
                    keyboardHeight = heightDifference;
                }

                // Layout callbacks fire often, so work is done only when the measured difference
                // changes from the last one.
                if (previousKeyboardHeight != heightDifference) {
                    // A difference under 10 means the keyboard has just closed. If the bar's panel
                    // flag is set, the emoji panel takes the keyboard's place; otherwise the panel
                    // and the whole comment bar are hidden.
                    if (heightDifference < 10 && keyboardVisible
                            && (commentBottom.getExpressionPanelVisibility() == View.VISIBLE ||
                            commentBottom.getExpressionPanelVisibility() == View.INVISIBLE)) {
                        if (commentBottom.panelVisible) {
                            commentBottom.showPanel();
                        } else {
                            if (commentBottom.getExpressionPanelVisibility() != View.GONE) {
                                commentBottom.hideExpressionPanel();
                                commentBottom.setVisibility(View.GONE);
                            }
                        }
                        keyboardVisible = false;
                        keyboardShown = false;
                        commentBottom.setKeybordState(false);
                    }
                    // Both the remembered and the current height must exceed one third of the
                    // screen; with a 2000-pixel root, 800 qualifies because 2000 / 3 = 666.
                    if (keyboardHeight > screenHeight / 3
                            && heightDifference > screenHeight / 3) {
                        keyboardVisible = true;

                        if (commentBottom != null) {
                            // The emoji panel is given the keyboard's height.
                            commentBottom.setPanelHeight(keyboardHeight);
                        }

                        keyboardShown = true;
                        commentBottom.setKeybordState(true);
                    }
                }

                // Saved after both branches, so the next callback compares against this
                // measurement.
                previousKeyboardHeight = heightDifference;

            }
        };
        keyLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateCollectIcon() {
        // Only 0 shows the empty icon; 1 and the initial -1 both show the pressed icon.
        if (isCollect == 0) {
            collectImage.setImageResource(R.mipmap.icon_collection_normal);
        } else {
            collectImage.setImageResource(R.mipmap.icon_collection_pressed);
        }
    }

    public void onThumpUp(View view) {
        // An empty commentId makes the next comment a top-level comment rather than a reply. Mode
        // 2 sends it through sendComment.
        commentId = "";
        commentMode = 2;
        commentBottom.setVisibility(View.VISIBLE);
        commentEditText.performClick();
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        KeyBoardUtil.showSoftKeyboard(MeTalkTopicDetailActivity.this);
    }

    private void addCollection() {
        // Sends the topic id, the fixed kind "3", the whole model as JSON, the subject and the
        // image. Only a 200 reply sets isCollect to 1. The dialog is dismissed on both the reply
        // and error paths.
        showDialog();
        APIService.addCollection(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleCollectResponse((CollectResponse) o);
            }

            private void handleCollectResponse(CollectResponse response) {
                dismissDialog();
                if (response == null) {
                    toast(R.string.conect_fail);
                } else {
                    if (response.code == 200) {
                        isCollect = 1;
                        updateCollectIcon();
                    } else {
                        toast(response);
                    }
                }

            }
        }, topModel.topicId, "3", new Gson().toJson(topModel), topModel.subject, topModel.images, "");
    }

    private void removeCollection() {
        // Removes the collection entry for this topic id with kind "3". A 200 reply sets isCollect
        // to 0 and resets the icon; a transport error only closes the dialog.
        showDialog();
        APIService.delCollection(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleDelCollectionResponse((BaseModel) o);
            }

            private void handleDelCollectionResponse(BaseModel response) {
                dismissDialog();
                if (response == null) {
                    toast(R.string.conect_fail);
                } else {
                    if (response.code == 200) {
                        isCollect = 0;
                        updateCollectIcon();
                    } else {
                        toast(response);
                    }
                }
            }
        }, topModel.topicId, "3");
    }

    public void onCollection(View view) {
        // Toggles on the current flag: 0 adds, and any other value, including -1 before the detail
        // has loaded, removes.
        if (isCollect == 0) {
            addCollection();
        } else {
            removeCollection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mqttReceiver);
        webView.removeAllViews();
        webView.destroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        ShareSDK.stopSDK();
    }

    public void onForward(View view) {
        // A new dialog is made on each tap. Every platform action rebuilds shareId, routes the URL
        // through toShareUrl, and calls onShareComplete right after share() returns, before any
        // shareListener callback.
        moreShareDialog = new SharemoredialogNew(mContext);
        moreShareDialog.show();
        moreShareDialog.setListener(new SharemoredialogNew.SharemoredialogListner() {
            @Override
            public void shareToQq() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(topModel.subject);
                sp.setText(topModel.subject);
                sp.setImageUrl(topModel.images);
                // For QQ the link goes in the title URL, and the subject is used as both title and
                // text.
                sp.setTitleUrl(toShareUrl(topModel.webUrl));
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(shareListener); // 设置分享事件回调
                qq.share(sp);
                onShareComplete("qq");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToQqZone() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(topModel.subject);
                sp.setTitleUrl(toShareUrl(topModel.webUrl));
                sp.setText(topModel.subject);
                sp.setImageUrl(topModel.images);
                sp.setSite("");
                sp.setSiteUrl("");
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                qzone.share(sp);
                onShareComplete("qzone");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToWechat() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams wechat = new Platform.ShareParams();
                // SHARE_WEBPAGE sends a link card built from the subject, the URL and the cover
                // image.
                wechat.setShareType(Platform.SHARE_WEBPAGE);
                wechat.setTitle(topModel.subject);
                wechat.setText(topModel.subject);
                wechat.setUrl(toShareUrl(topModel.webUrl));
                wechat.setImageUrl(topModel.images);
                Platform weCharFavorite = ShareSDK.getPlatform(Wechat.NAME);
                weCharFavorite.setPlatformActionListener(shareListener); // 设置分享事件回调
                // 执行图文分享
                weCharFavorite.share(wechat);
                onShareComplete("weixinzone");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToWechatMoments() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams wechat = new Platform.ShareParams();
                wechat.setShareType(Platform.SHARE_WEBPAGE);
                wechat.setTitle(topModel.subject);
                wechat.setText(topModel.subject);
                wechat.setUrl(toShareUrl(topModel.webUrl));
                wechat.setImageUrl(topModel.images);
                Platform weCharFavorite = ShareSDK.getPlatform(WechatMoments.NAME);
                weCharFavorite.setPlatformActionListener(shareListener); // 设置分享事件回调
                weCharFavorite.share(wechat);
                onShareComplete("weixinzone");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToWeibo() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The text is the subject followed directly by the share URL, with no separator
                // between them.
                sp.setText(topModel.subject+ toShareUrl(topModel.webUrl));
                sp.setImageUrl(topModel.images);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                try {
                    // When the Weibo client is installed, its browser-share action is launched
                    // first; any exception is printed and the SDK share below still runs.
                    if (weibo.isClientValid()) {
                        Intent intent = new Intent();
                        intent.setAction("com.sina.weibo.action.browser.share");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                weibo.setPlatformActionListener(shareListener); // 设置分享事件回调
                weibo.SSOSetting(false); // 设置为false表示使用SSO授权方式
                LogUtil.e("=====fenxiang===>"+toShareUrl(topModel.webUrl));
                weibo.share(sp);
                onShareComplete("weibo");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToFacebook() {
                shareId = md5Short("" + System.currentTimeMillis());
                // The link content is built and shown only when the Facebook dialog can display
                // it, but onShareComplete is called either way.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(topModel.subject)
                            .setContentDescription("")
                            .setContentUrl(Uri.parse(toShareUrl(topModel.webUrl)))
                            .setImageUrl(Uri.parse(topModel.images))
                            .build();
                    shareDialog.show(content);
                }
                onShareComplete("facebook");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToTwitter() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams params = new Platform.ShareParams();
                // Like Weibo, the subject and URL are joined with no separator into the single
                // text field.
                params.setText(topModel.subject + toShareUrl(topModel.webUrl));
                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                twitter.setPlatformActionListener(shareListener);
                twitter.SSOSetting(false);
                twitter.share(params);
                onShareComplete("twitter");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToLine() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(topModel.subject + toShareUrl(topModel.webUrl));
                Platform line = ShareSDK.getPlatform(Line.NAME);
                line.setPlatformActionListener(shareListener);
                line.share(params);
                onShareComplete("line");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToLinkedin() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams params = new Platform.ShareParams();
                params.setComment("1");
                params.setTitle(topModel.subject);
                params.setText("");
                params.setTitleUrl(toShareUrl(topModel.webUrl));
                params.setImageUrl(topModel.images);
                Platform linkedin = ShareSDK.getPlatform(LinkedIn.NAME);
                linkedin.setPlatformActionListener(shareListener);
                linkedin.SSOSetting(false);
                linkedin.share(params);
                onShareComplete("linkedin");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToKakaotalk() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams params = new Platform.ShareParams();
                // The Kakao shares put a single space between the subject and the URL.
                params.setText(topModel.subject + " " + toShareUrl(topModel.webUrl));
                params.setImageUrl(topModel.images);
                params.setTitle(topModel.subject);
                params.setSite("MeTalk");
                Platform kakaotalk = ShareSDK.getPlatform(KakaoTalk.NAME);
                kakaotalk.setPlatformActionListener(shareListener);
                kakaotalk.SSOSetting(false);
                kakaotalk.share(params);
                onShareComplete("kakaostory");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToKakaostory() {
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams params = new Platform.ShareParams();
                params.setText(topModel.subject + " " + toShareUrl(topModel.webUrl));
                params.setImageUrl(topModel.images);
                params.setTitle(topModel.subject);
                params.setSite("MeTalk");
                Platform kakaostory = ShareSDK.getPlatform(KakaoStory.NAME);
                kakaostory.setPlatformActionListener(shareListener);
                kakaostory.SSOSetting(false);
                kakaostory.share(params);
                onShareComplete("kakaostory");
                moreShareDialog.dismiss();
            }

            @Override
            public void shareToFriend() {
                moreShareDialog.dismiss();
                // Opens the forward picker with one SharedMsgBean of type 3 under "baseMsgBeans",
                // as request code 1. The list is cast to Serializable so it can travel as an
                // extra.
                Intent intent = new Intent(MeTalkTopicDetailActivity.this, MeTalkForwardActivity.class);
                SharedBodyBean bean = new SharedBodyBean();
                bean.id = topModel.topicId;
                bean.type = 3;
                bean.url = topModel.images;
                bean.title = topModel.subject;
                bean.from = "";
                bean.content = toShareUrl(topModel.webUrl);
                bean.userId = topModel.userId;

                SharedMsgBean sharedMsgBean = new SharedMsgBean(bean);

                List<SharedMsgBean> list = new ArrayList<SharedMsgBean>();
                list.add(sharedMsgBean);

                intent.putExtra("baseMsgBeans", (Serializable) list);
                startActivityForResult(intent, 1);
            }

            @Override
            public void shareToDynamic() {
                moreShareDialog.dismiss();
                // Posted to uiHandler so the focus and keyboard steps run on a later main-loop
                // turn, after the dialog dismissal. Mode 1 makes the next send publish a share
                // post instead of a comment.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        commentMode = 1;
                        commentBottom.setVisibility(View.VISIBLE);
                        commentEditText.performClick();
                        commentEditText.setFocusable(true);
                        commentEditText.setFocusableInTouchMode(true);
                        commentEditText.requestFocus();
                        KeyBoardUtil.showSoftKeyboard(MeTalkTopicDetailActivity.this);
                    }
                });
            }

            @Override
            public void copyLink() {
                moreShareDialog.dismiss();
                // Copies the raw webUrl, not pageUrl with the user id appended.
                clipboardManager.setText(topModel.webUrl);
                Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.copy_succ), Toast.LENGTH_LONG).show();
            }

            @Override
            public void refresh() {
                moreShareDialog.dismiss();
                webView.reload();
            }

            @Override
            public void report() {
                moreShareDialog.dismiss();
                // Opens the report screen with type "4", the topic author as the reported user,
                // and the topic id as the reference.
                Intent intent = new Intent(MeTalkTopicDetailActivity.this, DynamicJuBaoActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("beenComplainedUser", topModel.userId);
                intent.putExtra("accordingId", topModel.topicId);
                startActivity(intent);
            }
        });
    }

    private void sendComment() {
        // Sends the user id, the edit text's current contents, the topic id and commentId, which
        // is empty for a top-level comment or an id taken from the bridge for a reply. A 200 reply
        // reloads the page so the new comment appears and clears the box; the text is kept on
        // failure.
        showDialog();
        APIService.addTopicComment(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleCommentResponse((BaseModel) o);
            }

            private void handleCommentResponse(BaseModel response) {
                dismissDialog();
                if (response == null) {
                    toast(R.string.conect_fail);
                } else {
                    if (response.code == 200) {
                        webView.reload();
                        commentEditText.setText("");
                    } else {
                        toast(response);
                    }
                }
            }
        }, myUserId, commentEditText.getText().toString(),topModel.topicId, commentId);
    }

    private SharemoredialogNew moreShareDialog;

    private ClipboardManager clipboardManager;

    private EmojiconEditText commentEditText;

    private boolean keyboardShown;
    private RelativeLayout keyLayout;
    private Comment_botton commentBottom;
    private String commentText = "";
    /**
     * 0 until set, then 1 to publish a share post or 2 to post a comment; onSendMessage reads it.
     */
    private int commentMode;
    /**
     * Holds the last measured difference above 100 pixels, so it keeps the keyboard's height after
     * the keyboard closes.
     */
    private int keyboardHeight = 0;
    private int previousKeyboardHeight = 0;
    /**
     * Empty for a top-level comment; set from the bridge handler for a reply.
     */
    private String commentId = "";

    /**
     * Runs on the calling pool thread and blocks until the whole body is copied. On success it
     * closes the loading dialog and sends what 2 to fileHandler with the saved path. Any exception
     * only closes the dialog.
     */
    public void downloadFile(String fileAdd, String fileSavePath) {
        // The file name is the text after the last "/"; "x/y/report.pdf" gives "report.pdf".
        String fileName = fileAdd.substring(fileAdd.lastIndexOf("/") + 1);
        try {
            URL url = new URL(fileAdd);
            //创建连接
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            long length = (long)conn.getContentLength();
            // getContentLength returns -1 when the server sends no length, so such responses end
            // up in the catch block and nothing is opened.
            if (length <= 0) {
                throw new RuntimeException("文件大小 ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            File file = new File(fileSavePath);
            File saveFile = new File(fileSavePath + fileName);
            // The per-URL folder is created on first use, and an existing file with the same name
            // is overwritten by the stream below.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(fileSavePath + fileName);
            byte[] buf = new byte[1024];
            long process = 0 ;
            int len;
            // Copies in 1024-byte chunks until read returns -1; process totals the bytes written.
            while ( (len=is.read(buf)) != -1)
            {
                process += len;
                fos.write(buf, 0, len);
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
            // what 2 matches the only case fileHandler handles, which asks the user before opening
            // the file.
            Message message = new Message();
            message.what = 2;
            message.obj = saveFile.getPath();
            fileHandler.sendMessage(message);
            is.close();
        } catch (Exception e) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Every share path passes through here, so shared links are the topic's webUrl exactly as
     * stored.
     */
    public String toShareUrl(String url) {
        return url;
    }

    /**
     * Handles in-app broadcasts of push type 22, which carry an emoji code and a resource id for
     * the comment box; other types are ignored.
     */
    public class MQTTBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
            switch (type) {
                case 22:
                    final String emoji = intent.getStringExtra("emoj");
                    final String id = intent.getStringExtra("id");
                    // The "emoj" extra is expected to be present. The code "[del_btn_nor]" means
                    // delete one character at the cursor instead of inserting.
                    if (emoji.equals("[del_btn_nor]")) {
                        EditTextUtil.deleteText(commentEditText);
                    } else {
                        ThreadUtil.getInstance(getApplicationContext()).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The bitmap is decoded on the pool thread. The span covers the
                                // whole emoji code, so the text holds the code while the image is
                                // drawn in its place. The insert at the cursor is posted back to
                                // the main thread.
                                Bitmap bitmap = BitmapUtil.ReadBitMap(getApplicationContext(), ResourceUtil.getInstance(MeTalkTopicDetailActivity.this).getMipMapId(id));
                                ImageSpan imageSpan = new ImageSpan(MeTalkTopicDetailActivity.this, bitmap);
                                final SpannableString spannableString = new SpannableString(emoji);
                                spannableString.setSpan(imageSpan, 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentEditText.getText().insert(commentEditText.getSelectionStart(), spannableString);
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

    private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver();

    /**
     * Receives ShareSDK results for all platform shares except Facebook, which reports through the
     * callback manager.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> stringObjectHashMap) {
            // Line and KakaoStory completions show no toast; other platforms show "sharing
            // succeeded" through uiHandler on the main thread.
            if (plat.getName().equals(Line.NAME) || plat.getName().equals(KakaoStory.NAME)) {

            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_LONG).show();
                    }
                });

            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();

            // A Weibo failure whose message contains "21332" is retried once with the same share.
            // canRetryWeibo is cleared first, so a second such error falls through to the failure
            // toast.
            if (canRetryWeibo && platform.getName().equals(SinaWeibo.NAME) && throwable.getMessage().contains("21332")) {
                canRetryWeibo = false;
                shareId = md5Short("" + System.currentTimeMillis());
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText(topModel.subject + toShareUrl(topModel.webUrl));
                sp.setImageUrl(topModel.images);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                try {
                    if (weibo.isClientValid()) {
                        Intent intent = new Intent();
                        intent.setAction("com.sina.weibo.action.browser.share");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                weibo.setPlatformActionListener(shareListener); // 设置分享事件回调
                weibo.SSOSetting(false); // 设置为false表示使用SSO授权方式
                weibo.share(sp);
                onShareComplete("weibo");
                moreShareDialog.dismiss();
            } else {
                // what 6 selects the "sharing failed" toast in uiHandler.
                Message message = new Message();
                message.what = 6;
                message.obj = throwable.getMessage();
                uiHandler.sendMessage(message);
            }


        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    public void onShareComplete(String type) {
    }

    /**
     * Returns characters 8 through 23 of the digest string, 16 characters. If hashing throws, the
     * input is returned as is; if only the substring throws, the full digest is returned.
     */
    public static String md5Short(String str) {
        try {
            str = StringUtils.md5(str);
            str = str.substring(8, 24);
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * Allows one Weibo retry for the activity's lifetime.
     */
    boolean canRetryWeibo = true;

    /**
     * Created with the activity on the main thread, so posts and messages from pool threads and
     * SDK callbacks run on the UI thread. Codes 1 to 4 show success, 5 shows cancel and 6 shows
     * failure; in this class only shareListener.onError sends a message (what 6), and other code
     * only posts runnables.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //成功
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_SHORT).show();
                    break;
                case 2: //成功
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_SHORT).show();
                    break;
                case 3: //成功
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_SHORT).show();
                    break;
                case 4: //成功
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_succeeded), Toast.LENGTH_SHORT).show();
                    break;
                case 5: //取消
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                    break;
                case 6: //失败的回调
                    Toast.makeText(MeTalkTopicDetailActivity.this, getResources().getString(R.string.sharing_failed), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }
    };
}
