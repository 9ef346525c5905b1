/*
 * Account statistics screen that draws its data in a WebView. The WebView loads an asset page
 * whose folder name ends with the value from LanguageUtil.b, and a JavaScript interface is
 * registered under the name "android". Four request types (location area, login method, login time
 * and message statistics) all post to the same process URL on Volley's normal queue.
 * initWidgetActions shows the loading dialog and sends the location request, while the static
 * helpers send the other three. checkAllLoaded waits for loadCount to reach 4 before it hides the
 * dialog and posts the display runnable.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pridania.secretchat.service.model.LocationAreaModel;
import com.pridania.secretchat.service.model.LoginMethodModel;
import com.pridania.secretchat.service.model.LoginTimeDataModel;
import com.pridania.secretchat.service.model.MessageStatisticsModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.text.DecimalFormat;

import netlib.net.VolleyManager;

import org.json.JSONArray;

/**
 * 
 * ClassName:AccountStatisticsActivity
 @Description 账号统计
 */
@SuppressLint("JavascriptInterface")
public class AccountStatisticsActivity extends BaseReciveActivity {
	WebSettings webSettings;
	WebView webView;
	private TopBarTitleView topBar;
	JSONArray locationJsonArray;
	JSONArray loginMethodJsonArray;
	JSONArray loginTimeJsonArray;
	JSONArray messageJsonArray;
	
	LocationAreaModel locationArea = new LocationAreaModel();
	LoginMethodModel loginMethod = new LoginMethodModel();
	LoginTimeDataModel loginTimeData = new LoginTimeDataModel();
	MessageStatisticsModel messageStatistics = new MessageStatisticsModel();
	
	// 请求登录时间统计
	static void requestLoginTimeData(AccountStatisticsActivity activity) {
		// Each of the three helpers builds its URL through UrlBuilder.a with ApiUrls.PROCESSURL.
		// They differ only in request class, model class and listener pair, and each call queues
		// one request, so calling a helper twice sends two requests.
		LoginTimeDataRequest loginTimeRequest = new LoginTimeDataRequest(activity,
				1, UrlBuilder.a(activity, ApiUrls.PROCESSURL),
				LoginTimeDataModel.class, new LoginTimeDataResponseListener(activity),
				new LoginTimeDataErrorListener(activity));
		VolleyManager.getIntance(activity.getApplicationContext()).getNormalQueue()
				.add(loginTimeRequest);
	}
	
	// 请求登录方式统计
	static void requestLoginMethod(AccountStatisticsActivity activity) {
		LoginMethodRequest loginMethodRequest = new LoginMethodRequest(activity,
				1, UrlBuilder.a(activity, ApiUrls.PROCESSURL),
				LoginMethodModel.class, new LoginMethodResponseListener(activity),
				new LoginMethodErrorListener(activity));
		VolleyManager.getIntance(activity).getNormalQueue()
				.add(loginMethodRequest);
	}
	
	// 请求消息统计
	static void requestMessageStatistics(AccountStatisticsActivity activity) {
		MessageStatisticsRequest messageRequest = new MessageStatisticsRequest(activity,
				1, UrlBuilder.a(activity.getApplicationContext(), ApiUrls.PROCESSURL),
				MessageStatisticsModel.class, new MessageStatisticsResponseListener(activity),
				new MessageStatisticsErrorListener(activity));
		VolleyManager.getIntance(activity).getNormalQueue()
				.add(messageRequest);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	/**
	 * checkAllLoaded compares this with exactly 4 and resets it to 0 on a match, so a count that
	 * goes past 4 without equalling it never triggers display.
	 */
	int loadCount;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		setContentView(2130968579);
		webView = (WebView) findViewById(2131427440);
		topBar = (TopBarTitleView) findViewById(2131427407);
		topBar.setLeftImageResource(2130837543);
		topBar.setTitle(getResources().getString(
				2131166432));
		// Registered under the JavaScript name "android" before the page is requested.
		webView.addJavascriptInterface(new StatisticsJsInterface(this), "android");
		webView.loadUrl("file:///android_asset/StatisticsHtmls_"+LanguageUtil.b(this)+"/index.html");
		webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new StatisticsWebViewClient(this));
	}

	@Override
	protected void initWidgetActions() {
		// The dialog is made cancelable by back and by touching outside, then shown only if it is
		// not already visible, so it never opens twice.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		LocationAreaRequest getPhoneLocation = new LocationAreaRequest(this,
				1, UrlBuilder.a(this, ApiUrls.PROCESSURL),
				LocationAreaModel.class, new LocationAreaResponseListener(this),
				new LocationAreaErrorListener(this));
		VolleyManager.getIntance(this).getNormalQueue()
				.add(getPhoneLocation);
	}
	
	final void checkAllLoaded() {
		// Only an exact count of 4 triggers display. The counter is reset to 0, the dialog is
		// dismissed, and StatisticsDisplayRunnable is posted to the WebView so that it runs on the
		// UI thread.
		if (loadCount == 4) {
			loadCount = 0;
			hideLoading();
			webView.post(new StatisticsDisplayRunnable(
					this));
		}
	}
	
	final void forceRelogin(int errorCode) {
		// Only error codes 1200 and 1100 trigger this: queued tasks in asyncTaskPool are cleared,
		// and LogoutUtil.a is called with the client id and the list of all activities. Any other
		// code does nothing here.
		if (errorCode == 1200 || errorCode ==1100) {
			asyncTaskPool.cleanQuen();
			LogoutUtil.a(this, clientId, sAllActivities);
		}
	}
	
	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	final String formatPercent(int type) {
		float rightDegree;
		// Gives the share of text (type 1), image (type 2) or audio (any other type) among the
		// three counts, as a percentage with one decimal. For text 3, image 1 and audio 1 the
		// total is 5; type 1 gives 3/5 = 0.6, times 100 is 60, formatted as "60.0", and type 2
		// gives "20.0".
		int totalCount = messageStatistics.getTextCount() + messageStatistics.getAudioCount() + messageStatistics.getImageCount();
		if(type == 1) {
			rightDegree = (float) messageStatistics.getTextCount() / totalCount;
		} else if(type == 2) {
			rightDegree = (float) messageStatistics.getImageCount() / totalCount;
		} else {
			rightDegree = (float) messageStatistics.getAudioCount() / totalCount;
		}
		return new DecimalFormat("0.0").format(rightDegree * 100);
	}
	
	@Override
	protected void updateView(Object result, int requestID) {
		super.updateView(result, requestID);
	}
}
