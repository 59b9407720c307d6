package com.alibaba.aliexpress.gundam.ocean;

import android.text.TextUtils;

import app.net.request.ExtraParams;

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
        addItem(key, apiTime, String.valueOf(statusCode));
    }

    private static void addItem(String key, long apiTime, String status) {
        items.addLast(key + "," + apiTime + "," + status);
        while (items.size() > MAX_ITEMS) {
            items.removeFirst();
        }
    }

    /** Also keeps when the answer's first data came. */
    public static synchronized void addItemWithFirstData(String key, long apiTime, int statusCode, long firstDataTime) {
        addItem(key, apiTime, statusCode + "," + firstDataTime);
    }

    /** The key of a request's item: its id (the headers built so far name no other request). */
    public static String buildKey(ExtraParams.HeadersBuilder headers, String requestId) {
        return requestId;
    }

    public static synchronized String getRts() {
        return TextUtils.join("|", items);
    }
}
