package com.alibaba.aliexpress.gundam.ocean;

/** One address of a host that a request may be sent to, and whether it takes the Tnet engine. */
public class DnsRecord {
    public final String ip;
    public final boolean tnetSupported;

    public DnsRecord(String ip, boolean tnetSupported) {
        this.ip = ip;
        this.tnetSupported = tnetSupported;
    }
}
