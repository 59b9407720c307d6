// Stand-in for the network library's request (obfuscated g.a.s.e_2): a GET of a url, with its
// headers and timeouts (seconds; 0 when not set).
package g.a.s;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import g.a.l_2;

public class e_2 implements l_2 {
    public final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout;
    private int readTimeout;

    public e_2(String url) {
        this.url = url;
    }

    public e_2(URI uri) {
        this(uri.toString());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void n(int timeout) {
        connectTimeout = timeout;
    }

    @Override
    public void g(int timeout) {
        readTimeout = timeout;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
