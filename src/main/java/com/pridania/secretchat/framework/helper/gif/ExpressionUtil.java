/*
 * Finds emoji tokens in message text. getUnicoed first replaces colon-delimited tokens found in
 * EmojiJsonUtil's map with their mapped strings, then getExpressionString runs a bracket-token
 * search over the result. dealExpression walks the matches from a start offset, maps each token
 * through EmoticonMapper to a name, and reads the int of the R.mipmap field with that name by
 * reflection, stopping at the first value other than -1. getExpressionString catches and logs
 * reflection errors, and returns the builder it was given.
 */
package com.pridania.secretchat.framework.helper.gif;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.EmoticonMapper;
import com.pridania.secretchat.ui.util.LogUtil2;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文 字 相 关 帮 助 类
 */

public class ExpressionUtil {

    /**
     * 正则表达式
     */
    public static final String ZHENGZE = "\\[[^\\[\\]\\s]+\\]";
    /**
     * ZHENGZE matches a bracketed token with no brackets or whitespace inside, such as [abc];
     * ENJIO matches a token between colons with no colon or whitespace inside, such as :abc:.
     */
    public static final String ENJIO = "\\:[^\\:\\:\\s]+\\:";

    /**
     * 对spanableString进行正则匹配，查找表情对应的图片资源，找到后停止
     */
    public static void dealExpression(Context context, SpannableStringBuilder spannableString, Pattern patten,
                                      int start) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches that begin before start are skipped; getExpressionString always passes 0.
            if (matcher.start() < start) {
                continue;
            }
            String imgRes =  EmoticonMapper.getInstance(context).getEmojiId(key);

            // An id that names no mipmap field throws NoSuchFieldException out of this method.
            Field field = R.mipmap.class.getDeclaredField(imgRes);
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != -1) {
                break;
            }
        }
    }

    /**
     * Same walk as the overload above, from start onward.
     */
    public static void dealExpression(Context context, SpannableStringBuilder spannableString, Pattern patten,
                                      int start,int end) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String imgRes = EmoticonMapper.getInstance(context).getEmojiId(key);
            Field field = R.mipmap.class.getDeclaredField(imgRes);
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != -1) {
                break;
            }
        }
    }



    /**
     * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
     */
    public static SpannableStringBuilder getExpressionString(Context context,
                                                             SpannableStringBuilder spannableString) {
        Pattern sinaPatten = Pattern.compile(ZHENGZE, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            LogUtil2.logDebug(e.getMessage());
        }
        return spannableString;
    }

    /**
     * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
     */
    public static SpannableStringBuilder getExpressionString(
            Context context, SpannableStringBuilder spannableString, int end) {
        Pattern sinaPatten = Pattern.compile(ZHENGZE, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0,end);
        } catch (Exception e) {
            LogUtil2.logDebug(e.getMessage());
        }
        return spannableString;
    }

    public static SpannableStringBuilder getUnicoed(Context context, String source)
    {
        Pattern sinaPatten = Pattern.compile(ENJIO, Pattern.CASE_INSENSITIVE);
        Matcher matcher = sinaPatten.matcher(source);
        while (matcher.find())
        {
            String key = matcher.group();
            if (matcher.start() < 0)
            {
                continue;
            }
            if (EmojiJsonUtil.getIntance(context).isContasit(key))
            {
                String str = EmojiJsonUtil.getIntance(context).getUniocode(key);
                // The key is used as a regular expression and the mapped string as a replacement
                // pattern; the matcher keeps scanning the original string, since reassigning
                // source does not change its input.
                source = source.replaceAll(key, str);
            }
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(source);
        return getExpressionString(context, spannableString);
    }
}
