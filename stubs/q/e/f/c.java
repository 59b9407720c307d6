/* Stand-in for the gateway SDK's clock (obfuscated name; the maker's SDK): the time now, corrected by the server's, in milliseconds. */
package q.e.f;

public class c {
    public static long b() {
        return System.currentTimeMillis();
    }
}
