/*
 * Displays the page whose address arrives in the "url" extra inside a WebView. initView finds the
 * views and takes the settings object. initWidgetActions configures zoom, JavaScript, DOM storage
 * and an app cache, attaches the key listener and page clients, then loads the URL. onDestroy
 * tears the view down.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseReciveActivity{
    

	private TopBarTitleView topBar;
    
    private String pageUrl;
    
    WebView webView;
    ProgressBar progressBar;
    
    private WebSettings webSettings;
    
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    

	@Override
	protected void initData() {
		super.initData();
		pageUrl = getIntent().getStringExtra("url");
	}



	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview);
		
		topBar = (TopBarTitleView)this.findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.ic_return_arrow);
		
		webView = (WebView)this.findViewById(R.id.webview_content);
		
		progressBar = (ProgressBar)this.findViewById(R.id.progresbar);
		// The progress bar starts hidden.
		progressBar.setVisibility(View.GONE);
		
		webSettings = webView.getSettings();
		
		
		
		
		
	}

	@Override
	protected void initWidgetActions() {
		if (loadingDialog != null){
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
		
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);// 不显示控制栏
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕大小显示
        webSettings.setDomStorageEnabled(true);
        // Caps the app cache at 1024 * 1024 * 8 = 8,388,608 bytes, kept in the app-private "cache"
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        // Pages cannot load local files through this view.
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		

		chromeClient = new ProgressChromeClient(this);
		viewClient = new PageLoadViewClient(this);
		
		webView.setOnKeyListener(new WebBackKeyListener(this));
		

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        
        webView.setWebViewClient(new WebPageClient(this));
        
        webView.setWebChromeClient(new WebTitleChromeClient(this));
		
		webView.loadUrl(pageUrl);
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are detached before destroy() frees the WebView once the activity ends.
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	protected void onPause() {
		webView.reload();
		super.onPause();
	}
	

	@Override
	protected void updateView(Object response, int type) {
		super.updateView(response, type);
	}

}
