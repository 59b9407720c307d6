/* Stand-in for the maker's Weex extensions' set-up (obfuscated name; the maker's, not served): no Weex engine runs here, so there is nothing to register with it. */
package h.d.e.b.b.b;

public class a {
    public static void a() {
    }
}
