/*
 * Probes one host and IP over a TNET/SPDY session and reports the timing as JSON. startDetect
 * builds a key from host, IP, protocol, rtt and cert. It reuses a live session stored under that
 * key, or builds a new TnetSpdySession from a fixed strategy and connects it. The session's event
 * listener stores it and calls sendRequest when connected, reports a failure, or drops it on
 * disconnect. sendRequest issues a GET and, when it finishes, completes the statistic and passes
 * it to reportResult, which sends the JSON to AlviNiaInner.notify. The sessions map and the
 * sequence counter are shared by all probes.
 */
package app.netconfig;

import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import anet.channel.Session;
import anet.channel.session.TnetSpdySession;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.ProxyStrategy;

import app.net.bytes.DataChunk;
import app.net.channel.Request;
import app.netconfig.conn.ConnInfo;
import app.netconfig.conn.SessionEvent;
import app.netconfig.conn.SessionEventListener;
import app.startup.StartupInfo;
import app.startup.StartupMonitor;

import com.weltetor.alvinia.AlviNiaInner;
import com.weltetor.alvinia.AlviNiaManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ids.IdGenerator;

import alvinia.AlviNiaLog;

import network.abtest.AbSwitchManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TnetDetectManager {

    /**
     * Holds at most 32 entries, evicting the least recently used one when a new key is added to a
     * full cache.
     */
    public final LruCache<String, anet.channel.p_2> sessionCache = new LruCache<String, anet.channel.p_2>(32);


    /**
     * Keyed by the string startDetect builds. A session is put here only after it reports
     * connected, and removeSession takes it out on failure or disconnect.
     */
    public Map<String, Session> sessions = new ConcurrentHashMap<>();

    /**
     * Starts at 1, so new detect sessions are numbered tnetDetect1, tnetDetect2 and so on, one
     * value per created session.
     */
    public static AtomicInteger sessionSeq = new AtomicInteger(1);


    /**
     * Created when the class loads. getInstance returns whatever this public static field holds at
     * the time.
     */
    public static TnetDetectManager instance = new TnetDetectManager();

    public static TnetDetectManager getInstance() {
        return instance;
    }


    /**
     * Returns a strategy that hands back the captured arguments unchanged. It fixes the IP type at
     * 1, heartbeat and retry count at 0 and status at -1, with multipath off and null for the IP
     * sort type, proxy list and unit. startDetect passes the same timeout for both connect and
     * read.
     */
    public static anet.channel.strategy.d_2 buildStrategy(final String host, final String ip, final int port, final ConnProtocol connProtocol, final String cdnType, final int ipSource, final Map<String, String> addonHeaders, final int connectTimeout, final int readTimeout) {
        return new anet.channel.strategy.d_2() {
            @Override
            public String getIp() {
                return ip;
            }

            @Override
            public int getIpType() {
                return 1;
            }

            @Override
            public int getIpSource() {
                return ipSource;
            }

            @Override
            public String getCdnType() {
                return cdnType;
            }

            @Override
            public Map<String, String> getAddonHeaders() {
                return addonHeaders;
            }

            @Override
            public int getPort() {
                return port;
            }

            @Override
            public int getHeartbeat() {
                return 0;
            }

            @Override
            public ConnProtocol getProtocol() {
                return connProtocol;
            }

            @Override
            public String getIpSortType() {
                return null;
            }

            @Override
            public List<ProxyStrategy> getProxyStrategies() {
                return null;
            }

            @Override
            public String getUnit() {
                return null;
            }

            @Override
            public int getRetryTimes() {
                return 0;
            }

            @Override
            public int getConnectionTimeout() {
                return connectTimeout;
            }

            @Override
            public int getReadTimeout() {
                return readTimeout;
            }

            @Override
            public int getStatus() {
                return -1;
            }

            @Override
            public boolean isSupportMultiPath() {
                return false;
            }
        };
    }

    /**
     * Precondition: config is non-null, and config.protocol is non-null because buildSessionKey
     * starts a StringBuilder from it. Reports come either from the session listener on connect
     * failure or from sendRequest's onFinish. A disconnect alone produces no report.
     */
    public void startDetect(RemoteHostConfig config, int currDetectCount) {
        final RequestStatistic requestStatistic = new RequestStatistic(config.host4, "tnet_detect");
        // start is taken before any session work, so connWaitTime set later in sendRequest
        // includes the connect time of a newly created session.
        requestStatistic.start = System.currentTimeMillis();
        requestStatistic.isReqMain = Looper.myLooper() == Looper.getMainLooper();

        final String url = config.url;
        String host = config.host4;
        String ip = config.ip;
        final RemoteHostConfig hostConfig = config;
        int port = config.port3;
        int ipSource = config.ipSource;
        String protocol = config.protocol;
        String cert = config.publicKey;
        String rtt = config.rtt;
        String cdnType = config.cdnType;
        Map<String, String> addonHeaders = new HashMap<String, String>();
        // Each JSON value is stored as its String.valueOf form, so {"a":1} becomes "a" -> "1". Any
        // parse or read error is swallowed, which can leave the map empty or holding only the keys
        // read before the error.
        if (config.addonHeaders != null) {
            try {
                JSONObject object = JSON.parseObject(config.addonHeaders);
                Set<String> keys = object.keySet();
                for (String key : keys) {
                    addonHeaders.put(key, String.valueOf(object.get(key)));
                }
            }catch (Throwable e){
            }
        }
        int timeoutMs = config.timeoutMs3;
        final int detectCount = currDetectCount;

        // For example, host "h", IP "i", protocol "p", rtt "r" and an empty cert give the key
        // "h_i_p_r".
        String sessionKey = host + "_" + ip + "_" + buildSessionKey(protocol, cert, rtt);
        boolean need2Create = true;
        if (sessions.containsKey(sessionKey)) {
            Session session = sessions.get(sessionKey);
            // A stored session is reused only when it is non-null, available and not deprecated.
            // Otherwise a new one is built, and its connected event later overwrites the stale
            // entry under the same key.
            if (session != null && session.isAvailable() && !session.isDeprecated) {
                need2Create = false;
                //session已经连接上,直接发送请求
                requestStatistic.isSessionReused = 1;
                sendRequest(session, url, config, requestStatistic, currDetectCount);
            }
        }

        if (need2Create) {
            ConnProtocol protocol1 = ConnProtocol.valueOf(protocol, rtt, cert);
            anet.channel.strategy.d_2 strategyConnInfo = buildStrategy(host, ip, port, protocol1, cdnType, ipSource, addonHeaders, timeoutMs, timeoutMs);
            ConnInfo connInfo = new ConnInfo("https://" + host, "tnetDetect"+ sessionSeq.getAndIncrement(),
                    strategyConnInfo);
            final TnetSpdySession tnetSpdySession = new TnetSpdySession(anet.channel.g_2.d(), connInfo);
            tnetSpdySession.initConfig(anet.channel.c_2.j(AlviNiaManager.getInstance().getConfig(), anet.channel.g_2.g()));
            tnetSpdySession.initSessionInfo(null);
            tnetSpdySession.registerEventcb(4095, new SessionEventListener() {

                @Override
                public void onEvent(Session session, int eventType, SessionEvent sessionEvent) {
                    switch (eventType) {
                        // The session is removed only if the map holds this same instance. ret is
                        // set to -1, so reportResult also adds errCode and errMsg. The probe is
                        // not retried.
                        case 256: {
                            AlviNiaLog.info("TnetHttpDetectMgr", "detect session connect fail, sessionKey:" + sessionKey);
                            //连接失败
                            removeSession(sessionKey, session);
                            // Without an event object, the code reported is 0 and the message is
                            // empty.
                            int code = sessionEvent == null ? 0 : sessionEvent.code;
                            String msg = sessionEvent == null ? "" : sessionEvent.message;
                            requestStatistic.ret = -1;
                            requestStatistic.statusCode = code;
                            requestStatistic.msg = msg;

                            reportResult(hostConfig, requestStatistic, detectCount);
                        }
                        break;
                        case 512: {
                            AlviNiaLog.info("TnetHttpDetectMgr", "detect session connected, sessionKey:" + sessionKey);
                            // Stored before the request is sent, so a later startDetect with the
                            // same key can reuse the session while this request is still in
                            // flight.
                            sessions.put(sessionKey, session);
                            sendRequest(session, url, config, requestStatistic, currDetectCount);
                        }
                        break;
                        case 2:
                            //连接断开
                            AlviNiaLog.info("TnetHttpDetectMgr", "detect session disconnected, sessionKey:" + sessionKey);
                            removeSession(sessionKey, session);
                            break;
                    }
                }
            });
            tnetSpdySession.mSessionStat.isCommitted = true;
            // From here the flow continues in the listener above: sendRequest runs on connect, and
            // reportResult runs on failure.
            tnetSpdySession.connect();
        }

    }

    /**
     * Appends rtt and then cert, each prefixed by "_", only when it is non-empty. For example,
     * protocol "p", empty rtt and cert "c" give "p_c". A null protocol throws, because
     * StringBuilder cannot start from null.
     */
    public final String buildSessionKey(String protocol, String cert, String rtt) {
        StringBuilder sb = new StringBuilder(protocol);
        if (!TextUtils.isEmpty(rtt)) {
            sb.append("_");
            sb.append(rtt);
        }

        if (!TextUtils.isEmpty(cert)) {
            sb.append("_");
            sb.append(cert);
        }

        return sb.toString();
    }

    public final void removeSession(String sessionKey, Session session) {
        // The identity check keeps a late event from an older session from removing a newer
        // session stored under the same key. When the key is absent, get returns null, which never
        // equals the non-null session passed in.
        if (this.sessions.get(sessionKey) == session) {
            this.sessions.remove(sessionKey);
        }

    }

    public final void sendRequest(Session session, String url, RemoteHostConfig hostConfig, RequestStatistic requestStatistic, int currDetectCount) {
        final int detectCount = currDetectCount;
        // A single GET with redirects off and both timeouts taken from timeoutMs3. The trace id is
        // based on the session's sequence, or on "tnetDetect" when that is null.
        final Request request = new Request.RequestBuilder().url(url).method("GET")
                .connectTimeout(hostConfig.timeoutMs3)
                .readTimeout(hostConfig.timeoutMs3)
                .setFollowRedirect(false)
                .setBizId("tnet_detect")
                .setStatistic(requestStatistic)
                .setTraceId(IdGenerator.createId(session.mSeq == null ? "tnetDetect" : session.mSeq, "NETD"))
                .build();

        // Time from the probe start to sending. With start 1000 and now 1150, this gives 150; on a
        // reused session it is close to zero.
        requestStatistic.connWaitTime = System.currentTimeMillis() - requestStatistic.start;
        requestStatistic.reqStart = System.currentTimeMillis();
        // Only onFinish acts; the response code and the body chunks are ignored.
        session.request(request, new anet.channel.j_2() {
            @Override
            public void onResponseCode(int i, Map<String, List<String>> map) {

            }

            @Override
            public void onDataReceive(DataChunk dataChunk, boolean b) {

            }

            @Override
            public void onFinish(int code, String msg, RequestStatistic statistic) {
                // the request's own statistic is reported, not the callback argument
                RequestStatistic requestStatistic = request.statistic;
                requestStatistic.isDone.set(true);
                long currentTimeMillis = System.currentTimeMillis();
                requestStatistic.rspCbStart = currentTimeMillis;
                // lastProcessTime is measured from rspEnd, which is filled in elsewhere.
                // oneWayTime adds retry cost to the span from start to now: with start 1000,
                // retryCostTime 0 and now 1300, it gives 300.
                requestStatistic.lastProcessTime = currentTimeMillis - requestStatistic.rspEnd;
                requestStatistic.oneWayTime = requestStatistic.retryCostTime + requestStatistic.rspCbStart - requestStatistic.start;
                requestStatistic.rspCbEnd = currentTimeMillis;
                StartupMonitor.tracer().mark(requestStatistic.span, "netRspCbEnd", null);

                requestStatistic.callbackTime = 0;

                // The network type is looked up again only for a result with ret 1 that was
                // recorded as "no network".
                if (requestStatistic.ret == 1 && "no network".equals(requestStatistic.netType)) {
                    requestStatistic.netType = NetworkStatusHelper.g();
                }

                StartupInfo startupInfo = StartupMonitor.getInstance().current();
                // The startup fields are filled only when a current startup record exists, and
                // sinceLastLaunchTime only when startType is not 1.
                if (startupInfo != null) {
                    requestStatistic.sinceInitTime = requestStatistic.start - startupInfo.launchTime;
                    requestStatistic.startType = startupInfo.startType;
                    if (requestStatistic.startType != 1) {
                        requestStatistic.sinceLastLaunchTime = startupInfo.launchTime - startupInfo.lastLaunchTime;
                    }
                    requestStatistic.deviceLevel = startupInfo.deviceLevel;
                    requestStatistic.isFromExternal = startupInfo.fromExternal ? 1 : 0;
                    requestStatistic.speedBucket = startupInfo.speedBucket;
                }

                // Both A/B values are stored in their string form.
                requestStatistic.abTestBucket = String.valueOf(AbSwitchManager.getAbLongValue());
                requestStatistic.abTestExperimentId = String.valueOf(AbSwitchManager.getAbLongAlt());
                requestStatistic.serializeTransferTime = requestStatistic.reqServiceTransmissionEnd - requestStatistic.netReqStart;
                //结果上报
                TnetDetectManager.this.reportResult(hostConfig, requestStatistic, detectCount);
            }
        });
    }

    /**
     * Flattens the config and the statistic into one JSON object. detect_avg, oneWayTime and
     * requestTime all carry the same oneWayTime value, and host_ip and remoteAddr both carry
     * config.ip.
     */
    public final void reportResult(RemoteHostConfig config, RequestStatistic requestStatistic, int currDetectCount) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "tnet");
        jsonObject.put("detect_avg", requestStatistic.oneWayTime);
        jsonObject.put("host_ip", config.ip);
        jsonObject.put("port", config.port3);

        jsonObject.put("remoteAddr", config.ip);
        // "host" carries the SNI host and "domain" the probed host4, while notify below is keyed
        // by config.host.
        jsonObject.put("host", config.sniHost);
        jsonObject.put("domain", config.host4);

        jsonObject.put("httpCode", requestStatistic.statusCode);
        jsonObject.put("httpProtocol", requestStatistic.protocolType);
        jsonObject.put("ret", requestStatistic.ret);
        jsonObject.put("isBg", requestStatistic.isBg);
        jsonObject.put("currDetectCount", currDetectCount);

        jsonObject.put("url", config.url);
        jsonObject.put("oneWayTime", requestStatistic.oneWayTime);
        jsonObject.put("requestTime", requestStatistic.oneWayTime);
        jsonObject.put("retryCostTime", requestStatistic.retryCostTime);
        jsonObject.put("firstByteTime", requestStatistic.firstDataTime);
        jsonObject.put("allByteTime", requestStatistic.recDataTime);
        jsonObject.put("sendDataTime", requestStatistic.sendDataTime);
        jsonObject.put("sendBytes", requestStatistic.sendDataSize);
        jsonObject.put("receiveBytes", requestStatistic.recDataSize);
        jsonObject.put("connTime", requestStatistic.connWaitTime);
        jsonObject.put("netType", requestStatistic.netType);
        try {
            // Bytes per second, added only when both size and time are positive. For example,
            // 50000 bytes in 200 ms gives 250000. Any error here is swallowed and the field is
            // left out.
            if (requestStatistic.recDataSize > 0 && requestStatistic.recDataTime > 0) {
                jsonObject.put("bandwidth", requestStatistic.recDataSize * 1000L / requestStatistic.recDataTime);
            }
        } catch (Throwable e) {
        }
        jsonObject.put("ipSource", requestStatistic.ipRefer);
        jsonObject.put("cdnType", requestStatistic.cdnType);
        jsonObject.put("eagleEyeId", requestStatistic.eagleEyeId);
        jsonObject.put("serverRT", requestStatistic.serverRT);
        jsonObject.put("reuse", requestStatistic.isSessionReused);

        // Error fields are added only for negative ret values, such as the -1 set on connect
        // failure.
        if (requestStatistic.ret < 0) {
            jsonObject.put("errCode", requestStatistic.statusCode);
            jsonObject.put("errMsg", requestStatistic.msg);
        }

        AlviNiaInner.notify(config.host, config.cookie, jsonObject.toJSONString());
    }

}
