// Stand-in for skin.support.SkinCompatManager (Android-skin-support library, not served by Maven Central).
// Keeps the name of the current skin in the app's preferences and tells observers when it changes;
// no resources are swapped (the stand-in has no skin packages to load from).
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;

import skin.support.observe.SkinObservable;

public class SkinCompatManager extends SkinObservable {
    private static final String PREFS = "skin_support_prefs";
    private static final String KEY_SKIN_NAME = "skin-name";

    private static volatile SkinCompatManager sInstance;

    protected final Context mAppContext;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    protected SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Lets a subclass register itself as the one instance. */
    protected static void setInstance(SkinCompatManager manager) {
        sInstance = manager;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mAppContext;
    }

    private SharedPreferences prefs() {
        return mAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getCurSkinName() {
        return prefs().getString(KEY_SKIN_NAME, "");
    }

    /** Loads the skin last chosen. */
    public void loadSkin() {
        loadSkin(getCurSkinName(), null);
    }

    public void loadSkin(String skinName, SkinLoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        prefs().edit().putString(KEY_SKIN_NAME, skinName == null ? "" : skinName).apply();
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        loadSkin("", null);
    }
}
