// Stand-in for the network channel library's switches (the maker's SDK, not served), under its
// obfuscated name: whether sessions are opened before a request asks for one.
package anet.channel;

public class b_2 {
    public static volatile boolean preconnect = true;

    public static void s1(boolean enabled) {
        preconnect = enabled;
    }
}
