/*
 * The nested Builder fills a single request object in place. It keeps the headers in its own
 * builder until build, which turns them into the request's fixed extraParams. After build, only
 * cacheKey and requestLog can still be changed through setters; everything else is read through
 * getters. ConfigManager2.execute chooses the engine from engineType and passes it this object.
 */
package app.net.request;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * One request as an engine sends it. Before an engine sends it, the session's callback may add
 * headers to it.
 */
public class AccountSessionInfo {

    /** Adds headers to a request just before the engine sends it. */
    public interface AccountSessionCallback {
        void onPrepareRequest(Engine engine, AccountSessionInfo session, ExtraParams.HeadersBuilder headers);
    }

    private RequestConfig requestConfig;
    /**
     * The method is GET unless the builder sets another one.
     */
    private Method method = Method.GET;
    /**
     * The list is final and created with the object, so getParams never returns null; the
     * builder's getParams hands out this same live list for callers to add to.
     */
    private final ArrayList<NameValuePair> params = new ArrayList<>();
    private ExtraParams extraParams;
    private AccountSessionCallback headerHook;
    private String body;
    private OkHttpClient customClient;
    private boolean returnBytes;
    private String requestLog;
    private String cacheKey;
    /** The engine that sends it: 0 Tnet, 1 HTTP. */
    private int engineType = 1;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public int getEngineType() {
        return engineType;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public Method getMethod() {
        return method;
    }

    public ArrayList<NameValuePair> getParams() {
        return params;
    }

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    public AccountSessionCallback getHeaderHook() {
        return headerHook;
    }

    public String getBody() {
        return body;
    }

    public OkHttpClient getCustomClient() {
        return customClient;
    }

    public boolean isReturnBytes() {
        return returnBytes;
    }

    public String getRequestLog() {
        return requestLog;
    }

    public void setRequestLog(String requestLog) {
        this.requestLog = requestLog;
    }

    /** Builds a request: its url, method, parameters, headers and header callback. */
    public static class Builder {
        /**
         * build returns this same instance, so calls made on the builder after build still change
         * the request that was already handed out.
         */
        private final AccountSessionInfo session = new AccountSessionInfo();
        /**
         * Headers are kept apart from the request until build copies them into extraParams.
         */
        private final ExtraParams.HeadersBuilder headers = new ExtraParams.HeadersBuilder();

        public Builder setUrl(String url) {
            // The url is parsed into a new RequestConfig straight away, and calling setUrl again
            // replaces the whole config. Until setUrl is called, getRequestConfig returns null.
            session.requestConfig = new RequestConfig(url);
            return this;
        }

        public RequestConfig getRequestConfig() {
            return session.requestConfig;
        }

        public Builder setMethod(Method method) {
            session.method = method;
            return this;
        }

        /**
         * This is the request's own list, not a copy, so parameters added to it go straight into
         * the request.
         */
        public ArrayList<NameValuePair> getParams() {
            return session.params;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * The given headers are merged in: a header of the same name is overwritten, and the other
         * headers already added stay.
         */
        public Builder setHeaders(ExtraParams.HeadersBuilder headersBuilder) {
            for (java.util.Map.Entry<String, String> header : headersBuilder.getHeaders().entrySet()) {
                headers.put(header.getKey(), header.getValue());
            }
            return this;
        }

        /**
         * In ConfigManager2.execute, 0 sends the request through TnetEngine and any other value
         * through HttpEngine.
         */
        public Builder setEngineMode(int engineType) {
            session.engineType = engineType;
            return this;
        }

        public Builder setCallback(AccountSessionCallback callback) {
            session.headerHook = callback;
            return this;
        }

        public AccountSessionInfo build() {
            // build takes a snapshot of the headers at this moment; headers added later reach the
            // request only if build is called again, which replaces extraParams.
            session.extraParams = headers.build();
            return session;
        }
    }
}
