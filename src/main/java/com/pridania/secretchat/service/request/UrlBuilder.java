package com.pridania.secretchat.service.request;

import android.content.Context;

import com.pridania.secretchat.service.prefs.UploadUrlPrefs;
import com.pridania.secretchat.ui.constant.ApiUrls;

/**
 * Request addresses of the older screens: a service's base url with its /action endpoint and an
 * open query, "<base>/action?", so callers can append "command=...". Services by number: 1
 * passport, 2 message, 3 upload (the address the server gave, see UploadUrlPrefs), any other the
 * process (cryptolalia) service. The many names are those the callers use.
 */
public class UrlBuilder {

    private static final int PASSPORT = 1;
    private static final int MESSAGE = 2;
    private static final int UPLOAD = 3;

    /**
     * "<base>/action?" on the server that secretchat.server names when it is set; a base that
     * already has its query keeps it.
     */
    private static String action(String base) {
        if (base == null) {
            return null;
        }
        base = ApiUrls.onServer(base);
        if (base.indexOf('?') >= 0) {
            return base;
        }
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/action?";
    }

    private static String service(Context context, int type) {
        switch (type) {
            case PASSPORT:
                return action(ApiUrls.PASSPOADURL);
            case MESSAGE:
                return action(ApiUrls.MESSAGEURL);
            case UPLOAD:
                return action(UploadUrlPrefs.getUploadUrl(context));
            default:
                return action(ApiUrls.PROCESSURL);
        }
    }

    // ---- a given base url

    public static String getUrl(Context context, String base) {
        return action(base);
    }

    public static String build(Context context, String base) {
        return action(base);
    }

    public static String buildUrl(Context context, String base) {
        return action(base);
    }

    public static String a(Context context, String base) {
        return action(base);
    }

    // ---- a service by number

    public static String getUrl(Context context, int type) {
        return service(context, type);
    }

    public static String buildUrl(Context context, int type) {
        return service(context, type);
    }

    public static String a(Context context, int type) {
        return service(context, type);
    }

    public static String getServerUrl(Context context, int type) {
        return service(context, type);
    }

    public static String getUploadUrl(Context context, int type) {
        return service(context, type);
    }

    public static String getServiceUrl(Context context, int type) {
        return service(context, type);
    }

    public static String getBaseUrl(Context context, int type) {
        return service(context, type);
    }

    // ---- the passport service

    /** Reporting a comment of a dynamic (ui.ComplaintsActivity). */
    public static String getDynamicDetailCommentUrl(Context context) {
        return action(ApiUrls.PROCESSURL) + "command=complainDynamicComment";
    }

    /** The comments the account wrote on dynamics (ui.CommentDynamicActivity). */
    public static String getCommentMySelfUrl(Context context) {
        return action(ApiUrls.PROCESSURL) + "command=getCommentMySelf";
    }

    public static String getPasswordUrl(Context context) {
        return service(context, PASSPORT);
    }

    public static String getKeyUrl(Context context) {
        return service(context, PASSPORT);
    }

    public static String b(Context context) {
        return service(context, PASSPORT);
    }

    // ---- the upload service

    public static String getCloudBaseUrl(Context context) {
        return service(context, UPLOAD);
    }

    // ---- the process service

    public static String getProcessUrl(Context context) {
        return service(context, 0);
    }

    public static String getServerUrl(Context context) {
        return service(context, 0);
    }

    public static String getRequestUrl(Context context) {
        return service(context, 0);
    }

    public static String getMainUrl(Context context) {
        return service(context, 0);
    }

    public static String getBaseUrl(Context context) {
        return service(context, 0);
    }

    public static String buildUrl(Context context) {
        return service(context, 0);
    }

    public static String build(Context context) {
        return service(context, 0);
    }

    public static String getApiUrl(Context context) {
        return service(context, 0);
    }

    public static String getChannelUrl(Context context) {
        return service(context, 0);
    }

    public static String getChannelAdUrl(Context context) {
        return service(context, 0);
    }

    public static String getBannerUrl(Context context) {
        return service(context, 0);
    }

    public static String getSecureBannerUrl(Context context) {
        return service(context, 0);
    }

    public static String getUserListUrl(Context context) {
        return service(context, 0);
    }

    public static String getGroupListUrl(Context context) {
        return service(context, 0);
    }

    public static String getGroupInfoUrl(Context context) {
        return service(context, 0);
    }

    public static String getNewDateUrl(Context context) {
        return service(context, 0);
    }

    public static String getEventListUrl(Context context) {
        return service(context, 0);
    }

    public static String getEventUrl(Context context) {
        return service(context, 0);
    }
}
