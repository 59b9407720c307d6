/*
 * Builds a brace-wrapped text form of a map as key:value pairs joined by commas, with no quoting
 * or escaping. Pairs follow the map's iteration order.
 */
package com.bralelix.common.apibase.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHashMap<T,T1> extends HashMap<T,T1> {
    public String hashMapToJson(HashMap<?,?> map) {
        String str = "{";
        Iterator<?> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<?,?> entry = (Map.Entry<?,?>) iter.next();
            // Keys and values go through string concatenation, so a null becomes "null"; for
            // example, a map with a=1 gives {a:1}.
            str = str + entry.getKey();
            str = str+":";
            str = str + entry.getValue();
            str = str +",";
        }

        // an empty map has no trailing comma to cut
        int lastComma = str.lastIndexOf(",");
        if (lastComma >= 0) {
            str = str.substring(0, lastComma);
        }
        str = str+"}";

        return str;
    }

    @Override
    public String toString()
    {
        return hashMapToJson(this);
    }
}
