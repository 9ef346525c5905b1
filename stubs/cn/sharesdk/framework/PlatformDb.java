// Stand-in for ShareSDK (cn.sharesdk), not served by Maven Central.
// What a platform knows of its signed-in user; empty until a sign-in stores something.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    public void removeAccount() {
        values.clear();
    }
}
