package com.bralelix.framework.pojo;

/**
 * The city that the seller picked, as the app keeps it: its code and name.
 */
public class City {
    public String code;
    public String name;
}
