/*
 * Reports whether the active network is Wi-Fi through the application's ConnectivityManager; with
 * no active network, getActiveNetworkInfo returns null and the answer is false, and mobile or
 * other types also give false.
 */
package com.pridania.secretchat.framework.net.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridania.secretchat.base.MeTalkApplication;

/**
 * 网络帮助类
 */
public final class NetWorkHelper {
    
    /**
     * 私有构造
     */
    private NetWorkHelper() {
        super();
    }
    
    
    /**
     * 是否是WIFI网络
     * 
     * @return true 是，false 否
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManger = (ConnectivityManager) MeTalkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManger.getActiveNetworkInfo();
        return null != activeNetworkInfo && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType();
    }
    
}
