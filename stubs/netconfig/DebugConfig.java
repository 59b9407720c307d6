// Stand-in for the network library's debug setting (the maker's, not served): whether the gateway
// answers' reading logs its time. Off.
package netconfig;

public class DebugConfig {
    public static boolean debuggable;
}
