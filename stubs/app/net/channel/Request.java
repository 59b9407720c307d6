// Stand-in for the network library's request (the maker's SDK, not served): a request to send over
// a session, built with its url, method, timeouts, trace id and the statistic that it fills.
package app.net.channel;

import anet.channel.statist.RequestStatistic;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public String url;
    public String method;
    public int connectTimeout;
    public int readTimeout;
    public boolean followRedirect;
    public String bizId;
    public String traceId;
    public RequestStatistic statistic;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class RequestBuilder {
        private final Request request = new Request();

        public RequestBuilder url(String url) {
            request.url = url;
            return this;
        }

        public RequestBuilder method(String method) {
            request.method = method;
            return this;
        }

        public RequestBuilder connectTimeout(int timeout) {
            request.connectTimeout = timeout;
            return this;
        }

        public RequestBuilder readTimeout(int timeout) {
            request.readTimeout = timeout;
            return this;
        }

        public RequestBuilder setFollowRedirect(boolean follow) {
            request.followRedirect = follow;
            return this;
        }

        public RequestBuilder setBizId(String bizId) {
            request.bizId = bizId;
            return this;
        }

        public RequestBuilder setStatistic(RequestStatistic statistic) {
            request.statistic = statistic;
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            request.headers.put(name, value);
            return this;
        }

        public RequestBuilder addParam(String name, String value) {
            request.params.put(name, value);
            return this;
        }

        public RequestBuilder setTraceId(String traceId) {
            request.traceId = traceId;
            return this;
        }

        public Request build() {
            if (request.statistic == null) {
                request.statistic = new RequestStatistic(null, request.bizId);
            }
            return request;
        }
    }
}
