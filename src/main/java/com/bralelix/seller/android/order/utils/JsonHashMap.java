/*
 * A HashMap whose toString writes its entries inside braces as key:value pairs separated by
 * commas. Keys and values are written in their own string form, with no quoting or escaping.
 * hashMapToJson also accepts any other HashMap.
 */
package com.bralelix.seller.android.order.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHashMap<T, T1> extends HashMap<T, T1> {
        /**
         * 将HashMap转化成Json字符串
         * hashmap序列化
         */
        public String hashMapToJson(HashMap<?, ?> hashmap){
            String string ="{";
            for(Iterator it=hashmap.entrySet().iterator();it.hasNext();){
                Map.Entry<Object,Object> e=(Map.Entry)it.next();
                string += e.getKey()+":";
                string += e.getValue()+",";
            }
            // This removes the trailing comma, and is skipped for an empty map, which gives "{}".
            // Example: a map holding a=1 and b=2 walks to "{a:1,b:2," and ends as "{a:1,b:2}",
            // with the entry order set by HashMap.
            if (!hashmap.isEmpty()) {
                string=string.substring(0,string.lastIndexOf(","));
            }
            string +="}";
            return string;
        }

        @Override
        public String toString() {
            return hashMapToJson(this);
        }
    }
