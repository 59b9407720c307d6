/*
 * Value holder for one channel request. The constructor stores every argument as given, and the
 * ChannelRequest methods expose only the url, the listener and the headers. The other values are
 * reachable only through the public fields.
 */
package netrequest;

import java.util.Map;

import net.talletra.ChannelRequest;
import net.talletra.ResponseListener;

public class Request2 implements ChannelRequest {

    /**
     * Returned by getListener.
     */
    public ResponseListener config;


    /**
     * url, host, async, headers and params are final. The map references are kept, not copied, so
     * later changes by the caller show through.
     */
    public final String url;

    public final String host;

     public final boolean async;

     public final Map<String, String> headers;

     public final Map<String, String> params;

     public Map<String, String> cookies;

     public Map<String, byte[]> bodyBytes;

     public long timeout;

     public int retryCount;

     public int readTimeout;


    public Request2(ResponseListener config, String url, String host, boolean async,
                    Map<String, String> headers, Map<String, String> params,
                    Map<String, String> cookies, Map<String, byte[]> bodyBytes,
                    long timeout, int retryCount, int readTimeout) {
        this.config = config;
        this.url = url;
        this.host = host;
        this.async = async;
        this.headers = headers;
        this.params = params;

        this.cookies = cookies;
        this.bodyBytes = bodyBytes;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.readTimeout = readTimeout;

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public ResponseListener getListener() {
        return config;
    }

    @Override
    public void cancel() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
