/*
 * Percent-encodes and decodes strings as UTF-8 through URLEncoder and URLDecoder, and splits a
 * query into a key-sorted TreeMap. The URI overload passes the raw, still-encoded query to the
 * string version, which decodes each part through urlDecode when asked. percentEncode builds on
 * urlEncode. A null string gives "" or an empty map.
 */
package com.zalnotra.android.share.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class UrlUtils {

    /**
     * Charset name handed to URLEncoder and URLDecoder; their UnsupportedEncodingException is
     * rethrown unchecked.
     */
    public static final String UTF8 = "UTF8";

    /**
     * 將URI中的query参数转为key-value的TreeMap.
     *
     * @param isDecoded query中的key和value是否需要decode.
     */
    public static TreeMap<String, String> getQueryParams(URI uri, boolean isDecoded) {
        return getQueryParams(uri.getRawQuery(), isDecoded);
    }

    /**
     * 对str进行百分比编码. 与{@link URLEncoder#encode}编码的结果有细微差别:'*'编为%2A,'+'编为%20,%7E还原为'~'. 注意:这里不是对url的编码方法.
     *
     * @return 返回编码后的字符串.
     */
    public static String percentEncode(final String str) {
        // For example, "a b*~" is first encoded by urlEncode as "a+b*%7E", and the loop turns it
        // into "a%20b%2A~".
        if (str == null) return "";
        StringBuilder buf = new StringBuilder();
        String encodedStr = urlEncode(str);
        char focus;
        for (int i = 0, len = encodedStr.length(); i < len; i++) {
            focus = encodedStr.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '%' && i + 2 < len
                    && encodedStr.charAt(i + 1) == '7' && encodedStr.charAt(i + 2) == 'E') {
                buf.append('~');
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }

    /**
     * 对URL进行decode解码.
     *
     * @param s url被编码的部分
     * @return 解码后字符串.
     */
    public static String urlDecode(final String s) {
        if (s == null) return "";
        try {
            return URLDecoder.decode(s, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 对URL进行encode编码.不会对'*'进行encode操作
     *
     * @param s url被编码的部分
     * @return 编码后字符串.
     */
    public static String urlEncode(final String s) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 将query string转为key-value的TreeMap
     *
     * @param decoded query中的key和value是否需要decode.
     */
    public static TreeMap<String, String> getQueryParams(String query, boolean decoded) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        if (query == null) return map;
        // A segment with exactly one "=" gives its key and value. "a", "a=" and "a=b=c" each store
        // key "a" with "", because split drops trailing empty parts. Empty segments are skipped,
        // and a repeated key keeps its last value.
        String[] split = query.split("&");
        for (String eName : split) {
            String[] kv = eName.split("=");
            if (kv.length == 2) {
                if (decoded)
                    map.put(urlDecode(kv[0]), urlDecode(kv[1]));
                else map.put(kv[0], kv[1]);
            } else if (!TextUtils.isEmpty(kv[0])) {
                if (decoded)
                    map.put(urlDecode(kv[0]), "");
                else map.put(kv[0], "");
            }
        }

        return map;
    }
}
