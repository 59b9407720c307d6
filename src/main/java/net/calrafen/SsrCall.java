/*
 * Holds the parameters of one SSR channel request and exposes them through ChannelRequest. Only
 * url, headers and method go into the SsrRequest, which is built once in the constructor and read
 * by SsrClient.send. The other parameters are just kept as fields.
 */
package net.calrafen;

import com.taobao.mtop.SsrRequest;

import java.util.Map;

import net.talletra.ChannelRequest;
import net.talletra.ResponseListener;

public class SsrCall implements ChannelRequest {
    public final String url;
    public final String method;
    public final boolean enableCache;
    public final Map<String, String> headers;
    public final Map<String, String> queryParams;
    public Map<String, String> bodyParams;
    public Map<String, byte[]> fileParts;
    public long timeout;
    public int retryCount;
    public int priority;
    public ResponseListener callback;

    /**
     * Fixed at construction, so later changes to mutable fields such as bodyParams or timeout do
     * not reach it.
     */
    public final SsrRequest request;

    public SsrCall(ResponseListener callback, String url, String method, boolean enableCache, Map<String, String> headers, Map<String, String> queryParams, Map<String, String> bodyParams, Map<String, byte[]> fileParts, long timeout, int retryCount, int priority) {
        this.callback = callback;
        this.url = url;
        this.method = method;
        this.enableCache = enableCache;
        this.headers = headers;
        this.queryParams = queryParams;
        this.bodyParams = bodyParams;
        this.fileParts = fileParts;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.priority = priority;
        this.request = new SsrRequest.Builder().url(url).headers(headers).method(method).build();
    }

    @Override
    public ResponseListener getListener() {
        // SsrClient.send checks this listener for null and sends nothing when it is missing.
        return this.callback;
    }

    public SsrRequest getRequest() {
        return this.request;
    }

    @Override
    public void cancel() {

    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
