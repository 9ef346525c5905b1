package com.alibaba.sdk.android.oss.common.utils;

public class OSSUtils {
}
