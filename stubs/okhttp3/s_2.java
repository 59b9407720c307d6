// Stand-in for the name that the shrunk OkHttp build gives its response headers (okhttp3.Headers),
// as the upload scene calls it: d() the header names, b(name) a header's value. It reads the
// served OkHttp's Headers.
package okhttp3;

import java.util.Set;

public final class s_2 {
    private final Headers headers;

    public s_2(Headers headers) {
        this.headers = headers;
    }

    public Set<String> d() {
        return headers.names();
    }

    public String b(String name) {
        return headers.get(name);
    }
}
