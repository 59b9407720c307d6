/*
 * A HashMap whose toString writes entries as {key:value,...}, using each key's and value's string
 * form without quotes. For example, a map holding a→1 and b→2 prints {a:1,b:2}, in the map's
 * iteration order.
 */
package com.alibaba.aliexpress.seller.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHashMap<T, T1> extends HashMap<T, T1> {

    public String hashMapToJson(HashMap<?, ?> hashMap) {
        String string = "{";
        for (Iterator iter = hashMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            string += entry.getKey() + ":";
            string += (entry.getValue()) + ",";
        }
        // an empty map has no trailing comma to strip
        if (string.lastIndexOf(",") >= 0) {
            string = string.substring(0, string.lastIndexOf(","));
        }
        string += "}";
        return string;
    }

    @Override
    public String toString() {
        return hashMapToJson(this);
    }
}
