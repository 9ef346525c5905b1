// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge library, not served by Maven Central).
// A WebView that keeps named handlers; the page reaches them through the "WebViewJavascriptBridge"
// JavaScript interface (callHandler(name, data)), and a handler's answer is handed back to the page's
// window.WebViewJavascriptBridgeResponse(name, data) if the page defines it.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), "WebViewJavascriptBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the handler registered under handlerName, as a call from the page does. */
    boolean dispatch(final String handlerName, String data) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                String js = "javascript:window.WebViewJavascriptBridgeResponse && "
                        + "window.WebViewJavascriptBridgeResponse(" + JSONObject.quote(handlerName) + ","
                        + JSONObject.quote(responseData == null ? "" : responseData) + ");";
                loadUrl(js);
            }
        });
        return true;
    }

    private class JsInterface {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data);
                }
            });
        }
    }
}
