package amdc;

/**
 * The servers that the network library asks for its host strategies (AMDC), as the push set-up
 * gives them.
 */
public class AmdcHelper {
    private static volatile String[] serverDomains = new String[0];

    public static void setup(String[] domains) {
        serverDomains = domains == null ? new String[0] : domains.clone();
    }

    public static String[] getServerDomains() {
        return serverDomains.clone();
    }
}
