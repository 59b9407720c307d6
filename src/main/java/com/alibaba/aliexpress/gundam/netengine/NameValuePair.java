package com.alibaba.aliexpress.gundam.netengine;

/**
 * One request parameter, a name with its value, as the engines send them (form fields, query
 * parameters, multipart parts).
 */
public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
