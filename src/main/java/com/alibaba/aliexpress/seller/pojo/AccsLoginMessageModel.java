package com.alibaba.aliexpress.seller.pojo;

/** A sign-in event pushed on the channel's login service: its type and the account it concerns. */
public class AccsLoginMessageModel {
    public String type;
    public String hid;
}
