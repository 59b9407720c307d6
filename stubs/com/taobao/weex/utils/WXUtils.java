/* Stand-in for the Weex runtime's value helpers (the maker's engine): a number from a page's value. */
package com.taobao.weex.utils;

public class WXUtils {
    public static Float getFloat(Object value, Float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            String text = value.toString().trim();
            if (text.endsWith("px")) {
                text = text.substring(0, text.length() - 2);
            }
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
