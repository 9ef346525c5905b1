/*
 * Shows an explore item's web page and lets the user share it, collect it or download from it.
 * initData reads the ExploreModel from the intent extras and sets up ShareSDK and a Facebook
 * ShareDialog whose results flow through callbackManager. initView then uses that model to build
 * pageUrl from the model's web URL plus "/metalk/" and clientId, configures the WebView, and
 * attaches helper clients and listeners that each hold this activity. Server calls for share
 * records and collections go through the normal Volley queue with the loading dialog shown, and
 * downloadFile reports back through mainHandler and fileHandler.
 */
package com.pridania.secretchat.replace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.model.CollectionRequestModel;
import com.pridania.secretchat.service.model.SendDynamicTextModel;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.HashUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.widget.LoadingDialog;
import com.pridania.secretchat.ui.view.ShareSelectDialog;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.metalkview.webview.ObservableWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import netlib.net.VolleyManager;

public class ExploreDetailActivity extends BaseReciveActivity {
    ObservableWebView webView;
	ExploreModel model;
    CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Short hash of the current time in milliseconds, made by truncateHash. buildFileUrl appends
	 * it, and a new one is made each time a share target comes back in onActivityResult.
	 */
	String timeKey;
	LoadingDialog progressDialog;
	ClipboardManager clipboard;
	String pageUrl = "";
    TopBarTitleView topBar;
	private TipDialog shareHelper;

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Read under the key "model", so the caller must put a Serializable ExploreModel there
			// before initView dereferences it.
			model = (ExploreModel)extras.getSerializable("model");
		}
        // Started here and stopped in onDestroy, so the two calls pair up over the activity's
        // life.
        ShareSDK.initSDK(this);
		//facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);
        // Facebook share outcomes are routed through callbackManager to FacebookShareCallback,
        // which receives this activity.
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
	}

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.explore_detail_layout);
		timeKey = truncateHash(System.currentTimeMillis() + "");
		LogUtil.debug("=======modelurl==>" + model.getWebUrl());
		LogUtil.debug("========>systemtime==>" + timeKey + "=====>" + buildFileUrl(model.getWebUrl()));
        //标题
        topBar = (TopBarTitleView)findViewById(R.id.top_bar_title_view);
		topBar.setLeftImage(R.drawable.back_btn_normal);
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        shareHelper = new TipDialog(this);
		//右边按钮
        topBar.setTitleText(getResources().getString(R.string.share));
        topBar.setRightImage(R.drawable.exp_share_btn_selector);
		webView = (ObservableWebView)findViewById(R.id.exp_webView);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
		// For example, a web URL of "x/page" gives "x/page/metalk/" followed by the client id, and
		// the WebView loads that address below.
		pageUrl = model.getWebUrl() + "/metalk/" + clientId;
		if (loadingDialog != null) {
			// Lets the user dismiss the loading dialog with Back or with a tap outside it.
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
		webView.setScrollViewCallbacks(new ScrollChangeListener(this));
		chromeClient = new ExploreChromeClient(this);
		webViewClient = new ExploreWebViewClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// The clients are attached before loadUrl, so they already see the first page load.
		webView.loadUrl(pageUrl);
		webView.setDownloadListener(new ExploreDownloadListener(this));
    }

    @Override
    protected void initWidgetActions() {
    	super.initWidgetActions();
			topBar.setOnTopBarClickListener(new ExploreTopBarClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only request code 1 is handled. Its result Intent carries the "id" and "type"
			// extras, which are passed along with the dialog to shareTargetListener.
			if (requestCode == 1) {
				// A fresh timeKey is made for each share, so buildFileUrl gives a new address
				// every time.
				timeKey = truncateHash(System.currentTimeMillis() + "");
				String id = data.getStringExtra("id");
				String type = data.getStringExtra("type");
				LogUtil.debug("======id=====>" + id);
				LogUtil.debug("======type=====>" + type);
				ShareSelectDialog br = new ShareSelectDialog(this, model.getSubject(), model.getImages());
				br.setOnShareListener(new shareTargetListener(this, type, id, br));
			}
		}
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Child views are removed before destroy(); after this point the activity must not touch
        // webView.
        webView.removeAllViews();
        webView.destroy();
        // Dismissing a dialog that is still showing avoids a leaked-window error when the activity
        // goes away.
        if(loadingDialog != null && loadingDialog.isShowing() ) {
            loadingDialog.dismiss();
        }
		ShareSDK.stopSDK();
	}

	// reports a share to the server
	static void sendShareRecord(ExploreDetailActivity activity, String shareData) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		ShareRecordRequest request = new ShareRecordRequest(activity, ApiUrls.MONEY + "/explore/share", SendDynamicTextModel.class,
				new ShareRecordSuccessListener(activity), new ShareRecordErrorListener(activity), shareData);
		// The request joins the normal Volley queue, so this returns at once and the result
		// arrives on the listeners.
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	/**
	 * Returns the 16 characters at positions 8 to 23 of HashUtil.hash(secret). If hashing throws,
	 * or the hash is shorter than 24 characters so that substring throws, the input is returned
	 * unchanged.
	 */
	public static String truncateHash(String secret){
		try {
			String sn = HashUtil.hash(secret);
			return sn.substring(8,24);
		} catch (Exception e) {
			return secret;
		}
	}

	/**
	 * Follows the same pattern as sendShareRecord, but sends a CollectionRequest with no extra
	 * payload.
	 */
	static void addCollection(ExploreDetailActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		CollectionRequest request = new CollectionRequest(activity, ApiUrls.MONEY + "/dynamicCollection/add",
				CollectionRequestModel.class, new CollectionSuccessListener(activity), new CollectionErrorListener(activity));
		VolleyManager.getIntance(activity).getNormalQueue().add(request);
	}

	WebViewClient webViewClient;
	WebChromeClient chromeClient;
	WebSettings webSettings;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the activity, so messages
	 * sent from a download thread are handled there by DownloadMessageCallback.
	 */
	Handler fileHandler = new Handler(new DownloadMessageCallback(this));

	/**
	 * 下载文件到指定的路徑
	 *
	 * @param url    文件地址
	 * @param dir    指定的路徑
	 */
	public final void downloadFile(final String url, final String dir) {
		// Takes everything after the last "/": "a/b/report.pdf" gives "report.pdf", and a URL with
		// no slash gives the whole string.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		try {
			URL mUrl = new URL(url);
			// Opening and reading the connection blocks the calling thread, so on Android this
			// method has to run off the main thread.
			URLConnection conn = mUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// An unknown length (-1) or a zero length sends the download to the failure path in
			// the catch block.
			if (conn.getContentLength() <= 0) {
				throw new RuntimeException("文件大小 ");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File file1 = new File(dir);
			// dir and fileName are joined with no separator, so dir must end with one, e.g.
			// "downloads/" plus "report.pdf".
			File file = new File(dir + fileName);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(dir + fileName);
			byte[] buf = new byte[1024];
			int ch = -1;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
			}
			fos.close();
			LogUtil.debug("======>完成");
			// Success is reported twice: a Runnable posted to mainHandler, and a message to
			// fileHandler with what set to 2 and the saved path as obj.
			mainHandler.post(new DownloadFinishedRunnable(this));
			Message msg = new Message();
			msg.what = 2;
			msg.obj = file.getPath();
			fileHandler.sendMessage(msg);
			is.close();
		} catch (Exception e) {
			// Any exception, whether from the URL, the connection, the size check or file I/O, is
			// reported only by posting DownloadFailedRunnable.
			mainHandler.post(new DownloadFailedRunnable(this));
		}
	}

	public final String buildFileUrl(String url) {
		// Keeps the URL up to and including its last "/" and appends timeKey, so "a/b/page"
		// becomes "a/b/" plus the key. With no "/", the result is timeKey alone.
		return url.substring(0, url.lastIndexOf("/")+1) + timeKey;
	}

	Handler mainHandler = new ExploreHandler(this);
	boolean ready = true;

	//	分享
	PlatformActionListener shareListener = new SharePlatformListener(this);
}
