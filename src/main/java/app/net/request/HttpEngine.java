/*
 * Sends requests through OkHttp. execute hands off to doRequest, which swaps in a mapped host when
 * host mapping applies, adds escaped extra and hook headers, and builds a form, JSON or GET
 * request. It then picks a client and folds the result or any failure into an EngineResponse, with
 * exceptions mapped to negative error codes instead of thrown. Two clients are built lazily and
 * cached on the singleton: a pooled one for configs with hostReplaceEnabled, and a default one
 * whose network interceptor writes the connected IP into the RequestConfig carried as the request
 * tag. Both clients check hostnames through verifyHost.
 */
package app.net.request;

import android.text.TextUtils;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;
import com.bralelix.service.utils.Logger2;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import ssl.SslSocketFactoryProvider;
import ssl.ImageTrustManager;

public class HttpEngine extends Engine {

    public static String TAG = "Network.HttpEngine";

    /**
     * Content type for POST bodies that the session supplies as a ready string.
     */
    public static final MediaType JSON_MEDIA_TYPE
        = MediaType.parse("application/json; charset=utf-8");


    /**
     * Created lazily by getInstance; the two cached clients below live on this one object.
     */
    public static HttpEngine instance;

    /**
     * Built once by buildPooledClient and used when requestConfig.hostReplaceEnabled is set and
     * the session gives no client of its own.
     */
    public OkHttpClient pooledClient;
    /**
     * Built once by buildGzipClient and used when there is neither a session client nor host
     * replacement.
     */
    public OkHttpClient gzipClient;

    /**
     * Double-checked creation: the outer check skips the lock after the first call, and the inner
     * check stops two threads that both saw null from each building an engine.
     */
    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    public static String escapeNonAscii(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c > 31 && c < 127) {
                strBuf.append(c);
            } else {
                strBuf.append(String.format("\\u%04x", (int) c));
            }
        }
        return strBuf.toString();
    }

    /**
     * Passes an empty downgrade reason, which ends up in statistic.downgradeReason on a successful
     * response.
     */
    @Override
    public EngineResponse execute(AccountSessionInfo accountSessionInfo) {
        return doRequest(accountSessionInfo, "");
    }

    /**
     * Never throws for request failures: IOExceptions and all other exceptions are caught and
     * returned as an EngineResponse with a negative error code. The RequestConfig is changed along
     * the way (hostReplaced here, and host by the default client's interceptor), so calls sharing
     * one config see each other's values.
     */
    public EngineResponse doRequest(AccountSessionInfo accountSessionInfo, String downgradeReason) {
        RequestConfig requestConfig = accountSessionInfo.getRequestConfig();
        EngineResponse engineResponse = null;
        ArrayList<NameValuePair> params = accountSessionInfo.getParams();
        Request okHttpRequest = null;
        Response response = null;
        long start = System.currentTimeMillis();
        Request.Builder builder = new Request.Builder();

        String url = requestConfig.url;
        // Reset on every call because the config object can be reused; it becomes true again only
        // if a managed suffix is found in the URL below.
        requestConfig.hostReplaced = false;
        // Mapping needs all three: the config allows replacement, a target host is set, and
        // mapping is enabled globally. The first managed suffix found in the URL wins, and
        // String.replace swaps every occurrence of it for requestConfig.host.
        if (requestConfig.hostReplaceEnabled && requestConfig.host != null && ConfigManager2.getInstance().isHostMappingEnabled()) {
            Iterator<String> managed_hosts = ConfigManager2.getInstance().getHostSuffixes().iterator();
            while (managed_hosts.hasNext()) {
                String host = managed_hosts.next();
                if (requestConfig.url.contains(host)) {
                    url = requestConfig.url.replace(host, requestConfig.host);
                    requestConfig.hostReplaced = true;
                    // If the target host contains ".com", it is sent as the Host header.
                    // Otherwise, for example with a bare IP address, the original managed suffix
                    // is sent so the server still sees a routable name.
                    if (requestConfig.host.contains(".com")) {
                        builder.addHeader("Host", requestConfig.host);
                    } else {
                        builder.addHeader("Host", host);
                    }
                    break;
                }
            }
        }

        // These values are escaped the same way as the hook headers below.
        if (accountSessionInfo.getExtraParams() != null) {
            // Unlike the hook loop below, null values are not skipped here; escapeNonAscii turns
            // them into an empty header value.
            ExtraParams extraParams = accountSessionInfo.getExtraParams();
            for (int i = 0; i < extraParams.size(); i++) {
                builder.addHeader(extraParams.getName(i), escapeNonAscii(extraParams.getValue(i)));
            }
        }

        if (accountSessionInfo.getHeaderHook() != null) {
            ExtraParams.HeadersBuilder headersBuilder = new ExtraParams.HeadersBuilder();
            // The hook gets this engine and the session so it can compute headers per request.
            // Because addHeader appends, a name set both in extra params and by the hook is sent
            // twice.
            accountSessionInfo.getHeaderHook().onPrepareRequest(this, accountSessionInfo, headersBuilder);
            ExtraParams extraParams = headersBuilder.build();
            for (int i = 0; i < extraParams.size(); i++) {
                // escaped to avoid java.lang.IllegalArgumentException: Unexpected char 0x7f
                if (extraParams.getValue(i) != null) {
                    builder.addHeader(extraParams.getName(i), escapeNonAscii(extraParams.getValue(i)));
                }
            }
        }

        // The tag carries the RequestConfig through OkHttp so the default client's network
        // interceptor can write the connected address back into requestConfig.host.
        builder.tag(requestConfig);

        try {
            if (accountSessionInfo.getMethod() == Method.POST) {
                // A null or empty body means the params are form-encoded. Otherwise the body
                // string is sent as JSON.
                if (TextUtils.isEmpty(accountSessionInfo.getBody())) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    if (params != null) {
                        for (NameValuePair nameValuePair : params) {
                            formBuilder.add(nameValuePair.getName(), nameValuePair.getValue());
                        }
                    }

                    FormBody formBody = formBuilder.build();
                    try {
                        // The form body goes out with Content-Type set to application/json, and
                        // header() replaces any earlier value for that name. If url() rejects the
                        // URL, the exception is only logged, so builder.build() below fails with
                        // no URL set and ends in the generic catch as -20002.
                        builder.url(url).post(formBody).header("Content-Type", "application/json");
                    } catch (IllegalArgumentException e) {
                        Logger2.logThrowable(TAG, e);
                    }
                } else {
                    RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, accountSessionInfo.getBody());
                    try {
                        builder.url(url).post(body);
                    } catch (Exception e) {
                        Logger2.logThrowable(TAG, e);
                    }
                }
            } else {
                // Params become a query string. "?" is added when the URL has none, and "&" when
                // it already has a query that does not end in "&". Each pair is followed by "&",
                // so "/p?x=1" with a=b gives "/p?x=1&a=b&".
                if (params != null) {
                    StringBuilder sb = new StringBuilder(url);

                    if (url.contains("?")) {
                        if (!url.endsWith("&")) {
                            sb.append("&");
                        }
                    } else {
                        sb.append("?");
                    }

                    for (NameValuePair param : params) {
                        // URLEncoder writes spaces as "+". A null name or value throws
                        // NullPointerException, which lands in the generic catch as error -20002.
                        sb.append(URLEncoder.encode(param.getName(), "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        sb.append("&");
                    }
                    url = sb.toString();
                }
                try {
                    builder.url(url).get();
                } catch (IllegalArgumentException e) {
                    Logger2.logThrowable(TAG, e);
                }
            }

            okHttpRequest = builder.build();

            // A client supplied by the session wins. Otherwise hostReplaceEnabled alone selects
            // the pooled client, even if no suffix matched, and everything else uses the default
            // client.
            OkHttpClient httpClient = null;
            if (accountSessionInfo.getCustomClient() != null) {
                httpClient = accountSessionInfo.getCustomClient();
            } else if (requestConfig.hostReplaceEnabled) {
                httpClient = buildPooledClient();
            } else {
                httpClient = buildGzipClient();
            }

            // Blocks the calling thread until the response headers arrive or a configured timeout
            // fires.
            response = httpClient.newCall(okHttpRequest).execute();

            // Reports the mapped host when replacement happened, otherwise the host parsed from
            // the original URL.
            engineResponse = new EngineResponse(1, requestConfig.hostReplaced ? requestConfig.host : requestConfig.parsedUrl.getHost(), response.code(), 0);

            // The log is built from the config and params, not from the final URL or headers, and
            // is stored on the session for callers.
            String proxyString = ProxyGuard.buildRequestLog(
                    accountSessionInfo.getMethod(),
                    requestConfig,
                    params);
            accountSessionInfo.setRequestLog(proxyString);
            Logger2.verbose(TAG, proxyString);
            if (okHttpRequest.headers() != null) {
                Logger2.info(TAG, "Headers begin:=====================");
                Logger2.verbose(TAG, okHttpRequest.headers().toString());
                Logger2.info(TAG, "Headers end:=====================");
            }
            // Statistics are filled only for successful responses. apiTime runs from method entry
            // to this point, before the body is read, so it does not include body download time.
            if (response.isSuccessful()) {
                Logger2.info(TAG, requestConfig.apiName + " response as below: ");
                Logger2.info(TAG, "response protocol:" + response.protocol());
                engineResponse.statistic = new NetStatisticData();
                engineResponse.statistic.apiTime = System.currentTimeMillis() - start;
                engineResponse.statistic.api = requestConfig.getApiName("0");
                engineResponse.statistic.downgradeReason = downgradeReason;
                engineResponse.statistic.protocol = response.protocol().toString();
                engineResponse.statistic.engineMode = GdmEngineMode.HttpEngine;
                engineResponse.responseMillis = response.receivedResponseAtMillis();
                engineResponse.requestUrl = response.request().url().toString();
                // OkHttp gives -1 here when the server sends no length, as with chunked responses.
                engineResponse.statistic.recvSize = response.body().contentLength();
                // On the default client this can be the IP address that the network interceptor
                // wrote during the call, not the configured host.
                engineResponse.resolvedHost = requestConfig.host;

                // A response body can be consumed only once, so exactly one of responseBytes or
                // responseText is set.
                if (accountSessionInfo.isReturnBytes()) {
                    engineResponse.responseBytes = response.body().bytes();
                } else {
                    engineResponse.responseText = response.body().string();
                }
            } else {
                // For a non-successful status, only the status line text is kept as the error
                // message; the body is not read.
                Logger2.error(TAG, "Server status Error==" + response.toString());
                engineResponse.responseMillis = response.receivedResponseAtMillis();
                engineResponse.errorMessage = response.toString();
            }
            // Runs on both the success and the status-error path to release the connection.
            response.body().close();
        } catch (IOException e) {
            Logger2.error(TAG, "Server IO Error==" + e.toString());
            // response is non-null here only when the failure came after execute returned, for
            // example while reading the body.
            if (response != null && response.body() != null) {
                response.body().close();
            }
            // IO failures map to codes by type: SSL handshake -19999, connect failure -20000,
            // socket timeout -19998, any other IOException -20001. The third constructor argument
            // is 0 because there is no usable response.
            int errorCode = -20001;
            if (e instanceof SSLHandshakeException) {
                errorCode = -19999;
            } else if (e instanceof ConnectException) {
                errorCode = -20000;
            } else if (e instanceof SocketTimeoutException) {
                errorCode = -19998;
            }

            engineResponse = new EngineResponse(1, requestConfig.hostReplaced ? requestConfig.host : (requestConfig.parsedUrl != null ? requestConfig.parsedUrl.getHost() : requestConfig.url), 0, errorCode);
            engineResponse.errorMessage = e.toString();
        } catch (Exception e) {
            // Everything else lands here as -20002, including the NullPointerException from a null
            // query param and the IllegalStateException from building a request with no URL.
            Logger2.errorWithThrowable(TAG, "Engine other error: ", e);
            if (response != null && response.body() != null) {
                response.body().close();
            }
            String _request_host = null;
            if (requestConfig.hostReplaced) {
                _request_host = requestConfig.host;
            } else {
                // As in the IO branch, this falls back to the raw URL when parsedUrl was never
                // set.
                _request_host = requestConfig.parsedUrl != null ? requestConfig.parsedUrl.getHost() : requestConfig.url;
            }
            engineResponse = new EngineResponse(1, _request_host, 0, -20002);
            engineResponse.errorMessage = e.toString();
        }
        return engineResponse;
    }

    /**
     * Configuration is read from ConfigManager2 only when the client is first built, so later
     * config changes do not reach the cached client.
     */
    public final OkHttpClient buildGzipClient() {
        if (this.gzipClient != null) {
            return this.gzipClient;
        }
        synchronized (this) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (ConfigManager2.getInstance().isCustomSslEnabled()) {
                // With custom SSL enabled, sockets come from the shared provider's factory paired
                // with ImageTrustManager.
                builder.sslSocketFactory(SslSocketFactoryProvider.getInstance().getSocketFactory(), new ImageTrustManager());
            }

            if (ConfigManager2.getInstance().isHttp11Only()) {
                // Limits the client to HTTP/1.1, so HTTP/2 is not negotiated.
                builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            }

            if (ConfigManager2.getInstance().isGzipEnabled()) {
                // Added as an application interceptor, so request bodies are compressed before any
                // network interceptor sees the request.
                builder.addInterceptor(new GzipInterceptor());
            }

            // Both timeouts come from config and are in milliseconds.
            builder.connectTimeout(ConfigManager2.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS) //timeout
                .readTimeout(ConfigManager2.getInstance().getReadTimeout(), TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return verifyHost(hostname, session);
                    }
                });

            // records the address actually connected to on the request's config
            builder.addNetworkInterceptor(new Interceptor() {
                // Network interceptors run after a connection is chosen, so chain.connection() is
                // available here. The IP written into RequestConfig.host is what doRequest later
                // reports as resolvedHost. A request whose tag is not a RequestConfig passes
                // through unchanged.
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Connection connection = chain.connection();
                    if (request.tag() != null && request.tag() instanceof RequestConfig) {
                        ((RequestConfig) request.tag()).host = connection.route().socketAddress().getAddress().getHostAddress();
                    }
                    return chain.proceed(request);
                }
            });
            gzipClient = builder.build();
            return gzipClient;
        }
    }

    /**
     * Has the same protocol, gzip, SSL, timeout and hostname options as the default client, but no
     * address-recording interceptor. It adds a pool keeping up to 10 idle connections for 3600000
     * ms (one hour), so connections to mapped hosts are reused.
     */
    public final OkHttpClient buildPooledClient() {
        if (this.pooledClient != null) {
            return this.pooledClient;
        }
        synchronized (this) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLSocketFactory factory = null;
            if (ConfigManager2.getInstance().isCustomSslEnabled()) {
                factory = SslSocketFactoryProvider.getInstance().getSocketFactory();
            }

            if (ConfigManager2.getInstance().isHttp11Only()) {
                builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            }

            if (ConfigManager2.getInstance().isGzipEnabled()) {
                builder.addInterceptor(new GzipInterceptor());
            }

            if (factory != null) {
                builder.sslSocketFactory(factory, new ImageTrustManager());
            }

            builder.connectTimeout(ConfigManager2.getInstance().getConnectTimeout(), TimeUnit.MILLISECONDS) //timeout
                .readTimeout(ConfigManager2.getInstance().getReadTimeout(), TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return verifyHost(hostname, session);
                    }
                })
                .connectionPool(new ConnectionPool(10, 3600000, TimeUnit.MILLISECONDS));

            pooledClient = builder.build();
            return pooledClient;
        }
    }

    /**
     * Accepts the session when the platform default verifier accepts the requested hostname. With
     * host mapping enabled, it also accepts when the default verifier accepts any configured
     * suffix, skipping null entries. This lets a request whose URL host was swapped for a mapped
     * host pass when the certificate names the managed host.
     */
    private static boolean verifyHost(String hostname, SSLSession session) {
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        if (verifier.verify(hostname, session)) {
            return true;
        }
        if (ConfigManager2.getInstance().isHostMappingEnabled()) {
            Iterator<String> managedHosts = ConfigManager2.getInstance().getHostSuffixes().iterator();
            while (managedHosts.hasNext()) {
                String host = managedHosts.next();
                if (host != null && verifier.verify(host, session)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compresses outgoing request bodies with gzip and marks them with Content-Encoding: gzip. A
     * request with no body, or one that already sets Content-Encoding, is passed on unchanged, so
     * a body is never compressed twice.
     */
    public final class GzipInterceptor implements Interceptor {

        public GzipInterceptor() {

        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzipBody(originalRequest.body()))
                .build();
            return chain.proceed(compressedRequest);
        }

        /**
         * Wraps the body so bytes are gzipped as they are written. Reporting -1 as the length
         * makes OkHttp send the request without a Content-Length.
         */
        public final RequestBody gzipBody(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink finishes the deflate stream and writes the gzip
                    // trailer; without it the server receives a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }
}
