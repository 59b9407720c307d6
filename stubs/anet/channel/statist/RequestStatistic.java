// Stand-in for the network library's per-request statistic (anet.channel.statist): the figures
// that the request layers fill in as a request goes (sizes, protocol, address and the OkHttp
// timings) and the flow reports read.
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
}
