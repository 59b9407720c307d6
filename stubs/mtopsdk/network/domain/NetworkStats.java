// Stand-in for the gateway SDK's network figures of one call (outside code): filled by the
// stand-in client from its HTTP exchange with the replacement server.
package mtopsdk.network.domain;

public class NetworkStats {
    public long firstDataTime;
    public long serverRT;
    public long recDataTime;
    public String host = "";
    public String ip_port = "";
    public boolean isSSL;
    public String connectionType = "http";
    public long oneWayTime_ANet;
    public long sendWaitTime;
    public long processTime;
    public long sendSize;
    public long recvSize;
    public long dataSpeed;
    public int retryTimes;
}
