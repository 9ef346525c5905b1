/*
 * Shows a secure message's page in a WebView, using the url, name and msgId extras read in
 * initData. initView builds the title bar and the WebView and registers a content observer on
 * external image media. initWidgetActions configures the WebView, loads the url and attaches the
 * key listener and clients. onDestroy tears down the WebView, closes a showing loading dialog, and
 * removes the observer.
 */
package com.pridania.secretchat.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridania.secretchat.R;
import com.pridania.secretchat.lib.crypto.codec.CryptoException;
import com.pridania.secretchat.lib.crypto.codec.CryptoUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class SecureMsgDetailActivity extends BaseReciveActivity {

	TopBarTitleView topBar;

	WebView webView;
	WebSettings webSettings;
	WebViewClient webViewClient;
	String name;
	String url = "";
	String msgId;
	long timestamp = 0L;
	private DetailContentObserver contentObserver;

	/**
	 * The handler receives this activity and is handed to the content observer created in
	 * initView.
	 */
	private Handler handler = new DetailHandler(this);

	@Override
	protected void initData() {
		super.initData();
		Bundle args = getIntent().getExtras();
		if (args != null) {
			url = args.getString("url");
			name = args.getString("name");
			msgId = args.getString("msgId");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_secure_chat_detail);
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.left_arrow);
		topBar.setTitle(name);
		webView = (WebView) findViewById(R.id.webView);
		webSettings = webView.getSettings();
		contentObserver = new DetailContentObserver(this, this, handler);
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// With notifyForDescendants false, the observer is notified for changes to this exact URI
		// and not for URIs beneath it.
		this.getContentResolver().registerContentObserver(uri, false, contentObserver);
	}

	@Override
	protected void initWidgetActions() {
		topBar.setOnTopBarClickListener(new DetailTopBarListener(this));
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		// A WebView holds one client at a time, so the DetailPageClient set after loadUrl takes
		// this one's place.
		webViewClient = new DetailWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// The address is loaded as given in the url extra.
		webView.loadUrl(url);

		webView.setOnKeyListener(new DetailKeyListener(this));

		webView.setWebViewClient(new DetailPageClient(this));

	}

	/**
	 * Encrypts the string's bytes in the platform default charset and turns the result back into a
	 * String the same way; on CryptoException it returns the empty string.
	 */
	private static String encryptUrl(String urlStr) {
		String result = "";
		try{

		result = new String(CryptoUtil.encrypt(urlStr.getBytes()));
		}catch (CryptoException e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();

		if(null != loadingDialog && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}

		// Matches the registration in initView.
		this.getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	protected void onPause() {
		// The page is reloaded each time the activity pauses.
		webView.reload();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
