// Stand-in for the gateway SDK's statistics of one call (outside code): the timing record and
// the trace ids of the call.
package mtopsdk.mtop.util;

public class MtopStatistics extends f_2 {
    public String eagleEyeTraceId = "";
    public String serverTraceId = "";
    public String clientTraceId = "";
    public String domain = "";

    /** The network library's statistic of the call: its time and the bytes received. */
    public anetwork.channel.statist.StatisticData l() {
        anetwork.channel.statist.StatisticData data = new anetwork.channel.statist.StatisticData();
        data.oneWayTime_AEngine = b_5;
        data.totalSize = networkStats.recvSize;
        return data;
    }
}
