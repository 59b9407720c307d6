/* Stand-in for the maker's Weex host (not rebuilt): the answer of a navigation-bar call, its result and message. */
package com.alibaba.aliweex;

public class WXError {
    public String result = "WX_SUCCESS";
    public String message;
}
