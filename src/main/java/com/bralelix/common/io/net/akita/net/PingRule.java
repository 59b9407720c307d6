/*
 * Holds one ping rule as plain mutable properties: destination maps, a host list, interval,
 * timeout, maximum TTL, type, uri and an enable flag kept as a String. It implements Serializable,
 * so its instance fields make up its serialized form. Each getter and setter first consults the
 * static $surgeonFlag and, when InstrumentAPI.support accepts that accessor's id, forwards to
 * surgeon$dispatch. A forwarded setter returns without touching the field. A forwarded int getter
 * casts the result to Integer and unboxes it.
 */
package com.bralelix.common.io.net.akita.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PingRule implements Serializable
{
    /**
     * Static, so it is shared by all instances and lies outside the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each entry is a String-to-String map; no entry is checked here.
     */
    private List<Map<String,String>> dests;

    /**
     * Kept as a String rather than a boolean, so no parsing happens here and any text, or null, is
     * stored as given.
     */
    private String enable;

    private List<String> hosts;

    /**
     * No range checks are made on the ints; a value that is never set reads as 0, and unset object
     * fields read as null.
     */
    private int intervalSec;

    private int timeoutSec;

    /**
     * If passed to PingTask as ttlMaxIn, the loop there runs from 0 through this value inclusive,
     * so 3 allows up to four pings.
     */
    private int ttlMax;

    private String type;

    private String uri;

    public List<Map<String,String>> getDests(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1602688900")) {
            return ((List<Map<String,String>>) surgeon.surgeon$dispatch("1602688900", new Object[]{this}));
        }

        return this.dests;
    }

    public String getEnable(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1664931501")) {
            return ((String) surgeon.surgeon$dispatch("1664931501", new Object[]{this}));
        }

        return this.enable;
    }

    public List<String> getHosts(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-913914178")) {
            return ((List<String>) surgeon.surgeon$dispatch("-913914178", new Object[]{this}));
        }

        return this.hosts;
    }

    /**
     * A dispatched result is cast to Integer and unboxed, so the hook must return a non-null
     * Integer for this getter to succeed.
     */
    public int getIntervalSec(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1354706939")) {
            return ((Integer) surgeon.surgeon$dispatch("1354706939", new Object[]{this})).intValue();
        }

        return this.intervalSec;
    }

    public int getTimeoutSec(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-918167303")) {
            return ((Integer) surgeon.surgeon$dispatch("-918167303", new Object[]{this})).intValue();
        }

        return this.timeoutSec;
    }

    public int getTtlMax(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "940647377")) {
            return ((Integer) surgeon.surgeon$dispatch("940647377", new Object[]{this})).intValue();
        }

        return this.ttlMax;
    }

    public String getType(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1415091548")) {
            return ((String) surgeon.surgeon$dispatch("-1415091548", new Object[]{this}));
        }

        return this.type;
    }

    public String getUri(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "353169080")) {
            return ((String) surgeon.surgeon$dispatch("353169080", new Object[]{this}));
        }

        return this.uri;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getDests.
     */
    public void setDests(List<Map<String,String>> dests){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "467843168")) {
            surgeon.surgeon$dispatch("467843168", new Object[]{this, dests});
            return;
        }

        this.dests = dests;

    }

    public void setEnable(String enable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1321823023")) {
            surgeon.surgeon$dispatch("-1321823023", new Object[]{this, enable});
            return;
        }

        this.enable = enable;

    }

    public void setHosts(List<String> hosts){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-237440922")) {
            surgeon.surgeon$dispatch("-237440922", new Object[]{this, hosts});
            return;
        }

        this.hosts = hosts;

    }

    public void setIntervalSec(int intervalSec){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-33694353")) {
            surgeon.surgeon$dispatch("-33694353", new Object[]{this, intervalSec});
            return;
        }

        this.intervalSec = intervalSec;

    }

    public void setTimeoutSec(int timeoutSec){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "661461705")) {
            surgeon.surgeon$dispatch("661461705", new Object[]{this, timeoutSec});
            return;
        }

        this.timeoutSec = timeoutSec;

    }

    public void setTtlMax(int ttlMax){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-130541327")) {
            surgeon.surgeon$dispatch("-130541327", new Object[]{this, ttlMax});
            return;
        }

        this.ttlMax = ttlMax;

    }

    public void setType(String type){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1210921798")) {
            surgeon.surgeon$dispatch("-1210921798", new Object[]{this, type});
            return;
        }

        this.type = type;

    }

    public void setUri(String uri){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-518112322")) {
            surgeon.surgeon$dispatch("-518112322", new Object[]{this, uri});
            return;
        }

        this.uri = uri;

    }

}
