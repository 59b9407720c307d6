/* Stand-in for the network library's request builder type (obfuscated g.a.l_2; the maker's network SDK): its url, headers and timeouts. */
package g.a;

import java.util.Map;

public interface l_2 {
    String getUrl();

    Map<String, String> getHeaders();

    void addHeader(String name, String value);

    /** The connect timeout, in seconds. */
    void n(int timeout);

    /** The read timeout, in seconds. */
    void g(int timeout);

    int getConnectTimeout();

    int getReadTimeout();
}
