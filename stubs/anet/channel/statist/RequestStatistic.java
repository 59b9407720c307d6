// Stand-in for the network library's per-request statistic (anet.channel.statist): the figures
// that the request layers fill in as a request goes (sizes, protocol, address and the OkHttp
// timings) and the flow reports read; with the timings and launch figures that a probe request
// over a session (the network diagnosis's Tnet probe) fills in and reports.
package anet.channel.statist;

public class RequestStatistic {
    public String url;
    public String protocolType;
    public String ip;
    public long sendDataSize;
    public long recDataSize;
    public long sendEnd;
    public long rspStart;
    public long rspEnd;
    public long firstDataTime;
    public long okhttpDNSTime;
    public long okhttpTcpTime;
    public long okhttpSlsTime;
    public long okhttpConnRetryTime;
    public int okhttpConnFailCnt;
    public long okhttpRequestHeaderTime;
    public long okhttpRequestBodyTime;
    public long okhttpFirstByteTime;
    public long okhttpAllByteTime;
    public String host;
    public String bizId;
    public String msg;
    public String netType;
    public String abTestBucket;
    public String abTestExperimentId;
    public String speedBucket;
    public String cdnType;
    public String eagleEyeId;
    public int ret;
    public int statusCode;
    public int isSessionReused;
    public int startType;
    public int deviceLevel;
    public int isFromExternal;
    public int ipRefer;
    public boolean isReqMain;
    public boolean isBg;
    public long start;
    public long reqStart;
    public long connWaitTime;
    public long rspCbStart;
    public long rspCbEnd;
    public long lastProcessTime;
    public long oneWayTime;
    public long retryCostTime;
    public long callbackTime;
    public long sinceInitTime;
    public long sinceLastLaunchTime;
    public long serializeTransferTime;
    public long reqServiceTransmissionEnd;
    public long netReqStart;
    public long sendDataTime;
    public long recDataTime;
    public long serverRT;
    public Object span;
    public final java.util.concurrent.atomic.AtomicBoolean isDone = new java.util.concurrent.atomic.AtomicBoolean();

    public RequestStatistic() {
    }

    public RequestStatistic(String host, String bizId) {
        this.host = host;
        this.bizId = bizId;
    }
}
