// Stand-in for the network channel library's settings (the maker's SDK, not served): session
// info is kept by each session centre, not shared between them.
package anet.channel;

public class AwcnConfig {
    public static boolean isSessionInfoShared() {
        return false;
    }
}
