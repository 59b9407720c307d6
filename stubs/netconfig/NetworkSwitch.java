// Stand-in for the network library's debug switch (the maker's, not served): whether each step of
// a request logs its time. Off.
package netconfig;

public class NetworkSwitch {
    public static boolean enabled;
}
