// Stand-in for the network library's session query modes (the maker's, not served).
package netconn;

public class ConnQueryMode {
    /** Any session type that the host's strategy allows. */
    public static final int DEFAULT = 0;
}
