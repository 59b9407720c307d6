/*
 * Describes the remote call that returns the DnsList read by DnsHostResolver. It tells
 * BaseBelveRel not to cache the call and that it needs no authentication.
 */
package net.talmebex;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.framework.pojo.DnsList;

import app.belverel.BaseBelveRel;

public class DnsListRequest extends BaseBelveRel<DnsList> {
    /**
     * Passed to BaseBelveRel as they stand.
     */
    public static final String[] requestParams = {"edgednslookup", "dnslookup.listAkamaiEdgeIp", "100", "POST"};

    public DnsListRequest() {
        super(requestParams);
    }

    @Override
    public boolean isCacheEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "1002995574")) { return (Boolean) $surgeonFlag.surgeon$dispatch("1002995574", new Object[]{this}); }
        // Returning false tells BaseBelveRel that this request is not to be cached.
        return false;
    }

    @Override
    public boolean isAuthRequired() {
        if (InstrumentAPI.support($surgeonFlag, "363491000")) { return (Boolean) $surgeonFlag.surgeon$dispatch("363491000", new Object[]{this}); }
        // Returning false tells BaseBelveRel that this request needs no authentication.
        return false;
    }

    private static transient ISurgeon $surgeonFlag;
}
