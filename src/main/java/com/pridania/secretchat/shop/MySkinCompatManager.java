package com.pridania.secretchat.shop;

import android.content.Context;

import skin.support.SkinCompatManager;

/**
 * 应用的换肤管理：在 skin.support 的 SkinCompatManager 上记住当前皮肤名（商店里买的皮肤的 uniqueName，
 * 默认皮肤为 ""），启动时装回上次选的皮肤
 */
public class MySkinCompatManager extends SkinCompatManager {

    private static volatile MySkinCompatManager sInstance;

    private MySkinCompatManager(Context context) {
        super(context);
    }

    public static MySkinCompatManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MySkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new MySkinCompatManager(context);
                    setInstance(sInstance);
                }
            }
        }
        return sInstance;
    }

    public static MySkinCompatManager getInstance() {
        return sInstance;
    }

    /** 启动时调用：装回上次选的皮肤 */
    public MySkinCompatManager setup() {
        loadSkin();
        return this;
    }

    /** 当前皮肤名，默认皮肤为 "" */
    public String getCurrentSkinName() {
        return getCurSkinName();
    }

    public String getSkinName() {
        return getCurSkinName();
    }
}
