/*
 * Holds one process-wide map from emoticon description text, in both languages, to a mipmap
 * resource id; EmoticonsLayout fills it and EmoticonTextHelper checks it before rendering text.
 */
package com.pridania.secretchat.chat.emotion.manager;

import java.util.HashMap;

public class EmoticonResourceCache {
    public static final HashMap<String, Integer> emoticonResIds = new HashMap<String, Integer>(){
        @Override
        public Integer put(String key, Integer value) {
            return super.put(key, value);
        }
    };

}
