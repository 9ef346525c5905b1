package com.pridania.secretchat.service.util;

import android.content.Context;

import com.pridania.secretchat.service.request.UrlBuilder;

/**
 * Request address of a service by number, as UrlBuilder.getServerUrl gives it.
 */
public class UrlUtil {

    public static String getServerUrl(Context context, int type) {
        return UrlBuilder.getServerUrl(context, type);
    }
}
