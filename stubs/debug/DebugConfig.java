// Stand-in for the gateway library's debug setting (the maker's, not served): whether building and
// sending a gateway request logs its time. Off.
package debug;

public class DebugConfig {
    public static boolean enabled;
}
