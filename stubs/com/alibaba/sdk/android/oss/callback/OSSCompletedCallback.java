package com.alibaba.sdk.android.oss.callback;

public interface OSSCompletedCallback {
}
