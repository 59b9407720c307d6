package com.alibaba.aliexpress.gundam.ocean;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

/**
 * The addresses of the gateway's host (the gateway.url setting), which each request names in its
 * "fip" header: looked up once, on first use.
 */
public class GdmDnsDispatcher {

    private static final GdmDnsDispatcher INSTANCE = new GdmDnsDispatcher();

    private volatile List<String> ipList;

    /** The hosts and addresses whose last request failed. */
    private final Map<String, Boolean> failedHosts = new ConcurrentHashMap<>();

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

    /**
     * The addresses of the host to try in turn, those whose last request failed after the others
     * (none where the host can't be looked up). No address here takes Tnet.
     */
    public LinkedList<DnsRecord> getCandidates(String host) {
        LinkedList<DnsRecord> candidates = new LinkedList<>();
        LinkedList<DnsRecord> failed = new LinkedList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                String ip = address.getHostAddress();
                (failedHosts.containsKey(ip) ? failed : candidates).add(new DnsRecord(ip, false));
            }
        } catch (Exception e) {
            // no address known
        }
        candidates.addAll(failed);
        return candidates;
    }

    /** Keeps whether the last request to the host (or address) succeeded. */
    public void updateStatus(String host, boolean success) {
        if (host == null) {
            return;
        }
        if (success) {
            failedHosts.remove(host);
        } else {
            failedHosts.put(host, Boolean.TRUE);
        }
    }
}
