// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss), not served by Maven Central.
// The app signs each request's content itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {
    public abstract String signContent(String content);
}
