/* Stand-in for the gateway SDK's string helper (obfuscated name; the maker's SDK): two parts joined into one key. */
package q.a.c;

public class g_2 {
    public static String a(String first, String second) {
        return first + "." + second;
    }
}
