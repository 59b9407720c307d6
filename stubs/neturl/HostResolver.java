// Stand-in for the network library's URL helper (the maker's, not served): the host that a
// session to a URL is kept under.
package neturl;

import java.net.URI;

public class HostResolver {
    /** The URL's host; the text itself where it is no URL. */
    public static String resolve(String url) {
        try {
            String host = URI.create(url).getHost();
            return host != null ? host : url;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
