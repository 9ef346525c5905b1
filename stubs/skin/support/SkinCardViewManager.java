// Stand-in for skin.support.SkinCardViewManager (skin-support-cardview, not served by Maven Central).
package skin.support;

import android.content.Context;

public class SkinCardViewManager {
    private static SkinCardViewManager sInstance;

    private SkinCardViewManager(Context context) {
        SkinCompatManager.init(context);
    }

    public static SkinCardViewManager init(Context context) {
        if (sInstance == null) {
            sInstance = new SkinCardViewManager(context);
        }
        return sInstance;
    }
}
