/* Stand-in for the Weex runtime's value handed to its JS engine (the maker's engine, not rebuilt): a type, a key and the data. */
package com.taobao.weex.bridge;

public class WXJSObject {
    public int type;
    public Object data;
    public String key;

    public WXJSObject(Object data) {
        this.data = data;
    }

    public WXJSObject(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
