package com.pridania.secretchat.ui.util;

import android.content.Context;

import java.util.Locale;

/**
 * Language of the device as the older screens and the server use it.
 */
public class LanguageUtil {

    private static String machineLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.getLanguage();
    }

    public static boolean isChinese(Context context) {
        return machineLanguage(context).contains("zh");
    }

    public static boolean isEnglish(Context context) {
        return machineLanguage(context).contains("en");
    }

    /**
     * Language sent to the server.
     *
     * @return zh|in|ja|ko|ms|th|vi|en
     */
    public static String getLanguage(Context context) {
        String language = machineLanguage(context);
        String[] known = { "zh", "in", "ja", "ko", "ms", "th", "vi" };
        for (String code : known) {
            if (language.contains(code)) {
                return code;
            }
        }
        return "en";
    }

    /**
     * Suffix of the server's language pages (name_<suffix>.html): ch for Chinese, otherwise the
     * server language.
     */
    public static String getLanguageSuffix(Context context) {
        return isChinese(context) ? "ch" : getLanguage(context);
    }

    /**
     * Language of the bundled statistics pages (assets StatisticsHtmls_<code>): ch or en.
     */
    public static String getLanguageCode(Context context) {
        return isChinese(context) ? "ch" : "en";
    }

    /** The same as getLanguageCode. */
    public static String b(Context context) {
        return getLanguageCode(context);
    }
}
