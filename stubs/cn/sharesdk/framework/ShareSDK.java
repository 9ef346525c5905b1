// Stand-in for ShareSDK (cn.sharesdk), not served by Maven Central.
// Keeps one Platform per name while initialised.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static Context context;

    public static void initSDK(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static void stopSDK() {
        synchronized (platforms) {
            platforms.clear();
        }
        context = null;
    }

    public static Platform getPlatform(final String name) {
        synchronized (platforms) {
            Platform p = platforms.get(name);
            if (p == null) {
                p = new Platform() {
                    @Override
                    public String getName() {
                        return name;
                    }
                };
                platforms.put(name, p);
            }
            return p;
        }
    }
}
