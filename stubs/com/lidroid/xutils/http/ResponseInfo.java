// Stand-in for com.lidroid.xutils.http.ResponseInfo (xUtils 2, not served by Maven Central).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
