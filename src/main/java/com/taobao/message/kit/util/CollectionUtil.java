/*
 * Small static helpers that copy and merge lists and maps.
 */
package com.taobao.message.kit.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集合操作常用方法合集
 *
 */
public final class CollectionUtil {

    public static List listCopy(final List src) {
        if (src == null) {
            return null;
        }
        // This is a shallow copy: the new list holds the same element references as src.
        final List result = new ArrayList();
        for (final Object obj : src) {
            result.add(obj);
        }
        return result;
    }

    public static <K, V> Map<K, V> mapMerge(final Map<K, V> map1, final Map<K, V> map2) {
        final Map<K, V> result = new HashMap<>();
        if (map1 != null) {
            result.putAll(map1);
        }
        if (map2 != null) {
            // map2 is added last, so on duplicate keys its value wins. Null maps are skipped, and
            // two nulls give an empty map.
            result.putAll(map2);
        }
        return result;
    }

    public static <T> void listMerge(final List<T> list1, final List<T> list2) {
        // This changes list1 in place and returns nothing.
        list1.addAll(list2);
    }

}
