// Stand-in for ShareSDK (cn.sharesdk), not served by Maven Central.
package cn.sharesdk.kakao.talk;

import cn.sharesdk.framework.Platform;

public class KakaoTalk extends Platform {
    public static final String NAME = "KakaoTalk";

    @Override
    public String getName() {
        return NAME;
    }
}
