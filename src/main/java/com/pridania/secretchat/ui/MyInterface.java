/*
 * Bridges JavaScript in the statistics WebView to its host activity: a page calling onClickFinish
 * closes that activity.
 */
package com.pridania.secretchat.ui;

import android.webkit.JavascriptInterface;

/**
 * 
 * @ClassName: MyInterface 
 * @Description: web接口 
 *
 */
public class MyInterface {
    final StaticsActivity activity;
    public MyInterface(StaticsActivity activity) {
        super();
        this.activity = activity;
    }
    @JavascriptInterface
    public void onClickFinish(){
        activity.finish();
    }
}
