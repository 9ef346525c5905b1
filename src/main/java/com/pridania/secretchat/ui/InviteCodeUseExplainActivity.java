/*
 * Shows an explanatory web page in a WebView, choosing both the title and the page from the
 * integer "type" extra of the launching intent. initData must run before initView and
 * initWidgetActions, because both branch on explainType. initView sets the title bar and fetches
 * the WebView's settings. initWidgetActions then configures those settings, attaches the client
 * and key listener, and loads the page that matches the device language. Types 0 to 4 are handled,
 * and any other value loads nothing.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

@SuppressLint("SetJavaScriptEnabled")
public class InviteCodeUseExplainActivity extends BaseReciveActivity {

	TopBarTitleView titleView;
	private int explainType ; // 0投诉说明1邀请码说明2密聊介绍
	// webview
	private WebView webView;
	private WebSettings webSettings;
	WebViewClient webViewClient;
	@Override
	protected void initData() {
		super.initData();
		// A missing extra falls back to 0, the complaint explanation.
		explainType = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_invite_code_use_explain);
		titleView = (TopBarTitleView) findViewById(R.id.title_bar_view);
		titleView.setLeftImageResource(R.drawable.ic_title_back);
		// Types 0 to 3 each pick a title string; any other value leaves the title untouched.
		if(explainType == 0){
			titleView.setTitle(getResources().getString(R.string.title_complaint_explain));
			
		}else if(explainType == 1){
				titleView.setTitle(getResources().getString(R.string.title_invite_code_use_explain));
			
		}else if(explainType == 2){
				titleView.setTitle(getResources().getString(R.string.setting_secret_chat_title));
			
		} else if (explainType == 3) {
			titleView
					.setTitle(getResources().getString(R.string.setting_question_title));
		}
		webView = (WebView) findViewById(R.id.webView);
		// Kept in a field because initWidgetActions configures these settings after the view is
		// built.
		webSettings = webView.getSettings();
	}

	@Override
	protected void initWidgetActions() {
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		// Turning JavaScript on here is what the SetJavaScriptEnabled lint suppression on the
		// class covers.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		
		webViewClient = new DetailWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// Each type has a Chinese page and a second page for every other language. Types 0, 1, 3
		// and 4 choose between them by whether LanguageUtil.getLanguage returns "zh".
		if(explainType == 1){
			if(LanguageUtil.getLanguage(this).equals("zh")){
				webView.loadUrl("https://upload.hk.messenger.example/inviteCode.html");
			}else{
				webView.loadUrl("https://upload.hk.messenger.example/inviteCode_en.html");
			}
		}else if(explainType == 0){
			if(LanguageUtil.getLanguage(this).equals("zh")){
				webView.loadUrl("https://upload.sg.messenger.example/complainIntro.html");
			}else{
				// Non-Chinese complaint pages are found by swapping "_en" for the device suffix,
				// so a suffix of "fr" yields complainIntro_fr.html.
				webView.loadUrl("https://upload.sg.messenger.example/complainIntro_en.html".replace("_en",
						"_" + LanguageUtil.getLanguageSuffix(this)));
			}
		}else if(explainType == 2){
			// Unlike the other types, the secret chat page tests getLanguageSuffix against "ch"
			// rather than getLanguage against "zh", and builds other languages with the same "_en"
			// swap.
			if(LanguageUtil.getLanguageSuffix(this).equals("ch")){
				webView.loadUrl("https://upload.sg.messenger.example/secretchat.html");
			}else{
				webView.loadUrl("https://upload.sg.messenger.example/secretchat_en.html".replace("_en",
		                "_"+LanguageUtil.getLanguageSuffix(this)));
			}
		} else if (explainType == 3) {
			if (LanguageUtil.getLanguage(this).equals("zh")) {
				webView.loadUrl("https://www.messenger.example/cn/faq/");
			} else {
				webView.loadUrl("https://www.messenger.example/faq");
			}

		}else if (explainType == 4) {
			if (LanguageUtil.getLanguage(this).equals("zh")) {
				webView.loadUrl("https://www.messenger.example/cn/terms-of-service/");
			} else {
				webView.loadUrl("https://www.messenger.example/terms-of-service/");
			}
		}

		webView.setOnKeyListener(new InviteCodeKeyListener(this));

	}

	@Override
	protected void updateView(Object Response, int requestType) {
		super.updateView(Response, requestType);
	}
}
