// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss), not served by Maven Central.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
