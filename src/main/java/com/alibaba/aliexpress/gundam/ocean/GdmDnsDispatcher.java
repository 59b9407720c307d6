package com.alibaba.aliexpress.gundam.ocean;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * The addresses of the gateway's host (the gateway.url setting), which each request names in its
 * "fip" header: looked up once, on first use.
 */
public class GdmDnsDispatcher {

    private static final GdmDnsDispatcher INSTANCE = new GdmDnsDispatcher();

    private volatile List<String> ipList;

    public static GdmDnsDispatcher getInstance() {
        return INSTANCE;
    }

    /** The host's addresses; empty when it can't be looked up. */
    public List<String> getIpList() {
        List<String> ips = ipList;
        if (ips == null) {
            ips = new ArrayList<>();
            try {
                for (InetAddress address : InetAddress.getAllByName(new URL(Mtop.gatewayUrl()).getHost())) {
                    ips.add(address.getHostAddress());
                }
            } catch (Exception e) {
                // no address known: the header is left out
            }
            ipList = ips;
        }
        return ips;
    }
}
