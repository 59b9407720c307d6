// Stand-in for the gateway SDK's timing record of one call (outside code; the names are the
// ones that the app's callers use). Times are in milliseconds.
package mtopsdk.mtop.util;

import mtopsdk.network.domain.NetworkStats;

public class f_2 {
    /** Total time of the call. */
    public long a_5;
    /** Time spent on the network. */
    public long b_5;
    /** Time waiting before the call ran. */
    public long c_5;
    /** Time spent on the security token (none here). */
    public long l_3;
    /** Time spent on the small security token (none here). */
    public long m_3;
    /** When the call started (uptime). */
    public long p_3;
    /** When the answer arrived (uptime). */
    public long w;
    /** The statistics key of the call. */
    public String c_6 = "";

    protected NetworkStats networkStats = new NetworkStats();

    /** When the answer arrived (uptime). */
    public long h() {
        return w;
    }

    public NetworkStats m() {
        return networkStats;
    }
}
