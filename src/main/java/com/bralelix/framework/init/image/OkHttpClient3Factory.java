/*
 * Builds and caches one OkHttpClient for image fetching. The client uses a DNS resolver backed by
 * DnsCacheManager, a shared connection pool, custom TLS settings, a retry flag read from config,
 * and an event listener that records the IPs of failed connects. Its network interceptor tracks
 * how many exchanges each host's connection has served. The per-host ReuseObject in reuseMap is
 * compared by hash with the live connection, and a changed connection triggers reportReuse for the
 * previous count. Whenever successCount / 10 rises above the host's stored level, the record is
 * persisted as a Parcel under the "reuse" cache key, and on a host's first sighting a persisted
 * record for a different connection is reported. Each intercepted call also takes a
 * ConnectionLimiter slot keyed by callCounter, and most methods first hand their call to the
 * surgeon dispatch when InstrumentAPI.support holds for their id, returning its result instead of
 * running their body.
 */
package com.bralelix.framework.init.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cache3.PrefetchCacheManager;
import net.talmebex.ConnectionCountingBody;
import net.talmebex.ConnectionLimiter;
import app.image.track.Fetchable;
import ssl.ImageTrustManager;
import ssl.SslSocketFactoryProvider;
import app.fenlavan.NetworkStatistics;
import app.monitor4.TrackUtil;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.aliexpress.painter.cache.dns.DnsCacheManager;
import com.bralelix.service.utils.Logger2;
import com.taobao.orange.OrangeConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

/**
 * As a Fetchable, isReady evicts idle pooled connections and getValue supplies the lazily built
 * client.
 */
public class OkHttpClient3Factory implements Fetchable<OkHttpClient> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until getValue builds it, then returned unchanged on every later call.
     */
    public OkHttpClient client;
    /**
     * Static, so every factory instance shares it; it resolves only through DnsCacheManager's
     * cache.
     */
    public static Dns dnsResolver = new Dns() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (InstrumentAPI.support($surgeonFlag, "-1218882661")) {
                return (java.util.List) $surgeonFlag.surgeon$dispatch("-1218882661", new Object[]{this, hostname});
            }
            // OkHttp's Dns contract expects an UnknownHostException rather than an empty list, so
            // both a null host and an empty or null result are turned into that exception.
            if (hostname == null)
                throw new UnknownHostException("host == null");

            InetAddress[] inetAddresses = DnsCacheManager.getInstance().resolveHost(hostname);
            if (inetAddresses != null && inetAddresses.length != 0)
                return Arrays.asList(inetAddresses);
            else
                throw new UnknownHostException("Unable to resolve host \"" + hostname + "\"");
        }
    };
    /**
     * Keeps at most 30 idle connections, each for up to 3,600,000 ms (one hour) of idleness; this
     * same pool goes to the client builder and is the one isReady evicts.
     */
    public ConnectionPool connectionPool = new ConnectionPool(30, 3600000L, TimeUnit.MILLISECONDS);
    /**
     * Last reuse record seen per host, read and written from the network interceptor on OkHttp's
     * threads, hence the synchronized wrapper.
     */
    public Map<String, ReuseObject> reuseMap = Collections.synchronizedMap(new HashMap<String, ReuseObject>());
    /**
     * One value for all hosts: reset to 0 whenever any host starts on a new connection, and set to
     * the latest level that exceeded its host's stored level; written only inside the "reuse"
     * lock.
     */
    public volatile int reuseCount;
    /**
     * Keyed by host. Holds the last persisted reuse level for that host's current connection.
     */
    private final Map<String, Integer> reuseLevels = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Starts at 1 and gives each intercepted call a distinct id that ties its ConnectionLimiter
     * slot to the ConnectionCountingBody built for the same call.
     */
    public final AtomicInteger callCounter = new AtomicInteger(1);

    /**
     * Parcelable so a host's record can be marshalled into bytes for PrefetchCacheManager and
     * rebuilt from them on a later first sighting of that host.
     */
    public static class ReuseObject implements Parcelable {
        private static transient ISurgeon $surgeonFlag;

        //连接哈希值
        public int connectionHash;
        //复用数量
        public int multiplexedCount;
        //协议
        public String protocol;

        /**
         * Holds the reuse record for one host: the connection's hash, its successCount(conn) value, and
         * a protocol label of h2, spdy or other.
         */
        public ReuseObject(int connectionHash, int multiplexedCount, String protocol) {
            this.connectionHash = connectionHash;
            this.multiplexedCount = multiplexedCount;
            this.protocol = protocol;
        }

        @Override
        public int describeContents() {
            if (InstrumentAPI.support($surgeonFlag, "1449708939")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1449708939", new Object[]{this})).intValue();
            }
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (InstrumentAPI.support($surgeonFlag, "-647176544")) {
                $surgeonFlag.surgeon$dispatch("-647176544", new Object[]{this, dest, flags});
                return;
            }
            // The write order of int, int, string must match the Parcel constructor's read order;
            // changing one without the other would misread bytes already persisted for a host.
            dest.writeInt(this.connectionHash);
            dest.writeInt(this.multiplexedCount);
            dest.writeString(this.protocol);
        }

        /**
         * Reads fields in the order writeToParcel wrote them, so the caller must rewind the data
         * position to 0 first, as the interceptor does after unmarshall.
         */
        public ReuseObject(Parcel in) {
            this.connectionHash = in.readInt();
            this.multiplexedCount = in.readInt();
            this.protocol = in.readString();
        }

        /**
         * Android looks up this static factory to rebuild Parcelable records; createFromParcel
         * defers to the Parcel constructor.
         */
        public static final Creator<ReuseObject> CREATOR = new Creator<ReuseObject>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public ReuseObject createFromParcel(Parcel source) {
                if (InstrumentAPI.support($surgeonFlag, "-895443855")) {
                    return (ReuseObject) $surgeonFlag.surgeon$dispatch("-895443855", new Object[]{this, source});
                }
                return new ReuseObject(source);
            }

            @Override
            public ReuseObject[] newArray(int size) {
                if (InstrumentAPI.support($surgeonFlag, "1699410616")) {
                    return (ReuseObject[]) $surgeonFlag.surgeon$dispatch("1699410616", new Object[]{this, new Integer(size)});
                }
                return new ReuseObject[size];
            }
        };
    }

    /**
     * Snapshots a live connection into a record; later calls compare its hash with the current
     * connection's, so a different hash means the host moved to a new connection.
     */
    public static ReuseObject createReuseObject(RealConnection connection) {
        if (InstrumentAPI.support($surgeonFlag, "-1835633726")) {
            return (ReuseObject) $surgeonFlag.surgeon$dispatch("-1835633726", new Object[]{connection});
        }
        String protocol = connection.protocol().toString();
        if (protocol != null) {
            // Protocol names are matched by substring after lowercasing: "h2" or
            // "h2_prior_knowledge" become h2, "spdy/3.1" becomes spdy, and "http/1.1" becomes
            // other.
            String strC = protocol.toLowerCase();
            if (strC.contains("h2")) {
                protocol = "h2";
            } else if (strC.contains("spdy")) {
                protocol = "spdy";
            } else {
                protocol = "other";
            }
        }
        return new ReuseObject(connection.hashCode(), successCount(connection), protocol);
    }

    /** OkHttp keeps a connection's count of exchanges and its no-new-exchanges flag package-private. */
    public static Object connectionField(RealConnection connection, String name) {
        // The field is looked up afresh on every call; a missing field or denied access becomes an
        // IllegalStateException, which escapes the interceptor and fails the request.
        try {
            java.lang.reflect.Field field = RealConnection.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(connection);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reflected value is cast and unboxed, so the field must hold an Integer; each call is a
     * fresh read of the live count.
     */
    public static int successCount(RealConnection connection) {
        return (Integer) connectionField(connection, "successCount");
    }

    public final boolean isRetryOnFailure() {
        if (InstrumentAPI.support($surgeonFlag, "1934095723")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1934095723", new Object[]{this})).booleanValue();
        }
        // Read only when getValue builds the client, so a later config change does not affect it;
        // any value other than exactly "true", such as "TRUE", disables retry.
        String isRetry = OrangeConfig.getInstance().getConfig("painter", "retry_on_failure", "true");
        return "true".equals(isRetry);
    }

    /**
     * Records one finished connection's exchange count for a host, then drops that host's
     * persisted record so the same record is not reported again from disk.
     */
    public static void reportReuse(String host, int reuseCount, String protocol) {
        if (InstrumentAPI.support($surgeonFlag, "1967979968")) {
            $surgeonFlag.surgeon$dispatch("1967979968", new Object[]{host, new Integer(reuseCount), protocol});
            return;
        }
        // Counts of zero or less are neither tracked nor removed from the cache.
        if (reuseCount <= 0) return;
        // Any failure inside, from tracking, logging or cache removal, is caught and logged, so
        // reporting never breaks the request that triggered it.
        try {
            Map<String, String> trackValue = new HashMap<String, String>();
            trackValue.put("reusecount", reuseCount + "");
            trackValue.put("host", host);
            trackValue.put("protocol", protocol);

            TrackUtil.trackPropertiesEvent("IMAGE_PROTOCOL_RESUSE", trackValue);
            Logger2.error("OkHttpClientFactory", trackValue.toString());
            // Every write and removal under the "reuse" cache key runs inside this same lock, so
            // this removal cannot interleave with the interceptor's putBytes and flush.
            synchronized ("reuse") {
                PrefetchCacheManager.getInstance().remove("reuse", host);
            }
        } catch (Throwable e) {
            Logger2.error("OkHttpClientFactory", e.getMessage(), e.getMessage());
        }
    }

    /**
     * Always reports ready. It first evicts the pool's idle connections, which is logged as
     * clearConnections.
     */
    @Override
    public boolean isReady() {
        if (InstrumentAPI.support($surgeonFlag, "1435874728")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1435874728", new Object[]{this})).booleanValue();
        }
        connectionPool.evictAll();
        Logger2.debug("OkHttpClientFactory", "clearConnections");
        return true;
    }

    @Override
    public OkHttpClient getValue() {
        if (InstrumentAPI.support($surgeonFlag, "-1334053760")) {
            return (OkHttpClient) $surgeonFlag.surgeon$dispatch("-1334053760", new Object[]{this});
        }
        // Double-checked creation under the class lock: only the first caller builds the client,
        // and callers that waited find it already set.
        if (client == null) {
            synchronized (OkHttpClient3Factory.class) {
                if (client == null) {
                    // Builder settings: retry from config, a 10 s connect and 20 s read timeout,
                    // TLS from SslSocketFactoryProvider with ImageTrustManager, the platform
                    // hostname check, dnsResolver for lookups, no response cache, and this
                    // instance's connectionPool.
                    client = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(isRetryOnFailure())
                            .addNetworkInterceptor(new Interceptor() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    if (InstrumentAPI.support($surgeonFlag, "-675631024")) {
                                        return (Response) $surgeonFlag.surgeon$dispatch("-675631024", new Object[]{this, chain});
                                    }
                                    Connection connection = chain.connection();
                                    if (connection != null && connection instanceof RealConnection) {
                                        RealConnection conn = (RealConnection) connection;
                                        // Reuse tracking is skipped once the connection takes no new exchanges.
                                        if (!(Boolean) connectionField(conn, "noNewExchanges")) {
                                            // Records are keyed by the URL host of the
                                            // connection's address, so every connection to one
                                            // host shares a single record.
                                            String host = connection.route().address().url().host();
                                            // reuse logic.
                                            ReuseObject reuseObject = reuseMap.get(host);
                                            // First sighting of the host in this factory: store a
                                            // fresh record and reset the level, then compare it
                                            // with any persisted record; a persisted hash that
                                            // differs from this connection's marks a finished
                                            // connection whose count is reported now.
                                            if (reuseObject == null) {
                                                reuseMap.put(host, createReuseObject(conn));
                                                byte[] integer = PrefetchCacheManager.getInstance().getBytes("reuse", host);
                                                synchronized ("reuse") {
                                                    reuseCount = 0;
                                                    reuseLevels.put(host, 0);
                                                }
                                                // A null or empty byte array means nothing was
                                                // persisted for this host.
                                                if (integer != null && integer.length > 0) {
                                                    Parcel dest = Parcel.obtain();
                                                    dest.unmarshall(integer, 0, integer.length);
                                                    // unmarshall leaves the position at the end, so it
                                                    // is rewound before the fields are read back.
                                                    dest.setDataPosition(0);

                                                    ReuseObject fromDisk = new ReuseObject(dest);
                                                    dest.recycle();
                                                    if (fromDisk.connectionHash != conn.hashCode()) {
                                                        reportReuse(host, fromDisk.multiplexedCount, fromDisk.protocol);
                                                    }
                                                }
                                            } else {
                                                // A different hash means the host switched
                                                // connections: the old record is reported, the level
                                                // is reset to 0, and a new record is built from the
                                                // current connection.
                                                if (conn.hashCode() != reuseObject.connectionHash) {
                                                    reportReuse(host, reuseObject.multiplexedCount, reuseObject.protocol);
                                                    synchronized ("reuse") {
                                                        reuseCount = 0;
                                                        reuseLevels.put(host, 0);
                                                    }
                                                    reuseObject = createReuseObject(conn);
                                                    reuseMap.put(host, reuseObject);
                                                } else {
                                                    // Same connection: only the count is refreshed from
                                                    // the live connection.
                                                    synchronized ("reuse") {
                                                        reuseObject.multiplexedCount = successCount(conn);
                                                    }
                                                }

                                                // Runs only for hosts already known, so a host's
                                                // first call never persists. Example: successCount
                                                // 25 gives dice 2, which exceeds a stored level of
                                                // 1, so the level becomes 2 and the record is
                                                // written; at successCount 29, dice is still 2 and
                                                // nothing is written.
                                                int dice = successCount(conn) / 10;
                                                Integer level = reuseLevels.get(host);
                                                if (dice > (level == null ? 0 : level)) {
                                                    synchronized ("reuse") {
                                                        reuseCount = dice;
                                                        reuseLevels.put(host, dice);
                                                        Logger2.debug("OkHttpClientFactory", "reuse:" + successCount(conn));
                                                    }
                                                    // The record is marshalled and then written and
                                                    // flushed under the "reuse" lock, so reportReuse
                                                    // cannot remove the entry mid-write; the Parcel is
                                                    // recycled only after its bytes are taken.
                                                    Parcel dest = Parcel.obtain();
                                                    reuseObject.writeToParcel(dest, 0);
                                                    synchronized ("reuse") {
                                                        PrefetchCacheManager.getInstance().putBytes("reuse", host, dest.marshall());
                                                        PrefetchCacheManager.getInstance().flush();
                                                    }
                                                    dest.recycle();
                                                }
                                            }

                                            Logger2.debug("OkHttpClientFactory", Integer.toHexString(connection.hashCode()) + " MultiplexedCount:" + successCount(conn));
                                        }
                                    }
                                    // Names the resolver path for the statistics: "httpdns" when
                                    // DnsCacheManager reports DNS fallback, otherwise "lookup".
                                    String lookUpfrom = "lookup";
                                    if (DnsCacheManager.getInstance().isDnsFallback()) {
                                        lookUpfrom = "httpdns";
                                    }
                                    Logger2.debug("OkHttpClientFactory", "use connect by : " + lookUpfrom);
                                    Request request = chain.request();
                                    NetworkStatistics networkStatistics = null;
                                    // Requests carry their NetworkStatistics as the tag; without
                                    // one, no ip or lookup source is recorded.
                                    if (request.tag() != null && (request.tag() instanceof NetworkStatistics)) {
                                        networkStatistics = (NetworkStatistics) request.tag();
                                    }
                                    int callId = callCounter.getAndIncrement();
                                    Response response = null;
                                    Response countedResponse;
                                    try {
                                        // The slot is acquired before the exchange starts; on
                                        // success the counting body built with the same callId is
                                        // what the slot is left to.
                                        ConnectionLimiter.getInstance().acquireSlot(callId);
                                        response = chain.proceed(chain.request());
                                        countedResponse = response.newBuilder().body(new ConnectionCountingBody(response.body(), callId)).build();
                                    } catch (Throwable e) {
                                        // the slot is released here only on failure; on success the counting body owns it
                                        try {
                                            ConnectionLimiter.getInstance().releaseSlot(callId);
                                            // The response is non-null here only when proceed
                                            // succeeded but wrapping its body threw, so that body
                                            // is closed before the exception is rethrown.
                                            if (response != null && response.body() != null) {
                                                response.body().close();
                                            }
                                            throw e;
                                        } finally {
                                            // Runs on the failure path too, so the ip and lookup
                                            // source are recorded before the exception leaves the
                                            // interceptor.
                                            if (networkStatistics != null) {
                                                networkStatistics.addRequestHeader("ip", connection.route().socketAddress().getAddress().getHostAddress());
                                                networkStatistics.addRequestHeader("lookUpfrom", lookUpfrom);
                                            }
                                        }
                                    }
                                    // The success path records the same two values as the failure
                                    // path's finally.
                                    if (networkStatistics != null) {
                                        networkStatistics.addRequestHeader("ip", connection.route().socketAddress().getAddress().getHostAddress());
                                        networkStatistics.addRequestHeader("lookUpfrom", lookUpfrom);
                                    }
                                    return countedResponse;
                                }
                            })
                            .sslSocketFactory(SslSocketFactoryProvider.getInstance().getSocketFactory(), new ImageTrustManager())
                            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                            .readTimeout(20000L, TimeUnit.MILLISECONDS)
                            .hostnameVerifier(new HostnameVerifier() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    if (InstrumentAPI.support($surgeonFlag, "-1256080694")) {
                                        return ((Boolean) $surgeonFlag.surgeon$dispatch("-1256080694", new Object[]{this, hostname, session})).booleanValue();
                                    }
                                    // Hostname checking is delegated to the platform's default
                                    // HttpsURLConnection verifier.
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                            .dns(dnsResolver)
                            .cache(null)
                            .connectionPool(connectionPool)
                            .eventListener(new EventListener() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public void callStart(Call call) {
                                    if (InstrumentAPI.support($surgeonFlag, "259802424")) {
                                        $surgeonFlag.surgeon$dispatch("259802424", new Object[]{this, call});
                                        return;
                                    }
                                    super.callStart(call);
                                }

                                @Override
                                public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                                    if (InstrumentAPI.support($surgeonFlag, "24195303")) {
                                        $surgeonFlag.surgeon$dispatch("24195303", new Object[]{this, call, inetSocketAddress, proxy, protocol, ioe});
                                        return;
                                    }

                                    // Puts the IP of the address that failed to connect on the
                                    // request's statistics, so a failed attempt still leaves its
                                    // target on record.
                                    NetworkStatistics networkStatistics = null;
                                    if (call != null) {
                                        Request request = call.request();
                                        if (request != null && request.tag() != null && request.tag() instanceof NetworkStatistics) {
                                            networkStatistics = (NetworkStatistics) request.tag();
                                        }
                                    }
                                    // Without a statistics tag, an address or its host address
                                    // string, nothing is recorded.
                                    if (networkStatistics == null || inetSocketAddress == null || inetSocketAddress.getAddress().getHostAddress() == null) {
                                        return;
                                    }
                                    String lookUpfrom = "lookup";
                                    if (DnsCacheManager.getInstance().isDnsFallback()) {
                                        lookUpfrom = "httpdns";
                                    }
                                    String ip = inetSocketAddress.getAddress().getHostAddress();
                                    if (!TextUtils.isEmpty(ip)) {
                                        networkStatistics.addRequestHeader("ip", ip);
                                        networkStatistics.addRequestHeader("lookUpfrom", lookUpfrom);
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        // Later calls skip the lock and return this same client, whose pool is the connectionPool
        // that isReady evicts.
        return client;
    }
}
