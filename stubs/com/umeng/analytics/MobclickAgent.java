// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), not served by Maven Central.
// Nothing is sent anywhere; it counts the screens resumed and paused.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
