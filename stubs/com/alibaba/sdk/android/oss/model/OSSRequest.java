package com.alibaba.sdk.android.oss.model;

public interface OSSRequest {
}
