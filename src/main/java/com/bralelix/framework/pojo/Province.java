package com.bralelix.framework.pojo;

/**
 * The province that the seller picked, as the app keeps it: its code and name.
 */
public class Province {
    public String code;
    public String name;
}
