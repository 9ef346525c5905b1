// Stand-in for skin.support.design.SkinMaterialManager (skin-support-design, not served by Maven Central).
package skin.support.design;

import android.content.Context;

import skin.support.SkinCompatManager;

public class SkinMaterialManager {
    private static SkinMaterialManager sInstance;

    private SkinMaterialManager(Context context) {
        SkinCompatManager.init(context);
    }

    public static SkinMaterialManager init(Context context) {
        if (sInstance == null) {
            sInstance = new SkinMaterialManager(context);
        }
        return sInstance;
    }
}
