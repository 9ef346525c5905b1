// Stand-in for ShareSDK (cn.sharesdk), not served by Maven Central.
package cn.sharesdk.kakao.story;

import cn.sharesdk.framework.Platform;

public class KakaoStory extends Platform {
    public static final String NAME = "KakaoStory";

    @Override
    public String getName() {
        return NAME;
    }
}
