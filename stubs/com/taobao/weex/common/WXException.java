/* Stand-in for the Weex runtime's error of a registration (the maker's engine, not rebuilt). */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
