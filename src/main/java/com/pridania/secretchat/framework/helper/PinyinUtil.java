package com.pridania.secretchat.framework.helper;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（ICU 的 Han-Latin 转写），用于联系人按首字母排序
 */
public class PinyinUtil {

    private static PinyinUtil instance;
    private Transliterator transliterator;

    private PinyinUtil() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            transliterator = null;
        }
    }

    public static synchronized PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    /** 全拼（小写，无空格）；转不了的字符原样保留 */
    public String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        if (transliterator != null) {
            try {
                latin = transliterator.transliterate(text);
            } catch (Throwable ignored) {
            }
        }
        return latin.replace(" ", "").toLowerCase();
    }

    /** 首字母（大写 A-Z），不是字母时为 "#" */
    public String getFirstChar(String text) {
        String pinyin = getPinYin(text);
        if (pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
