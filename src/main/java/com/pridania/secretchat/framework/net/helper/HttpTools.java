/*
 * Decides whether a string is an http or https link by trimming it, lowercasing it with the
 * default locale and checking for the two scheme prefixes; null or empty input gives false.
 */
package com.pridania.secretchat.framework.net.helper;

import com.pridania.secretchat.framework.helper.TextUtils;

import java.util.Locale;

/**
 * http工具类
 * 
 *
 */
public final class HttpTools {
    
    /**
     * 私有构造
     */
    private HttpTools() {
        super();
    }
    
    /**
     * 是否是http链接
     * 
     * @param link 链接
     * @return true 是， false 否
     */
    public static boolean isHttpUri(String link) {
        boolean isHttpUri = !TextUtils.isEmpty(link);
        if(isHttpUri) {
            link = link.trim().toLowerCase(Locale.getDefault());
            String httpLink = "http://";
            // 去掉空格判断是否是http://链接
            if(link.startsWith(httpLink)) {
                return true;
            }
            // 去掉空格判断是否是https://链接
            String httpsLink = "https://";
            if(link.startsWith(httpsLink)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
}
