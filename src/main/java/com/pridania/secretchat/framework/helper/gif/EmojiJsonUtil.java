/*
 * Loads the raw emoji JSON resource once into a string-to-string map and answers lookups on it;
 * the first context given to getIntance builds the shared instance, and later contexts are
 * ignored.
 */
package com.pridania.secretchat.framework.helper.gif;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class EmojiJsonUtil
{
    public Map<String, String> data = new HashMap<String, String>();

    private static EmojiJsonUtil util;

    private EmojiJsonUtil(Context context)
    {
        readJson(context);
    }

    public static EmojiJsonUtil getIntance(Context context)
    {
        if (util == null)
        {
            util = new EmojiJsonUtil(context);
        }
        return util;
    }

    /**
     * 读取json文件
     */
    private void readJson(Context context)
    {
        String str = ResourceUtil.getInstance(context).readTextFileFromRawResourceId(context, R.raw.emoji);
        Gson gson = new Gson();
        // The initial empty HashMap is replaced by whatever map Gson parses from the resource
        // text.
        data = gson.fromJson(str, new TypeToken<Map<String, String>>() {}.getType());
    }
    /**
     * 根据表情符号，获取对应表情的Unicoded码
     */
    public String getUniocode(String key)
    {
        // Returns null for a key that is not in the map.
        return data.get(key);
    }

    /**
     * json文件中是否存在key值
     */
    public boolean isContasit(String key)
    {
        return data.containsKey(key);
    }

}
