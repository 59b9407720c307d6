// Stand-in for the gateway SDK's statistics of one call (outside code): the timing record and
// the trace ids of the call.
package mtopsdk.mtop.util;

public class MtopStatistics extends f_2 {
    public String eagleEyeTraceId = "";
    public String serverTraceId = "";
    public String clientTraceId = "";
    public String domain = "";
}
