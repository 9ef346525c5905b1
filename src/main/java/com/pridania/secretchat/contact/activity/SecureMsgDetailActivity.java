/*
 * Displays a notice page in a WebView. The page address arrives encoded in the "url" extra, is
 * decoded with Base642 and loaded, and the "name" extra becomes the title. initView inflates the
 * layout, takes the WebSettings and registers a MediaStore image observer. initWidgetActions then
 * configures the settings, installs the link handling and starts the load. The observer forwards
 * image-store changes to onMediaChanged at most once per second and is unregistered in onDestroy.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.old.pay.google.util.Base642;
import com.pridania.secretchat.old.pay.google.util.Base64DecoderException;

/**
 * 保密通知
 */
public class SecureMsgDetailActivity extends MeTalkScreenLockActivity{
	TopView titleView;
	WebView webView;
	WebSettings webSettings;
	WebViewClient webViewClient;
	private MediaStoreObserver observer;
	String url = "";
	String name;
	String msgId;
	long lastChangeTime = 0;
	/**
	 * Passed to the observer so that onChange is delivered on the main thread. The handler's own
	 * messages, including 272, are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 272:
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Returns the decoded text, or an empty string when decoding throws, in which case the WebView
	 * is given an empty address.
	 */
	private String decodeUrl(String urlStr){
		String decodeStr="";
		try {
			decodeStr = new String(Base642.decode(urlStr.getBytes()));
		} catch (Base64DecoderException e) {
			e.printStackTrace();
		}
		return decodeStr;
	}
	
	/**
	 * 初始化媒体变化服务
	 */
	private void initObserver() {
		observer = new MediaStoreObserver(this, handler);
		registerMediaObserver();
	}
	
	/**
	 * 注册媒体内容提供着
	 * 
	 */
	private void registerMediaObserver() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// With false, only changes to the images collection itself fire the observer, not changes
		// to descendant URIs.
		getContentResolver().registerContentObserver(uri, false, observer);
	}
	
	public class MediaStoreObserver extends ContentObserver {

		private Context context;
		private Handler handler;

		public MediaStoreObserver(Context context, Handler handler) {

			super(handler);
			this.context = context;
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Throttle: a change within 1000 ms of the last handled one is dropped. For example,
			// changes at t, t+400 and t+1200 ms run the hook at t and t+1200.
			if ((System.currentTimeMillis() - lastChangeTime) > 1000) {
				onMediaChanged();
				lastChangeTime = System.currentTimeMillis();
			}
		}

	}
	
	public void onMediaChanged(){
	}
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			url = bundle.getString("url");
			name = bundle.getString("name");
			msgId = bundle.getString("msgId");
		   }
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_securemsg_detail);
		titleView = (TopView) findViewById(R.id.titleView);
		titleView.setLeftImage(R.drawable.back_sel);
		titleView.setMiddleContent(name);
		webView = (WebView) findViewById(R.id.webView);
		webSettings = webView.getSettings();
		initObserver();
	}
	@Override
	protected void initWidgetActions() {
		// Relies on initView having run first, since titleView and webSettings are assigned there.
		titleView.setOnTopViewListener(new TopViewListener() {
			
			@Override
			public void onLeftClick(View view) {
				finish();
			}
			
		});
		webSettings.setSupportZoom(true);//支持缩放
		webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
		webSettings.setJavaScriptEnabled(true);//支持javaScript代码
		webSettings.setLoadWithOverviewMode(true);//自适应屏幕
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissDialog();
			}
			
			@Override
			public void onPageStarted(final WebView view, String url,
					Bitmap favicon) {
			showDialog();
			}
		};
		webView.setWebViewClient(webViewClient);
		
		webView.loadUrl(decodeUrl(url));
		webView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key event, such as Back, to the default handling.
				return false;
			}
		});

		// Replaces the client set above. tel: links open through an ACTION_VIEW intent, every
		// other link loads inside this WebView, and returning true keeps the system from handling
		// the link.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
				} else
					view.loadUrl(url);
				return true;

			}
		});
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
		// Unregisters the observer registered in initView.
		getContentResolver().unregisterContentObserver(observer);
	}
	
	@Override
	protected void onPause() {
		
		// Reloads the current page every time the activity pauses.
		webView.reload();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		
		super.onResume();
		
	}
}
