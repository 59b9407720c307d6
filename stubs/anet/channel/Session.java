// Stand-in for the network channel library's session (the maker's SDK, not served): a connection
// to a host; none is ever opened under this host, requests go over plain HTTP through the gateway
// client.
package anet.channel;

import app.net.channel.Request;

public abstract class Session {
    public String mSeq;
    public volatile boolean isDeprecated;

    public abstract String getHost();

    public abstract boolean isAvailable();

    public abstract void request(Request request, j_2 callback);
}
