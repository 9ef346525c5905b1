// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss), not served by Maven Central.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
    private final int statusCode;

    public OSSResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
