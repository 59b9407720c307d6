// Stand-in for the network library's setting (the maker's, not served): whether connections are
// opened through the system's trust store set up afresh. Off.
package netconfig;

public class NetConfig {
    public static boolean trustAllEnabled;

    public static boolean isTrustAllEnabled() {
        return trustAllEnabled;
    }
}
