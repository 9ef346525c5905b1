package com.pridania.secretchat.service.request;

import android.content.Context;
import android.content.SharedPreferences;

import netlib.util.AppUtil;

/**
 * The signed-in account of the older screens, kept in the login preferences (<package>login_name,
 * the file LoginPrefs reads): token, user id, security phone and the safety flags set at sign-in.
 */
public class AccountUtil {

    private static final String TOKEN = "token";
    private static final String USER_ID = "userId";
    private static final String SECURITY_PHONE = "securityPhone";
    private static final String SAFE_LOGIN_PROTECT = "safeLoginProtect";
    private static final String HAS_SAFE_INFO = "hasSafeInfo";
    private static final String LOGIN_VERIFIED = "loginVerified";
    private static final String SAFE_LOGIN_PASSED = "safeLoginPassed";
    private static final String LOGIN_FLAG = "loginFlag";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + "login_name", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The session token, "" when signed out. */
    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(TOKEN, token).apply();
    }

    /** True while a token is stored. */
    public static boolean checkAccount(Context context) {
        return getToken(context).length() > 0;
    }

    /**
     * The signed-in user's id, "" when none is stored; the older logins keep it only with the
     * account's info in the database (ContactDao.saveUserInfo), so that is read when no id is saved.
     */
    public static String getUserId(Context context) {
        String id = prefs(context).getString(USER_ID, "");
        if (id.length() == 0) {
            com.pridania.secretchat.service.model.UserInfoModel me = com.pridania.secretchat.service.db.ContactDao
                    .getUserInfo(com.pridania.secretchat.service.db.DatabaseManager.getInstance().getUserId());
            id = me != null && me.getId() != null ? me.getId() : "";
        }
        return id;
    }

    /** The same as getUserId. */
    public static String getAccountId(Context context) {
        return getUserId(context);
    }

    public static void saveSecurityPhone(Context context, String phone) {
        prefs(context).edit().putString(SECURITY_PHONE, phone).apply();
    }

    /** The security phone, "" when none is stored. */
    public static String c(Context context) {
        return prefs(context).getString(SECURITY_PHONE, "");
    }

    /** The same as c. */
    public static String loadPreference(Context context) {
        return c(context);
    }

    public static void saveSafeLoginProtect(Context context, int safeLoginProtect) {
        prefs(context).edit().putInt(SAFE_LOGIN_PROTECT, safeLoginProtect).apply();
    }

    /** The same as saveSafeLoginProtect. */
    public static void setSafeLoginProtect(Context context, int safeLoginProtect) {
        saveSafeLoginProtect(context, safeLoginProtect);
    }

    /** Whether the account has its safety information (security password) set. */
    public static boolean a(Context context) {
        return prefs(context).getBoolean(HAS_SAFE_INFO, false);
    }

    public static void setHasSafeInfo(Context context, boolean hasSafeInfo) {
        putBoolean(context, HAS_SAFE_INFO, hasSafeInfo);
    }

    /** The same as setHasSafeInfo. */
    public static void setSafeInfoFlag(Context context, boolean hasSafeInfo) {
        setHasSafeInfo(context, hasSafeInfo);
    }

    public static void setLoginVerified(Context context, boolean verified) {
        putBoolean(context, LOGIN_VERIFIED, verified);
    }

    /** The same as setLoginVerified. */
    public static void saveLoginVerified(Context context, boolean verified) {
        setLoginVerified(context, verified);
    }

    public static void setSafeLoginPassed(Context context, boolean passed) {
        putBoolean(context, SAFE_LOGIN_PASSED, passed);
    }

    /** The same as setSafeLoginPassed. */
    public static void setSafeLoginState(Context context, boolean passed) {
        setSafeLoginPassed(context, passed);
    }

    public static void saveLoginFlag(Context context, boolean flag) {
        putBoolean(context, LOGIN_FLAG, flag);
    }
}
