// Stand-in for ShareSDK (cn.sharesdk), not served by Maven Central.
package cn.sharesdk.linkedin;

import cn.sharesdk.framework.Platform;

public class LinkedIn extends Platform {
    public static final String NAME = "LinkedIn";

    @Override
    public String getName() {
        return NAME;
    }
}
