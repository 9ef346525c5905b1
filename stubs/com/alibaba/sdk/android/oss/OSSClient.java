package com.alibaba.sdk.android.oss;

public class OSSClient {
}
