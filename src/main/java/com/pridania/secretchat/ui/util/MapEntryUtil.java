package com.pridania.secretchat.ui.util;

import java.util.Map;
import java.util.Set;

/**
 * The entries of a map.
 */
public class MapEntryUtil {

    public static <K, V> Set<Map.Entry<K, V>> entries(Map<K, V> map) {
        return map.entrySet();
    }
}
