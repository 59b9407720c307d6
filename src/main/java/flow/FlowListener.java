/*
 * Callback contract for network traffic reports: per-request flow totals, key-value request info,
 * and raw request statistics.
 */
package flow;

import anet.channel.statist.RequestStatistic;

public interface FlowListener {
    void onFlowStat(FlowStat flowStat);

    void onRequestInfo(String type, String key, String value);

    void onRequestStatistic(RequestStatistic requestStatistic);
}
