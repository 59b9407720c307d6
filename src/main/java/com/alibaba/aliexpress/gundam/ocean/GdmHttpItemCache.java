package com.alibaba.aliexpress.gundam.ocean;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The last requests' times and status codes, which each request hands the server in its "rts"
 * header: "key,time,status" items joined by "|", the oldest first.
 */
public class GdmHttpItemCache {

    private static final int MAX_ITEMS = 10;

    private static final Deque<String> items = new ArrayDeque<>();

    public static synchronized void addItem(String key, long apiTime, int statusCode) {
        items.addLast(key + "," + apiTime + "," + statusCode);
        while (items.size() > MAX_ITEMS) {
            items.removeFirst();
        }
    }

    public static synchronized String getRts() {
        return TextUtils.join("|", items);
    }
}
