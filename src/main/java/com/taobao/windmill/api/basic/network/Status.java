/*
 * Maps HTTP status codes, given as strings, to their reason phrases, filled once from a flat array
 * of code and phrase pairs when the class loads; a code not in the table answers the fixed text
 * "unknown status".
 */
package com.taobao.windmill.api.basic.network;

import java.util.HashMap;
import java.util.Map;

/** The reason phrase of an HTTP status code, as a fetch answers it to the page. */
public class Status {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        // Each even slot holds a code and the slot after it holds that code's phrase, so the array
        // must keep an even length for the loop's pairs[i + 1] to stay in range.
        String[] pairs = {"100", "Continue", "200", "OK", "201", "Created", "202", "Accepted", "204", "No Content",
                "206", "Partial Content", "301", "Moved Permanently", "302", "Found", "303", "See Other",
                "304", "Not Modified", "307", "Temporary Redirect", "400", "Bad Request", "401", "Unauthorized",
                "403", "Forbidden", "404", "Not Found", "405", "Method Not Allowed", "408", "Request Timeout",
                "409", "Conflict", "413", "Payload Too Large", "415", "Unsupported Media Type",
                "429", "Too Many Requests", "500", "Internal Server Error", "501", "Not Implemented",
                "502", "Bad Gateway", "503", "Service Unavailable", "504", "Gateway Timeout"};
        for (int i = 0; i < pairs.length; i += 2) {
            TEXTS.put(pairs[i], pairs[i + 1]);
        }
    }

    public static String getStatusText(String code) {
        // Keys are compared as strings, so "404" finds "Not Found" but " 404" or "0404" fall back,
        // and so does a null code, since a HashMap lookup of null finds nothing here.
        String text = TEXTS.get(code);
        return text == null ? "unknown status" : text;
    }
}
