package com.alibaba.icbu.app.aliexpress.seller.util;

/** A profile's location: the country's name and its ISO code. */
public class UserProfile {
    public String name;
    public String code;
}
