package com.global.seller.center.business.dynamic.framework;

/** A notice that a page's protocol may carry beside its widgets. */
public class Notice implements java.io.Serializable {
    public String msg;
    public String url;
}
