/*
 * Shows one web page inside a screen-lock activity, taking the address from the "url" intent extra
 * and an optional title from the "title" extra. initData fixes up the address, and initView
 * inflates the layout and looks up the views. initWidgetActions then sets up the WebView, attaches
 * the clients and back handling, and starts the load. initWidgetActions uses webView, webSettings,
 * titleView and progressBar, which initView sets, so it must run after initView. Back actions walk
 * the page history first and close the activity only when no history is left.
 */
package com.pridania.secretchat.common.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.ui.util.Log;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends MeTalkScreenLockActivity {
	private WebView webView;
	private WebViewClient webViewClient;
	private WebChromeClient chromeClient;
	
	/**
	 * Called after each back step and after each page finishes; its body is empty, so these calls
	 * have no effect until it is filled in.
	 */
	public void updateNavigation(){
		
	}

	private WebSettings webSettings;
	private TopView titleView;
	private String url;
	private ProgressBar progressBar;
	
	@Override
	protected void initData() {
		super.initData();
		// The caller must supply the "url" extra; a null value throws a NullPointerException at
		// startsWith.
		url = getIntent().getStringExtra("url");
		if(url.startsWith("www.")){
			url = "http://"+url;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview);
		titleView = (TopView) findViewById(R.id.titleView);
		titleView.setLeftImage(R.drawable.metalk_back_selector);
		// Without a "title" extra, the middle content of the title bar is left untouched.
		if(getIntent().getStringExtra("title")!=null){
			titleView.setMiddleContent(getIntent().getStringExtra("title"));
		}
		
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar)findViewById(R.id.bar); 
		// Starts hidden; the chrome client attached later controls when the bar is shown.
		progressBar.setVisibility(View.GONE);
		
		webSettings = webView.getSettings();
	}

	@Override
	protected void initWidgetActions() {
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		// 设置可最大缓存
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir creates the private directory if it is missing and returns it, so the cache path
		// always points to an existing folder.
		String appCachePath = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);

		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setUseWideViewPort(true);

		chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgress(newProgress * 100);
			}
		};

		webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		};
		titleView.setOnTopViewListener(new TopView.OnTopViewListener() {
			
			@Override
			public boolean onRightLongClick(View v) {
				return false;
			}
			
			@Override
			public void onRightClick(View v) {
				
			}
			
			@Override
			public void onMiddleClick(View v) {
				
			}
			
			@Override
			public boolean onMiddleLongClick(View v) {
				return false;
			}
			
			@Override
			public void onLeftClick(View v) {
				// Title-bar back goes one page back in the history when possible; on the first
				// page it closes the activity.
				if (webView.canGoBack()) {
					webView.goBack();
					updateNavigation();
				}else{
					finish();
				}
			}
			
			@Override
			public boolean onLeftLongClick(View v) {
				return false;
			}
		});
		// Handles only the key-down of Back, and only while history exists; returning false in
		// every other case leaves the key to the activity's default handling, which closes the
		// screen.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 表示按返回键
						if (webView.canGoBack()) {
							//此处重复更新上下页面
							webView.goBack();
							updateNavigation();
							return true;
						}

					}
				}
				return false;
			}
		});
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// The page-event logging, the navigation hook and the scheme routing below all belong to
		// this client.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.print("=====finish");
				updateNavigation();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.print("=====start");
			}

			/**
			 * 加入 打电话
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:" links open through an ACTION_VIEW intent, for example to a dialer, and
				// the WebView does not load them.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Returning false lets the WebView itself load ordinary http and https links.
					return false;
				} else {
					// Any other scheme goes to the system; an exception, such as when no app
					// handles the scheme, is swallowed, so the link simply does nothing.
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					} catch (Exception e) {
					}
					return  true;
				}
				return true;
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar becomes INVISIBLE rather than GONE. The else branch re-shows only
				// an INVISIBLE bar, so the bar appears again only after an earlier load has
				// reached 100.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		

		// The load starts last, after all clients are attached, so the first page's callbacks
		// reach them.
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy() releases the WebView, once the base class has
		// done its own teardown.
		webView.removeAllViews();
		webView.destroy();
	}
	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}
}
