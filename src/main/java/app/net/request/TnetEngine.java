/*
 * Sends requests through a session from the anet SessionCenter instead of OkHttp. execute logs the
 * request, gets a session for the resolved URL within a configured timeout, and builds a channel
 * Request with params and headers. It then waits up to five seconds on a latch while callbacks
 * stream data and status into one shared EngineResponse. The body is decoded only after the wait.
 * A missing session gives error -9998, and a wait that ends without onFinish gives -9999.
 */
package app.net.request;

import anet.channel.RequestCb;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.statist.RequestStatistic;
import app.net.bytes.DataChunk;
import app.net.channel.Request;

import com.alibaba.aliexpress.gundam.netengine.Method;
import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;
import com.bralelix.service.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import netconn.ConnQueryMode;
import neturl.HostResolver;

public class TnetEngine extends Engine {
    public static TnetEngine instance;

    /**
     * Double-checked creation, so only the first callers take the lock.
     */
    public static TnetEngine getInstance() {
        if (instance == null) {
            synchronized (TnetEngine.class) {
                if (instance == null) {
                    instance = new TnetEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public EngineResponse execute(AccountSessionInfo accountSessionInfo) {

        RequestConfig requestConfig = accountSessionInfo.getRequestConfig();
        ArrayList<NameValuePair> params = accountSessionInfo.getParams();

        // Unlike HttpEngine, the log is built and stored before any network work, so it exists
        // even when no session is obtained.
        String proxyString = ProxyGuard.buildRequestLog(
                accountSessionInfo.getMethod(),
                requestConfig,
                params);
        accountSessionInfo.setRequestLog(proxyString);
        Logger2.verbose("Network.TnetEngine", proxyString);
        long start = System.currentTimeMillis();

        // Created up front and final because the callbacks below write straight into it.
        final EngineResponse response = new EngineResponse(2,
                requestConfig.host);

        Session session = null;
        // A failure to get a session is kept only as the error message; session stays null and the
        // -9998 branch runs.
        try {
            session = acquireSession(requestConfig.url);
        } catch (Exception e) {
            response.errorMessage = e.toString();
        }

        if (session != null) {
            // Created before the request is sent so the callbacks can update tcpSegment and the
            // sizes without null checks.
            response.statistic = new NetStatisticData();
            response.statistic.engineMode = GdmEngineMode.TNetEngine;

            Request.RequestBuilder requestBuilder = new Request.RequestBuilder();
            // Only POST is sent as POST; every other method is sent as GET.
            if (accountSessionInfo.getMethod() == Method.POST) {
                requestBuilder.method("POST");
            } else {
                requestBuilder.method("GET");
            }

            // Params go to the builder as given, with no URL encoding or query assembly here.
            if (params != null) {
                for (NameValuePair nameValuePair : params) {
                    requestBuilder.addParam(nameValuePair.getName(), nameValuePair.getValue());
                }
            }

            // The original URL is always used. The mapping loop below only sets hostReplaced; it
            // never rewrites the URL or adds a Host header.
            requestBuilder.url(requestConfig.url);

            requestConfig.hostReplaced = false;
            if (requestConfig.hostReplaceEnabled && requestConfig.host != null && ConfigManager2.getInstance().isHostMappingEnabled()) {
                Iterator<String> managed_hosts = ConfigManager2.getInstance().getHostSuffixes().iterator();
                while (managed_hosts.hasNext()) {
                    String host = managed_hosts.next();
                    if (requestConfig.url.contains(host)) {
                        requestConfig.hostReplaced = true;
                        break;
                    }
                }
            }

            if (accountSessionInfo.getExtraParams() != null) {
                ExtraParams extraParams = accountSessionInfo.getExtraParams();
                for (int i = 0; i < extraParams.size(); i++) {
                    // Values are passed as given, without the escapeNonAscii step HttpEngine
                    // applies.
                    requestBuilder.addHeader(extraParams.getName(i), extraParams.getValue(i));
                }
            }

            if (accountSessionInfo.getHeaderHook() != null) {
                ExtraParams.HeadersBuilder headersBuilder = new ExtraParams.HeadersBuilder();
                accountSessionInfo.getHeaderHook().onPrepareRequest(this, accountSessionInfo, headersBuilder);

                ExtraParams extraParams = headersBuilder.build();
                for (int i = 0; i < extraParams.size(); i++) {
                    requestBuilder.addHeader(extraParams.getName(i), extraParams.getValue(i));
                }
            }

            // Count of one, released only by onFinish.
            final CountDownLatch latch = new CountDownLatch(1);
            final Request request = requestBuilder.build();
            Logger2.info("Network.TnetEngine", "Headers begin:=====================");
            Logger2.info("Network.TnetEngine", request.getHeaders().toString());
            Logger2.info("Network.TnetEngine", "Headers end:=====================");

            session.request(request, new RequestCb() {
                @Override
                public void onDataReceive(final DataChunk data, boolean isFinish) {
                    if (response.responseStream == null) {
                        response.responseStream = new ByteArrayOutputStream();
                    }

                    response.responseStream.write(data.getBuffer(), 0, data.getDataLength());
                    response.statistic.tcpSegment += 1;
                }

                @Override
                public void onFinish(int code, String message, RequestStatistic requestStatistic) {
                    Logger2.info("Network.TnetEngine", "onFinish:code:" + code);
                    response.errorCode = code;
                    response.statistic.firstDataTime = requestStatistic.firstDataTime;
                    response.statistic.recvSize = requestStatistic.recDataSize;
                    response.statistic.reqSize = requestStatistic.sendDataSize;
                    response.errorMessage = message;
                    latch.countDown();
                }

                @Override
                public void onResponseCode(int resCode, Map<String, List<String>> responseHeaders) {
                    response.statusCode = resCode;
                }
            });

            try {
                // The boolean from await is not used. A count still at 1 means onFinish never ran
                // within five seconds, so both codes become -9999, even if some data had already
                // arrived.
                latch.await(5, TimeUnit.SECONDS);
                if (latch.getCount() == 1) {
                    response.errorCode = -9999;
                    response.statusCode = -9999;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the stack can still see the
                // interruption.
                Thread.currentThread().interrupt();
                if (latch.getCount() == 1) {
                    response.errorCode = -9999;
                    response.statusCode = -9999;
                }
            }

            // Whatever arrived is decoded even after a timeout or error code. A decoding exception
            // is ignored, leaving both text and bytes unset.
            if (response.responseStream != null) {
                try {
                    if (accountSessionInfo.isReturnBytes()) {
                        response.responseBytes = response.responseStream.toByteArray();
                    } else {
                        response.responseText = response.responseStream.toString("UTF-8");
                    }
                } catch (Exception e) {

                }
            }

            // Statistics are completed only for a successful response. apiTime here includes the
            // whole wait for the body.
            if (response.isSuccessful()) {
                //stat data
                Logger2.info("Network.TnetEngine", requestConfig.apiName + " response as below: ");
                response.statistic.protocol = "accs";
                response.statistic.engineMode = GdmEngineMode.TNetEngine;
                response.statistic.api = requestConfig.getApiName("0");
                response.statistic.apiTime = System.currentTimeMillis() - start;
            }
        } else {
            Logger2.info("Network.TnetEngine", "No Session ----------");
            response.errorCode = -9998;
        }

        return response;
    }

    /**
     * Uses the DEFAULT query mode and the session timeout from ConfigManager2.
     */
    public final Session acquireSession(String url) throws Exception {
        return getSessionWithTimeout(url, ConnQueryMode.DEFAULT, ConfigManager2.getInstance().getSessionTimeout());
    }

    /**
     * The URL is mapped by HostResolver.resolve before the SessionCenter lookup. Exceptions from
     * either call propagate to execute, which catches them.
     */
    public final Session getSessionWithTimeout(String url, int mode, long timeout) throws Exception {
        return SessionCenter.getInstance().get(HostResolver.resolve(url), mode, timeout);
    }

}
