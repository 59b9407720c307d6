package com.taobao.windmill.bundle.wopc.model;

/** An authorization with an agreement to read: its name and address. */
public class WopcOpenLinkAuthInfo extends WopcAuthInfo {
    public String protocolName;
    public String protocolUrl;
}
