// Stand-in for the network channel library's session (the maker's SDK, not served): a connection
// to a host; none is ever opened under this host, requests go over plain HTTP through the gateway
// client.
package anet.channel;

public abstract class Session {
    public abstract String getHost();
}
