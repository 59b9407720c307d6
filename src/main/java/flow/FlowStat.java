/*
 * Snapshot of one request's traffic. The constructor copies the protocol, URL, and sent and
 * received byte counts out of a RequestStatistic and tags them with a caller-supplied refer
 * string; toString renders them for logs.
 */
package flow;

import anet.channel.statist.RequestStatistic;

public class FlowStat {
    public String refer;

    public String protocolType;

    public String url;

    public long upstreamSize;

    public long downstreamSize;

    /**
     * Reads the statistic once, so later changes to it do not reach this object; a null statistic
     * throws NullPointerException here.
     */
    public FlowStat(String refer, RequestStatistic requestStatistic) {
        this.refer = refer;
        this.protocolType = requestStatistic.protocolType;
        this.url = requestStatistic.url;
        this.upstreamSize = requestStatistic.sendDataSize;
        this.downstreamSize = requestStatistic.recDataSize;
    }

    @Override
    public String toString() {
        String ret = "FlowStat{" +
                "refer='" + refer + '\'' +
                ", protocoltype='" + protocolType + '\'' +
                ", req_identifier='" + url + '\'' +
                ", upstream=" + upstreamSize +
                ", downstream=" + downstreamSize +
                '}';
        return ret;
    }
}
