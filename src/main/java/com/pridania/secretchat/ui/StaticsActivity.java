/*
 * Shows one of four statistics pages from local HTML assets in a JavaScript-enabled WebView,
 * chosen by the "type" extra. initData reads the matching payload: a serialized model for types 1
 * and 2, a string for types 3 and 4. initView loads the page for the current language and exposes
 * MyInterface as "my", so the page can close the activity. getPercentage gives a location's share
 * of the first five areas.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.LocationAreaModel;
import com.pridania.secretchat.service.model.LoginTimeDataModel;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.text.DecimalFormat;

import org.json.JSONArray;

/**
 * 
 * @ClassName: StaticsActivity
 * @Description: 统计结果页面
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class StaticsActivity extends BaseReciveActivity {
    private TopBarTitleView topBar;
    WebView webView;
    int staticsType;
    // These defaults are replaced in initData by whatever getSerializable returns, which is null
    // when "data" is absent.
    LocationAreaModel locationAreaModel = new LocationAreaModel();
    JSONArray locationJsonArray = new JSONArray();
    LoginTimeDataModel loginTimeDataModel = new LoginTimeDataModel();
    String stringData;
    String messageData;
    JSONArray rawJsonArray;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        Bundle datas = intent.getExtras();
        // The intent must carry extras, because getExtras returns null without them; a missing
        // type counts as 1.
        staticsType = datas.getInt("type",1);
        if(staticsType == 1){// 异地登陆统计
            locationAreaModel = (LocationAreaModel) datas.getSerializable("data");
        }else if(staticsType == 2){// 登陆时间统计
            loginTimeDataModel = (LoginTimeDataModel) datas.getSerializable("data");
        }else if(staticsType == 3){// 登陆平台统计
            stringData = datas.getString("data");
        }else if(staticsType == 4){// 消息统计（集合）
            messageData = datas.getString("data");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_statistics);
        topBar = (TopBarTitleView) findViewById(R.id.top_bar);
        topBar.setLeftImageResource(R.drawable.btn_topbar_back_selector);
        topBar.setTitle(getResources().getString(R.string.statics));
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new DetailWebViewClient(this));
        // Each page loads from the folder for the current language code, with the same "my" bridge
        // in every branch; a type outside 1 to 4 leaves the WebView empty.
        if(staticsType == 1){// 异地登陆统计
            webView.loadUrl("file:///android_asset/StatisticsHtmls_"+ LanguageUtil.getLanguageCode(this)+"/login-location.html");
            webView.addJavascriptInterface(new MyInterface(this), "my");
        }else if(staticsType == 2){// 登陆时间统计
            webView.loadUrl("file:///android_asset/StatisticsHtmls_"+LanguageUtil.getLanguageCode(this)+"/login-time.html");
            webView.addJavascriptInterface(new MyInterface(this), "my");
        }else if(staticsType == 3){// 登陆平台统计
            webView.loadUrl("file:///android_asset/StatisticsHtmls_"+LanguageUtil.getLanguageCode(this)+"/login-platform.html");
            webView.addJavascriptInterface(new MyInterface(this), "my");
        }else if(staticsType == 4) {// 消息统计（集合）
            webView.loadUrl("file:///android_asset/StatisticsHtmls_" + LanguageUtil.getLanguageCode(this) + "/message.html");
            webView.addJavascriptInterface(new MyInterface(this), "my");
        }
    }

    @Override
    protected void initWidgetActions() {
    }
    // 前五个地区中指定位置所占的百分比
    public final String getPercentage(int positon){
        // The divisor sums the counts of at most the first five entries. Example: counts 6, 3, 1
        // give 10, so position 1 gives 30.0. positon must index an existing entry, and a zero
        // total turns the float division into NaN or infinity.
        int length = locationAreaModel.getData().size()<5?locationAreaModel.getData().size():5;
        int number = 0;
        for(int i = 0;i<length;i++){
            number = number +locationAreaModel.getData().get(i).getCount();
        }
        float percent = ((float)locationAreaModel.getData().get(positon).getCount()/number)*100;
        // One decimal place with no percent sign: 33.333 is formatted as 33.3.
        return new DecimalFormat("0.0").format(percent);
    }
    @Override
    protected void updateView(Object obj, int type) {
        super.updateView(obj, type);
    }
}
