// Stand-in for the network library's connection info (the maker's SDK, not served): the host, the
// session's sequence name and the strategy that a session connects with.
package app.netconfig.conn;

import anet.channel.strategy.d_2;

public class ConnInfo {
    public final String host;
    public final String seq;
    public final d_2 strategy;

    public ConnInfo(String host, String seq, d_2 strategy) {
        this.host = host;
        this.seq = seq;
        this.strategy = strategy;
    }
}
