package com.alibaba.sdk.android.oss;

public interface OSS {
}
