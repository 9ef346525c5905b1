/*
 * Hosts a JsBridge web page. The page is loaded with the user's "token" header and a theme query,
 * and its scripts can call native handlers. Those handlers open a purchase screen, check VIP
 * status before a purchase, or start a friend picker whose returned code goes back to the page
 * through callback_exchange. The title bar shows a second left (close) button while history exists
 * and a "history" right text on detail pages; tapping the title loads the matching record page.
 * initWidgetActions uses bridgeWebView, webSettings and titleView set by initView, so it must run
 * after it. The base class's loading dialog is shown when a page starts and dismissed when it
 * finishes.
 */
package com.pridania.secretchat.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazonaws.com.google.gson.Gson;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.VipModel;
import com.pridania.secretchat.beans.shop.WebSuperChangeBean;
import com.pridania.secretchat.beans.shop.bean.ShopStampJsModel;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.newui.busallmanager.view.TopBarTwoLeftListener;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.shop.MySkinCompatManager;
import com.pridania.secretchat.shop.activity.BuyFromShopActivity;
import com.pridania.secretchat.tools.activity.SJSelectFriendActivity;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持JavaScript的WebViewActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewJsActivity extends MeTalkScreenLockActivity {
	private BridgeWebView bridgeWebView;
	private WebViewClient webViewClient;
	private WebChromeClient chromeClient;

	/**
	 * The close button is shown only while there is page history; the null check lets this run
	 * before the WebView exists.
	 */
	public void updateBackButton(){
		if(bridgeWebView!=null&&bridgeWebView.canGoBack()){
			titleView.setLeft2(View.VISIBLE);
		}else{
			titleView.setLeft2(View.GONE);
		}
		
	}
	
	/**
	 * Created with the activity, so its posted tasks run on the looper of the thread that built
	 * the activity and can update titleView.
	 */
	Handler handler = new Handler();
    /**
     * After a 200 ms delay, the right text is set to "history" when the URL contains a
     * stamp-detail, old-stamp-detail or super-exchange path, and cleared otherwise. Mode 1 ignores
     * the url argument and reads getUrl() when the task runs; mode 0 uses the argument. For
     * example, ".../mp/stamp-detail/7" shows the text, and ".../mp/home" clears it.
     */
    public void updateRightButton(final String url,final int mode){
		LogUtil.e("===isHishtoru===url=====>"+url);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String tmpUrl=url;
				if(mode==1){
					tmpUrl = bridgeWebView.getUrl();
				}
				if(tmpUrl!=null&&(tmpUrl.contains("/stamp-detail/")||tmpUrl.contains("/old-stamp-detail/") || tmpUrl.contains("/super-exchange/"))){
					titleView.setRightOneText(getString(R.string.history));
				}else{
					titleView.setRightOneText("");
				}
			}
		}, 200);
	}

	private WebSettings webSettings;
	private TopView titleView;
	private String url;
	@Override
	protected void initData() {
		super.initData();
		url = getIntent().getStringExtra("url");
		// Adds "?theme=white" or "?theme=black". String concatenation turns a missing extra into a
		// URL starting with the literal "null".
		url += getThemeQuery();
	}

    public String getThemeQuery() {
        // Only this exact skin name gives the white theme; any other name, including null, gives
        // black.
        return "tongchuang_white".equals(MySkinCompatManager.getInstance().getCurrentSkinName()) ? "?theme=white" : "?theme=black";
    }

    @Override
	protected void initView() {
		setContentView(R.layout.activity_webview_js);
		titleView = (TopView) findViewById(R.id.titleView);
		titleView.setLeftImage(1);
		if (getIntent().getStringExtra("title") != null) {
			titleView.setTitle(getIntent().getStringExtra("title"));
		}
		
		bridgeWebView = (BridgeWebView) findViewById(R.id.webView);
		
		webSettings = bridgeWebView.getSettings();
	}

	@Override
	protected void initWidgetActions() {
		// 设置WebView属性，能够执行Javascript脚本
		showDialog();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		// 设置可最大缓存
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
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
				dismissDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showDialog();
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewJsActivity.this);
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

		bridgeWebView.setWebChromeClient(chromeClient);
		bridgeWebView.setWebViewClient(webViewClient);
		
		// On Back key-down with history, the activity goes back, refreshes the close button and
		// schedules a right-text refresh in mode 1. Mode 1 makes the delayed task read the URL at
		// run time rather than now.
		bridgeWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// 表示按返回键
						if (bridgeWebView.canGoBack()) {
							//此处重复更新上下页面
							bridgeWebView.goBack();
							updateBackButton();
							updateRightButton(bridgeWebView.getUrl(),1);
							return true;
						}

					}
				}
				return false;
			}
		});
		// The scheme routing, the dialog handling and the back-button refresh on finish all belong
		// to this client. The super calls let the bridge library handle pages and URLs its own
		// way, which the registered handlers depend on.
		bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				updateBackButton();
				dismissDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:" opens through ACTION_VIEW. Every other URL first refreshes the right text
				// from that URL; http and https then return false so the WebView loads them. Other
				// schemes are offered to the system with failures swallowed, and then, like
				// "tel:", fall through to the bridge client's own decision.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					LogUtil.e("=====url=====>"+url);
					updateRightButton(url,0);
					
					if (url.startsWith("http:") || url.startsWith("https:")) {
						return false;
					} else {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						} catch (Exception e) {
						}
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		titleView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
			@Override
			public void onTitleViewClick(View titleView) {
				// Chooses the record page from the current URL and sends the token header. The
				// "ch" or "en" segment follows the device language, and the theme query is added.
				// The right text is cleared because record pages have no history entry.
				if(bridgeWebView.getUrl().contains("/stamp-detail")) {
					LogUtil.e("11111");
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("token", SharedPrefsHelper.getValue("token", ""));
					bridgeWebView.loadUrl(APIService.WebUrl + "/mp/stamp-record/" + (LanguageUtil.MachineLanguageIsCH(WebViewJsActivity.this) ? "ch" : "en") + getThemeQuery(), extraHeaders);
					WebViewJsActivity.this.titleView.setRightOneText("");
				} else if (bridgeWebView.getUrl().contains("/old-stamp-detail")) {
					LogUtil.e("22222");
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("token", SharedPrefsHelper.getValue("token", ""));
					bridgeWebView.loadUrl(APIService.WebUrl + "/mp/old-stamp-record/" + (LanguageUtil.MachineLanguageIsCH(WebViewJsActivity.this) ? "ch" : "en") + getThemeQuery(), extraHeaders);
					WebViewJsActivity.this.titleView.setRightOneText("");
				} else if (bridgeWebView.getUrl().contains("/super-exchange")) {
					// Keeps whatever follows the "/super-exchange" segment; for
					// ".../mp/super-exchange/42" the tail is "/42", and the record URL becomes
					// WebUrl + "/mp/super-exchange-record/42" plus the theme query.
					int idx0 = bridgeWebView.getUrl().indexOf("/super-exchange");
					int idx = idx0 + "/super-exchange".length();
					String tail = bridgeWebView.getUrl().substring(idx);
					LogUtil.e("33333=>"+tail);
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("token", SharedPrefsHelper.getValue("token", ""));
					bridgeWebView.loadUrl(APIService.WebUrl + "/mp/super-exchange-record" + tail + getThemeQuery(), extraHeaders);
					WebViewJsActivity.this.titleView.setRightOneText("");
				}
			}
		});
		// The second left button always closes the activity, however much history exists.
		titleView.setTopBarTwoLeftListener(new TopBarTwoLeftListener() {
			@Override
			public void onTwoLeftClick() {
				finish();
			}
		});
		titleView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
			@Override
			public void onLeftClick() {
				// Title-bar back goes back in the history when possible; otherwise it closes the
				// screen.
				if (bridgeWebView.canGoBack()) {
					bridgeWebView.goBack();
					updateBackButton();
				} else{
					finish();
				}
			}
		});
		// Page scripts call this with stamp JSON. A purchase screen opens only when the parsed
		// model has a wareId; otherwise the call does nothing.
		bridgeWebView.registerHandler("testObjcStampCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				LogUtil.e("========data=======>"+data);
				Gson gson = new Gson();
				ShopStampJsModel stampModel = gson.fromJson(data, ShopStampJsModel.class);
				if(stampModel!=null&&stampModel.wareId!=null){
					Intent it = new Intent(mContext, BuyFromShopActivity.class);
					it.putExtra("orderDetailBean", new OrderDetailBean(stampModel.wareName, stampModel.wareName, stampModel.wareId, stampModel.wareType, stampModel.priceRMB, stampModel.priceDollar));
					startActivity(it);
				}
			}
		});

		// Checks the stored "vipInfo" JSON before a purchase. A user who is not VIP goes straight
		// to purchase when wareId is set. A VIP whose end date parses earlier than 3000-01-01 gets
		// a confirmation dialog, and button type 1 continues to purchase. A later end date counts
		// as lifetime: only a notice is shown and no purchase starts.
		bridgeWebView.registerHandler("testObjcSuperCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				LogUtil.e("========data====11===>"+data);
				Gson gson = new Gson();
				final ShopStampJsModel stampModel = gson.fromJson(data, ShopStampJsModel.class);

				String vipstring = SharedPrefsHelper.getValue("vipInfo", "");
				final VipModel vipModel = gson.fromJson(vipstring, VipModel.class);
				LogUtil.e("===vipstring=====>" + vipstring);
				if ("true".equals(vipModel.isVip)) {
					final MyAlertDialog alertDialog = new MyAlertDialog(WebViewJsActivity.this, R.style.my_dialog);

					if (DateUtil.parseDate(vipModel.vipEndDate) < DateUtil.parseDate("3000-01-01")) {
						// not life-time vip
						alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.your_current_vip_account_is_valid_till) + vipModel.vipEndDate + getResources().getString(R.string.do_you_still_want_to_proceed_with_your_purchase), false, false);
						alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
							@Override
							public void onClick(int type) {
								if(type == 1) {
									alertDialog.dismiss();
									if(stampModel!=null&&stampModel.wareId!=null){
										Intent it = new Intent(mContext, BuyFromShopActivity.class);
										it.putExtra("orderDetailBean", new OrderDetailBean(stampModel.wareName, stampModel.wareName, stampModel.wareId, stampModel.wareType, stampModel.priceRMB, stampModel.priceDollar));
										startActivity(it);
									}
								}
							}
						});
					} else {
						alertDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.you_are_already_a_life_time_vip), true, false);
					}
				} else {
					if(stampModel!=null&&stampModel.wareId!=null){

						Intent it = new Intent(mContext, BuyFromShopActivity.class);
						it.putExtra("orderDetailBean", new OrderDetailBean(stampModel.wareName, stampModel.wareName, stampModel.wareId, stampModel.wareType, stampModel.priceRMB, stampModel.priceDollar));
						startActivity(it);
					}
				}
			}
		});
		bridgeWebView.registerHandler("testSuperExchangeCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				LogUtil.e("======data=====>" + data);
				// Defaults to 1; a parse failure, or a type of 0, also gives 1. For example
				// {"type":2} sends 2, and malformed JSON sends 1. Request code 10 is matched in
				// onActivityResult.
				int dataType = 1;
				try {
					Gson gson = new Gson();
					WebSuperChangeBean pojo = gson.fromJson(data, WebSuperChangeBean.class);
					dataType = pojo.type;
				} catch (Exception ex) {

				}
				Intent it = new Intent(WebViewJsActivity.this, SJSelectFriendActivity.class);
				it.putExtra("type", dataType != 0 ? dataType : 1);
				startActivityForResult(it, 10);
			}
		});

		// The initial load carries the stored token as a "token" header; an empty string is sent
		// when none is saved.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("token", SharedPrefsHelper.getValue("token", ""));
		bridgeWebView.loadUrl(url, extraHeaders);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 10 reaches the page. A returned code such as "ABC"
		// runs javascript:callback_exchange('ABC') in the page.
		if(resultCode == Activity.RESULT_OK && requestCode == 10) {
			bridgeWebView.loadUrl("javascript:callback_exchange('" + data.getStringExtra("code") +"')");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bridgeWebView.removeAllViews();
		bridgeWebView.destroy();
		// The loading dialog is closed here as well, in case a page was still loading when the
		// activity ended.
		dismissDialog();
	}
	@Override
	protected void onPause() {
		bridgeWebView.reload();
		super.onPause();
	}
}
