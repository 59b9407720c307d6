// Stand-in for the network library's connection protocol (the maker's SDK, not served): the
// protocol name with its round-trip mode and public key, as a probe asks for a session.
package anet.channel.strategy;

public class ConnProtocol {
    public final String protocol;
    public final String rtt;
    public final String publicKey;

    private ConnProtocol(String protocol, String rtt, String publicKey) {
        this.protocol = protocol;
        this.rtt = rtt;
        this.publicKey = publicKey;
    }

    public static ConnProtocol valueOf(String protocol, String rtt, String publicKey) {
        return protocol == null ? null : new ConnProtocol(protocol, rtt, publicKey);
    }

    @Override
    public String toString() {
        return protocol + "_" + rtt + "_" + publicKey;
    }
}
