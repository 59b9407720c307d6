// Stand-in for the gateway SDK's header hook (the maker's SDK, not served): the app's provider adds
// its own headers to each request's headers; the global header is the request's own, or null.
package headers;

import java.util.HashMap;

public interface RequestHeaderProvider {
    void applyHeaders(HashMap headersMap, String globalHeader);
}
