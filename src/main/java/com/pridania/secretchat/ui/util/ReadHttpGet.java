/*
 * Sends one HTTP GET on an AsyncTask and gives the body, parsed as a JSON object, to a callback
 * along with a tag the caller chose. doInBackground fetches params[0] with a 5 s connect timeout
 * and a 10 s read timeout, and keeps the body only for status 200. onPostExecute parses it on the
 * UI thread and calls onResult with true and the object, or with false and null. If setCallback
 * was not called before execute, the result is dropped.
 */
package com.pridania.secretchat.ui.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http get 解析json
 *
 */
public class ReadHttpGet extends AsyncTask<Object, Object, Object> {

    private HttpJsonCallback callback = null;


    /**
     * 该值用做调用该类所使用的标示
     */
    private int callbackTag;

    protected static String readEntityToString(HttpEntity entity) {
        InputStreamReader in;
        int n;
        // getContentLength gives -1 when the length is unknown; the cast to int keeps that value.
        int l = (int) entity.getContentLength();
        StringBuffer sb = null;
        // Unknown length: each read takes up to 10000 chars and the buffer holds 30000, so a
        // longer body returns null instead of a partial string.
        if (l < 0) {
            l = 10000;
            sb = new StringBuffer(3 * l);
        } else {
            // Known length: the buffer holds exactly l chars, and a body decoding to more chars
            // than that returns null.
            sb = new StringBuffer(l);
        }
        // A Content-Length of 0 makes tmp empty, so the first read returns 0 and the text is "".
        char[] tmp = new char[l];
        try {
            in = new InputStreamReader(entity.getContent(), "UTF-8");
            int count = 0;
            int avaible = l;
            // Reads up to l chars at a time; for example, l = 100 reads 100 at a time.
            while ((n = in.read(tmp, 0, avaible)) > 0) {
                count += n;
                // Checking capacity before each append stops the StringBuffer from growing, so its
                // capacity is a hard limit on the body size.
                if (sb.capacity() >= count) {
                    sb.append(tmp, 0, n);
                } else {
                    sb = null;
                    break;
                }
            }
        } catch (IllegalStateException ex1) {
            // Either failure gives null, which onPostExecute reports as a failed result.
            sb = null;
        } catch (IOException ex2) {
            sb = null;
        }
        if (sb != null) {
            String ret = sb.toString();
            // 内存回收
            System.gc();
            return ret;
        }
        return null;
    }

    public static interface HttpJsonCallback {
        /**
         * @param b   回调结果
         * @param obj 返回json
         * @param tag 请求标示
         */
        public void onResult(boolean b, JSONObject obj, int tag);
    }

    /**
     * 注册回调事件
     *
     * @param callback
     * @param tag
     */
    public void setCallback(HttpJsonCallback callback, int tag) {
        this.callback = callback;
        this.callbackTag = tag;
    }

    // --------------------- 执行Http请求
    @Override
    protected Object doInBackground(Object... params) {
        // Only params[0].toString() is used, so any object whose string form is the URL works and
        // any extra params are ignored.
        final HttpGet get = new HttpGet(params[0].toString());
        Object result = null;
        try {
            final BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            final HttpClient client = new DefaultHttpClient(httpParameters);
            final HttpResponse response = client.execute(get);
            // Any status other than 200 gives null, the same as a network error.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = readEntityToString(response.getEntity());
            } else {
                result = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Null results (non-200, unreadable body or network error) are reported here as failures,
        // on the UI thread like the successes.
        if (result != null) {
            super.onPostExecute(result);
            // --------------------- 解析json
            try {
                // A body that is a JSON array, or not JSON at all, throws JSONException and is
                // reported as a failure.
                JSONObject json = new JSONObject(result.toString());
                if (callback != null)
                    callback.onResult(true, json, callbackTag);
            } catch (JSONException ex3) {
                if (callback != null)
                    callback.onResult(false, null, callbackTag);
                ex3.printStackTrace();
            }
        } else if (callback != null) {
            //服务器返回错误
            callback.onResult(false, null, callbackTag);
        }
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
