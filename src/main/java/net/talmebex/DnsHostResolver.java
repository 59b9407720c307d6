/*
 * Resolves a host name by fetching a rule list from a remote lookup service and turning the IP of
 * each matching rule into an address. A failure while fetching or matching is reported as
 * UnknownHostException carrying the cause's message. When no rule matches, the result is an empty
 * list rather than an error.
 */
package net.talmebex;

import android.text.TextUtils;

import com.alibaba.aliexpress.painter.util.IpAddressParser;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.framework.pojo.DnsList;
import com.bralelix.service.utils.Logger2;

import app.belverel.BaseBelveRel;

import dns.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DnsHostResolver implements DnsResolver {
    @Override
    public List<InetAddress> resolve(String hostname) throws UnknownHostException {
        if (InstrumentAPI.support($surgeonFlag, "792773608")) { return (List<InetAddress>) $surgeonFlag.surgeon$dispatch("792773608", new Object[]{this, hostname}); }
        // A new request is built and run synchronously on every resolve, so each lookup waits on
        // the network call.
        BaseBelveRel<DnsList> scene = new DnsListRequest();
        List<InetAddress> addrs = new ArrayList<>();
        try {
            DnsList dnsList = scene.executeSync();
            if(dnsList != null && dnsList.ruleList != null && dnsList.ruleList.size()> 0) {
                for(DnsList.Dns dns : dnsList.ruleList) {
                    // A rule counts only if it has an ip and a pattern, its pattern matches the
                    // whole host name, and the host is one of two fixed host names. Every other
                    // host gets an empty list.
                    if(!TextUtils.isEmpty(dns.ip) && !TextUtils.isEmpty(dns.pattern) && Pattern.matches(dns.pattern, hostname)
                            && (Pattern.matches("^ae-pic-a1.aliexpress-media.com$", hostname) || Pattern.matches("^ae01.alicdn.com$", hostname))) {
                        // The parsed address pairs the requested host name with the rule's IP; a
                        // null from the parser is skipped.
                        InetAddress addr = IpAddressParser.parseIpAddress(hostname, dns.ip);
                        if(addr != null) addrs.add(addr);
                    }
                }
            }
            if (dnsList != null) Logger2.debug("NSHttpDns", dnsList.toString());
        }catch (Exception e) {
            throw new UnknownHostException(e.getMessage());
        }

        return addrs;
    }

    private static transient ISurgeon $surgeonFlag;
}
