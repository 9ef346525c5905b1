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

    /** 每个字的拼音首字母连起来（小写），如 "张三" 得 "zs"；非汉字原样保留 */
    public String converterToFirstSpell(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String pinyin = getPinYin(ch);
            sb.append(pinyin.length() > 0 ? pinyin.substring(0, 1) : ch);
            i += Character.charCount(cp);
        }
        return sb.toString().toLowerCase();
    }
}
