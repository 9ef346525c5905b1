package com.pridania.secretchat.framework.helper;

import android.content.Context;

/**
 * 资源查找：按名称取 mipmap / drawable / string 的 id，读取 raw 文本
 */
public class ResourceUtil {

    private static ResourceUtil instance;
    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceUtil(context);
        }
        return instance;
    }

    public String readTextFileFromRawResourceId(Context context, int resId) {
        return com.pridania.secretchat.ui.util.ResourceUtil.readRaw(context, resId);
    }

    /** 表情名（可带方括号，如 "[smile]"）对应的 mipmap id，没有时为 0 */
    public int getMipMapId(String name) {
        return getId(name, "mipmap");
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getStringId(String name) {
        return getId(name, "string");
    }

    private int getId(String name, String type) {
        if (name == null) {
            return 0;
        }
        String n = name.trim();
        if (n.startsWith("[") && n.endsWith("]") && n.length() > 2) {
            n = n.substring(1, n.length() - 1);
        }
        return context.getResources().getIdentifier(n, type, context.getPackageName());
    }
}
