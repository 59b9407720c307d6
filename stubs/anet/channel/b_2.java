// Stand-in for the network channel library's switches (the maker's SDK, not served), under its
// obfuscated name: whether sessions are opened before a request asks for one, HTTP/3, the address
// service's requests carrying the session id, the switch that the basis task turns on, the reuse of
// sessions, the AB switches' refresh off the main thread, the veto on long-link retries, the file
// log turned off and the log's echo to the console. They are
// kept; no session is opened under this host, so nothing else reads them.
package anet.channel;

public class b_2 {
    public static volatile boolean preconnect = true;
    public static volatile boolean http3Enabled;
    public static volatile boolean amdcRequestWithSid;
    public static volatile boolean basisSwitch;
    public static volatile boolean sessionReuseOpt;
    public static volatile boolean asyncAbUpdate;
    public static volatile boolean longLinkRetryOff;
    public static volatile boolean fileLogOff;
    public static volatile boolean consoleLog;

    public static void s1(boolean enabled) {
        preconnect = enabled;
    }

    public static void j2(boolean enabled) {
        http3Enabled = enabled;
    }

    public static void G1(boolean enabled) {
        amdcRequestWithSid = enabled;
    }

    public static void h3(boolean enabled) {
        basisSwitch = enabled;
    }

    public static void X2(boolean enabled) {
        sessionReuseOpt = enabled;
    }

    /** Whether the AB switches refresh on a worker thread rather than the main thread. */
    public static boolean K() {
        return asyncAbUpdate;
    }

    /** Whether long-link retries are turned off whatever the AB switch says. */
    public static boolean W0() {
        return longLinkRetryOff;
    }

    /** Whether the library's lines stay out of the file log. */
    public static boolean Y() {
        return fileLogOff;
    }

    /** Whether the library's lines are echoed to the console too. */
    public static boolean o1() {
        return consoleLog;
    }
}
