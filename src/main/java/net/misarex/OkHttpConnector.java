/*
 * Runs requests described by Request2 over OkHttp, filling the request's RequestStatistic with
 * timings, sizes and result codes as it goes. checkEnvAvailable builds two shared clients once and
 * sets the available flag; connect and executeRequest test that flag first, so nothing is sent
 * until setup has succeeded. executeRequest turns a Request2 into an OkHttp request, picks a
 * client, and either runs the call inline or enqueues it. Either way the response passes through
 * processResponse, which reports the status code, and then readBody, which streams the body to the
 * CancellableCall in chunks. Failures at each stage end in onException, which records the error
 * and calls onFinish on the callback, while connect is a separate probe that returns only a status
 * code.
 */
package net.misarex;

import android.util.Log;

import anet.channel.AwcnConfig;
import anet.channel.CancellableCall;
import anet.channel.session.ContentDecoder;
import anet.channel.session.okhttpsdk.OkHttpSDKCommonDns;
import anet.channel.session.okhttpsdk.OkHttpSDKDnsResolver;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.OkHttpAvailableStat;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.util.ALog;

import buffer.DataChunk;
import buffer.DataChunkPool;
import statistics.StatisticsReporter;
import trace.SpanTracer;

import network.abtest.CountingInputStream;
import util.ErrorCodes;
import util.FloorRenderer;
import network.abtest.HeaderUtils;
import network.abtest.StringUtils;

import request.Cancellable;
import request.Request2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class OkHttpConnector {
    static final String TAG = "awcn.OkHttpSDKConnector";
    /**
     * Built by checkEnvAvailable with OkHttpSDKDnsResolver; executeRequest uses it for requests
     * whose protocol type is not h2_cdn.
     */
    public static volatile OkHttpClient defaultClient = null;
    /**
     * Built from the same builder but with an OkHttpSDKCommonDns created without hosts; connect
     * always uses it, and executeRequest uses it for h2_cdn requests.
     */
    public static volatile OkHttpClient commonDnsClient = null;
    /**
     * Guards the one-time client setup: once it is set, later checkEnvAvailable calls skip
     * building, even when the first attempt failed.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True only after both clients were built without a Throwable.
     */
    public static volatile boolean available = false;

    /**
     * Returns false at once when the OkHttp switch in AwcnConfig is off, without touching the
     * clients; otherwise it builds them on the first enabled call and returns the stored flag.
     */
    public static boolean checkEnvAvailable() {
        if (!AwcnConfig.isOkHttpSdkEnabled()) {
            ALog.d(TAG, "okhttpsdk \u5f00\u5173\u5173\u95ed", null);
            return false;
        }
        // Only the first caller with the switch on builds the clients; a failure is not retried
        // because initialized stays true.
        if (initialized.compareAndSet(false, true)) {
            ALog.d(TAG, "okhttpsdk \u5f00\u5173\u5f00\u542f", null);
            try {
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                builder.dns(new OkHttpSDKDnsResolver());
                // The client offers h2 and keeps HTTP/1.1 as a fallback; OkHttp refuses a protocol
                // list that leaves out HTTP/1.1 unless prior-knowledge h2 is used.
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_2);
                protocols.add(Protocol.HTTP_1_1);
                builder.protocols(protocols);
                builder.i(false);
                defaultClient = builder.build();
                // The same builder is reused, so commonDnsClient inherits the protocol list and
                // the other settings and differs only in its Dns.
                builder.dns(new OkHttpSDKCommonDns(null));
                commonDnsClient = builder.build();
                available = true;
                ALog.i(TAG, "[checkEnvAvailable success]", null);
                StatisticsReporter.getInstance().commitStat(new OkHttpAvailableStat(1));
            }
            catch (Throwable throwable) {
                // Any Throwable, errors included, leaves available false and commits an
                // OkHttpAvailableStat of 0 carrying the message.
                available = false;
                ALog.e(TAG, "[checkEnvAvailable error]", null, throwable);
                OkHttpAvailableStat okHttpAvailableStat = new OkHttpAvailableStat(0);
                okHttpAvailableStat.error = throwable.getMessage();
                StatisticsReporter.getInstance().commitStat(okHttpAvailableStat);
            }
        }
        // A thread that loses the compareAndSet while the winner is still building returns
        // whatever the flag holds at that moment.
        return available;
    }

    /**
     * Sends a request without a body and returns its HTTP status code. It returns -1 if building
     * or executing the request throws, and 0 when setup failed, a switch is off, or the request or
     * its URL is null. The response is closed unread, so only the status line counts.
     */
    public static int connect(Request2 request) {
        if (available && AwcnConfig.isOkHttpSdkEnabled() && AwcnConfig.isOkHttpConnectEnabled() && request != null && request.getUrl() != null) {
            try {
                ALog.i(TAG, "[connect] start", request.getId());
                Request.Builder builder = new Request.Builder();
                builder.k(request.getUrlString());
                Map<String, String> headers = request.getHeaders();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.a(entry.getKey(), entry.getValue());
                }
                // A Host header supplied by the caller takes precedence over request.getHost(). A
                // port, when present, is appended, so example.com with port 8080 gives
                // "example.com:8080".
                String host = headers.get("Host");
                if (host == null) {
                    host = request.getHost();
                }
                String hostHeader;
                if (request.getHostPort().hasPort()) {
                    hostHeader = StringUtils.concat(host, ":", String.valueOf(request.getHostPort().getPort()));
                } else {
                    hostHeader = host;
                }
                builder.a("Host", hostHeader);
                // When the reported APN is cmwap, the same host value is also sent as
                // x-online-host.
                if (NetworkStatusHelper.getApn().equals("cmwap")) {
                    builder.a("x-online-host", hostHeader);
                }
                // The body is always null here; OkHttp rejects a null body for methods that
                // require one, such as POST, and that case ends in the -1 path.
                builder.method(request.getMethod(), null);
                Request httpRequest = builder.build();
                Map<String, List<String>> requestHeaders = httpRequest.headers().toMultimap();
                if (ALog.isLoggable(2)) {
                    ALog.d(TAG, "", request.getId(), "request URL", request.getUrlString());
                    ALog.d(TAG, "", request.getId(), "request Method", request.getMethod());
                    ALog.d(TAG, "", request.getId(), "request headers", requestHeaders);
                }
                // configureDns finds that this client's Dns is an OkHttpSDKCommonDns, so the URL
                // host is set on that shared resolver object instead of a new one.
                OkHttpClient client = commonDnsClient;
                OkHttpClient.Builder clientBuilder = commonDnsClient.newBuilder();
                OkHttpTimingListener listener = new OkHttpTimingListener(request.statistic, request.getId());
                List<String> hosts = new ArrayList<>();
                hosts.add(request.getUrl().getHost());
                OkHttpConnector.configureDns(hosts, client, clientBuilder);
                // Proxy.NO_PROXY makes the call connect directly, ignoring any system proxy.
                clientBuilder.proxy(Proxy.NO_PROXY);
                Call call = clientBuilder.h(listener).build().newCall(httpRequest);
                request.statistic.useOkHttp = 2;
                // Runs synchronously on the calling thread, with the timing listener attached
                // through the derived builder.
                Response response = call.execute();
                int statusCode = response.code();
                String protocol = response.f0().toString();
                response.close();
                ALog.i(TAG, "[connect]", request.getId(), "host", host, "httpCode", statusCode, "protocol", protocol);
                return statusCode;
            }
            catch (Exception exception) {
                ALog.i(TAG, "connect fail: exception", request.getId(), Log.getStackTraceString(exception));
                return -1;
            }
        }
        ALog.i(TAG, "[connect]okhttp disable.", null);
        return 0;
    }

    /**
     * Records the response headers in the statistic, gives the status code to the callback, reads
     * the body unless the response cannot have one, and ends with onFinish(statusCode, "SUCCESS").
     * A body read or decode IOException becomes code -100 and returns early. Any other Throwable
     * raised after the callback has the code is turned into onException with -510; one raised
     * earlier is logged and rethrown.
     */
    public static void processResponse(Response response, Request2 request, CancellableCall cancellableCall) throws Throwable {
        // set once the callback has been given the response code (and then by the body read)
        boolean notified = false;
        try {
            int statusCode = response.code();
            Map<String, List<String>> headers = response.u().toMultimap();
            ALog.d(TAG, "", request.getId(), "response code", statusCode);
            ALog.d(TAG, "", request.getId(), "response headers", headers);
            request.statistic.contentEncoding = HeaderUtils.getHeader(headers, "Content-Encoding");
            RequestStatistic requestStatistic = request.statistic;
            requestStatistic.contentType = HeaderUtils.getHeader(headers, "Content-Type");
            // No body is read for HEAD, 304, 204 or any 1xx code; a 204, for example, goes
            // straight to onResponseCode and then sets rspStart.
            if (!("HEAD".equals(request.getMethod()) || statusCode == 304 || statusCode == 204 || statusCode >= 100 && statusCode < 200)) {
                int contentLength = HeaderUtils.getContentLength(headers);
                request.statistic.contentLength = contentLength;
                requestStatistic = request.statistic;
                requestStatistic.bodyDeflatedType = ContentDecoder.getDeflatedType(requestStatistic.contentEncoding);
                requestStatistic = request.statistic;
                requestStatistic.bodyDeflatedRefer = 0;
                String contentEncoding = requestStatistic.contentEncoding;
                // Only zstd and gzip are decoded here. For those encodings the Content-Encoding
                // and Content-Length headers are removed from the map the callback sees, because
                // the bytes it receives are already decoded and differ in length.
                boolean compressed = contentEncoding != null && (contentEncoding.equalsIgnoreCase("zstd") || contentEncoding.equalsIgnoreCase("gzip"));
                if (compressed) {
                    headers.remove("Content-Encoding");
                    headers.remove("Content-Length");
                }
                String protocol = response.f0().toString();
                // An h2 protocol overwrites protocolType unless the request is already marked
                // h2_cdn, in which case that tag is kept.
                if ("h2".equalsIgnoreCase(protocol) && !"h2_cdn".equals(request.statistic.protocolType)) {
                    request.statistic.protocolType = protocol;
                }
                if (cancellableCall != null) {
                    cancellableCall.onResponseCode(statusCode, headers);
                    notified = true;
                }
                // rspStart keeps any earlier value; otherwise it is set just before the body is
                // read, and readBody measures recDataTime from it.
                if (request.statistic.rspStart == 0L) {
                    request.statistic.rspStart = System.currentTimeMillis();
                }
                InputStream body = response.a().a();
                try {
                    // readBody's result replaces notified: it is true only when a callback
                    // received the chunks, and false for a null stream or when no callback exists.
                    notified = OkHttpConnector.readBody(body, request, cancellableCall, contentEncoding, compressed, contentLength);
                    request.statistic.bodyDeflatedRet = 1;
                }
                catch (IOException iOException) {
                    // A read or decode failure is reported as -100 and the method returns, so the
                    // SUCCESS onFinish below never runs; the network status is then rechecked.
                    request.statistic.bodyDeflatedRet = 0;
                    OkHttpConnector.onException(request, cancellableCall, -100, iOException);
                    ALog.i(TAG, "decompress error ", request.getId(), "bodyDeflatedType", contentEncoding, iOException);
                    NetworkStatusHelper.checkNetworkStatus();
                    return;
                }
            } else {
                if (cancellableCall != null) {
                    cancellableCall.onResponseCode(statusCode, headers);
                    notified = true;
                }
                // Without a body, rspStart is always overwritten with the current time.
                request.statistic.rspStart = System.currentTimeMillis();
            }
            // If firstDataTime is unset, it becomes the gap from sendEnd to rspStart; for example,
            // sendEnd 1000 and rspStart 1250 give 250.
            if (request.statistic.firstDataTime == 0L) {
                requestStatistic = request.statistic;
                requestStatistic.firstDataTime = requestStatistic.rspStart - request.statistic.sendEnd;
            }
            // Header size is estimated from the length of the map's toString form, taken after any
            // removals above, and is used for both the deflated and inflated sizes.
            request.statistic.rspHeadDeflateSize = headers.toString().length();
            requestStatistic = request.statistic;
            requestStatistic.rspHeadInflateSize = requestStatistic.rspHeadDeflateSize;
            // If isDone is already set, the success fields are left untouched, but onFinish is
            // still called below.
            if (!request.statistic.isDone.get()) {
                request.statistic.ret = 1;
                request.statistic.statusCode = statusCode;
                request.statistic.netErrorCode = statusCode;
                request.statistic.msg = "SUCCESS";
                if (request.statistic.rspEnd == 0L) {
                    request.statistic.rspEnd = System.currentTimeMillis();
                }
                SpanTracer.get().record(request.statistic.span, "netRspRecvEnd", null);
            }
            if (cancellableCall != null) {
                cancellableCall.onFinish(statusCode, "SUCCESS", request.statistic);
                return;
            }
            return;
        }
        catch (Throwable throwable) {
            // With notified true the callback already holds a response code, so the failure is
            // delivered through onException rather than thrown; otherwise the caller receives the
            // throwable.
            if (notified) {
                OkHttpConnector.onException(request, cancellableCall, -510, throwable);
                return;
            }
            ALog.e(TAG, "OKHTTPSDK Exception", request.getId(), throwable);
            throw throwable;
        }
    }

    /**
     * Also triggers client setup through checkEnvAvailable; the result is true only when both the
     * request switch and the per-host switch allow OkHttp.
     */
    public static boolean isHostAvailable(String host) {
        return OkHttpConnector.checkEnvAvailable() && AwcnConfig.isOkHttpRequestEnabled() && AwcnConfig.isOkHttpHostEnabled(host);
    }

    /**
     * Applies the same checks as isHostAvailable, taking the host from the FloorRenderer; a null
     * renderer yields false.
     */
    public static boolean isRequestAvailable(FloorRenderer floorRenderer) {
        return OkHttpConnector.checkEnvAvailable() && AwcnConfig.isOkHttpRequestEnabled() && floorRenderer != null && AwcnConfig.isOkHttpHostEnabled(floorRenderer.getHost());
    }

    /**
     * Maps the code to a message through ErrorCodes and fills the failure fields of the statistic
     * unless it is already done. Every code except -204 is also committed as an
     * ExceptionStatistic, whose throwable may be null, as readBody passes for -404. onFinish is
     * called whenever a callback is given, whether or not isDone was set.
     */
    public static void onException(Request2 request, CancellableCall cancellableCall, int statusCode, Throwable throwable) {
        String errorMessage = ErrorCodes.getMessage(statusCode);
        ALog.i(TAG, "onException", request.getId(), "errorCode", statusCode, "errMsg", errorMessage, "url", request.getUrlString(), "host", request.getHost(), throwable);
        if (!request.statistic.isDone.get()) {
            request.statistic.statusCode = statusCode;
            request.statistic.netErrorCode = statusCode;
            request.statistic.msg = errorMessage;
            request.statistic.rspEnd = System.currentTimeMillis();
            SpanTracer.get().record(request.statistic.span, "netRspRecvEnd", null);
            if (statusCode != -204) {
                ExceptionStatistic exceptionStatistic = new ExceptionStatistic(statusCode, errorMessage, request.statistic, throwable);
                StatisticsReporter.getInstance().commitStat(exceptionStatistic);
            }
        }
        if (cancellableCall != null) {
            cancellableCall.onFinish(statusCode, errorMessage, request.statistic);
        }
    }

    /**
     * Copies the body chunk by chunk, first wrapping it in a decoder when compressed is true. With
     * a callback, each filled chunk goes to onDataReceive(chunk, false) and the chunk from the
     * final read at end of stream goes with true. Without a callback, the bytes are appended to a
     * local buffer and the method returns false. A null stream reports -404 and returns false.
     */
    public static boolean readBody(InputStream inputStream, Request2 request, CancellableCall cancellableCall, String contentEncoding, boolean compressed, int contentLength) throws IOException, CancellationException {
        CountingInputStream countingStream = null;
        if (inputStream == null) {
            OkHttpConnector.onException(request, cancellableCall, -404, null);
            return false;
        }
        // without a callback the body is collected in memory
        ByteArrayOutputStream outputStream;
        if (cancellableCall == null) {
            // Sets the initial buffer capacity: 1024 when the length is unknown or not positive,
            // otherwise the header length, doubled for compressed bodies; Content-Length 3000 with
            // gzip, for example, gives 6000.
            if (contentLength <= 0) {
                contentLength = 1024;
            } else if (compressed) {
                contentLength *= 2;
            }
            outputStream = new ByteArrayOutputStream(contentLength);
        } else {
            outputStream = null;
        }
        try {
            // The counting wrapper sits under the decoder, so it counts the bytes as they arrived
            // on the wire, and that count becomes rspBodyDeflateSize.
            countingStream = new CountingInputStream(inputStream);
            if (compressed) {
                inputStream = ContentDecoder.decode(contentEncoding, countingStream);
            } else {
                inputStream = countingStream;
            }
            DataChunk dataChunk = null;
            boolean received = false;
            // Checked before every read: an interrupt ends the loop with a CancellationException,
            // which is not an IOException and so escapes processResponse's -100 handler.
            while (!Thread.currentThread().isInterrupted()) {
                if (dataChunk == null) {
                    // A chunk handed to the callback is not reused, so a fresh pooled chunk is
                    // obtained for the next read, while buffer mode keeps writing from the same
                    // chunk.
                    dataChunk = DataChunkPool.getInstance().obtain(0x800);
                }
                int read = dataChunk.read(inputStream);
                if (read != -1) {
                    if (outputStream != null) {
                        dataChunk.writeTo(outputStream);
                    } else {
                        cancellableCall.onDataReceive(dataChunk, false);
                        dataChunk = null;
                        received = true;
                    }
                    // Both counters grow by the decoded bytes, because read counts what came out
                    // of the decoder.
                    request.statistic.recDataSize += (long)read;
                    request.statistic.rspBodyInflateSize += (long)read;
                    continue;
                }
                // At end of stream, buffer mode returns the unused chunk to the pool, and callback
                // mode sends the chunk from the final read, which returned -1, with the end flag
                // set.
                if (outputStream != null) {
                    dataChunk.release();
                    return received;
                }
                cancellableCall.onDataReceive(dataChunk, true);
                return true;
            }
            throw new CancellationException("task cancelled");
        }
        finally {
            // Runs on every exit, errors included: recDataTime is measured from rspStart, the wire
            // byte count is taken, and the possibly decoding stream is closed, with close errors
            // ignored.
            request.statistic.recDataTime = System.currentTimeMillis() - request.statistic.rspStart;
            request.statistic.rspBodyDeflateSize = countingStream.getBytesRead();
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException iOException) {}
            }
        }
    }

    /**
     * Builds an OkHttp request from the Request2 and runs it, synchronously through
     * processResponse when async is false and through enqueue otherwise, returning an
     * OkHttpCancelable for the call. It returns EMPTY without making a call when setup has not
     * succeeded or the chosen client is null. A null request or URL instead reports -102 to the
     * callback with a new, empty RequestStatistic. In synchronous mode, exceptions from execute or
     * processResponse propagate to the caller.
     */
    public static Cancellable executeRequest(Request2 request, CancellableCall cancellableCall, boolean async) throws Throwable {
        if (!available) {
            return OkHttpCancelable.EMPTY;
        }
        if (request != null && request.getUrl() != null) {
            Request.Builder builder = new Request.Builder();
            builder.k(request.getUrlString());
            Map<String, String> headers = request.getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            String host = headers.get("Host");
            if (host == null) {
                host = request.getHost();
            }
            if (request.getHostPort().hasPort()) {
                // Here the host variable itself is overwritten, so the value with the port is what
                // goes into Host and x-online-host.
                host = StringUtils.concat(host, ":", String.valueOf(request.getHostPort().getPort()));
            }
            builder.a("Host", host);
            if (NetworkStatusHelper.getApn().equals("cmwap")) {
                builder.a("x-online-host", host);
            }
            // gzip is requested unless the caller already set Accept-Encoding, matching the gzip
            // decoding done in processResponse.
            if (!headers.containsKey("Accept-Encoding")) {
                builder.a("Accept-Encoding", "gzip");
            }
            // sendStart and sendEnd bracket only the body setup below, before the call runs;
            // processTime is the gap from statistic.start to sendStart.
            request.statistic.sendStart = System.currentTimeMillis();
            request.statistic.processTime = request.statistic.sendStart - request.statistic.start;
            byte[] body = request.getBody();
            if (body != null) {
                int length = body.length;
                // Passing a null media type means the body adds no Content-Type of its own.
                RequestBody requestBody = RequestBody.create((MediaType) null, request.getBody());
                builder.method(request.getMethod(), requestBody);
                request.statistic.reqBodyInflateSize = length;
                request.statistic.reqBodyDeflateSize = length;
                request.statistic.sendDataSize = length;
            } else {
                builder.method(request.getMethod(), null);
            }
            request.statistic.sendEnd = System.currentTimeMillis();
            request.statistic.sendDataTime = request.statistic.sendEnd - request.statistic.sendStart;
            Request httpRequest = builder.build();
            Map<String, List<String>> requestHeaders = httpRequest.headers().toMultimap();
            if (ALog.isLoggable(2)) {
                ALog.d(TAG, "", request.getId(), "request URL", request.getUrlString());
                ALog.d(TAG, "", request.getId(), "request Method", request.getMethod());
                ALog.d(TAG, "", request.getId(), "request headers", requestHeaders);
            }
            request.statistic.reqHeadDeflateSize = requestHeaders.toString().length();
            request.statistic.reqHeadInflateSize = request.statistic.reqHeadDeflateSize;
            // CDN requests go through the client with the common DNS
            OkHttpClient client = "h2_cdn".equalsIgnoreCase(request.statistic.protocolType) ? commonDnsClient : defaultClient;
            if (client == null) {
                return OkHttpCancelable.EMPTY;
            }
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            final OkHttpTimingListener listener = new OkHttpTimingListener(request.statistic, request.getId());
            // For h2_cdn, or when okhttpUseHostIp is set, name resolution is pointed at the URL's
            // host and the proxy is disabled; other requests keep the client's own resolver and
            // proxy settings.
            if ("h2_cdn".equalsIgnoreCase(request.statistic.protocolType) || request.statistic.okhttpUseHostIp) {
                List<String> hosts = new ArrayList<>();
                hosts.add(request.getUrl().getHost());
                OkHttpConnector.configureDns(hosts, client, clientBuilder);
                clientBuilder.proxy(Proxy.NO_PROXY);
            }
            Call call = clientBuilder.h(listener).build().newCall(httpRequest);
            request.statistic.useOkHttp = 2;
            if (!async) {
                OkHttpConnector.processResponse(call.execute(), request, cancellableCall);
            } else {
                // On the callback thread, transport failures map to -510, and anything thrown out
                // of processResponse maps to -511.
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(@NotNull Call failedCall, @NotNull IOException iOException) {
                        OkHttpConnector.onException(request, cancellableCall, -510, iOException);
                    }

                    @Override
                    public void onResponse(@NotNull Call respondedCall, @NotNull Response response) throws IOException {
                        try {
                            OkHttpConnector.processResponse(response, request, cancellableCall);
                            if (listener != null) {
                                // The listener is told of the response only after processResponse
                                // has consumed the body.
                                listener.onCallResponse(respondedCall);
                            }
                            return;
                        }
                        catch (Throwable throwable) {
                            OkHttpConnector.onException(request, cancellableCall, -511, throwable);
                            return;
                        }
                    }
                });
            }
            // Returned in both modes, so the caller can cancel an enqueued call that is still
            // running.
            return new OkHttpCancelable(call, request.getId());
        }
        if (cancellableCall != null) {
            cancellableCall.onFinish(-102, ErrorCodes.getMessage(-102), new RequestStatistic(null, null));
        }
        return OkHttpCancelable.EMPTY;
    }

    /**
     * When the client's resolver is already an OkHttpSDKCommonDns, the host list is set on that
     * same object, which the client it came from shares. Otherwise a new OkHttpSDKCommonDns
     * holding the list is set on the builder only.
     */
    public static void configureDns(List<String> list, OkHttpClient client, OkHttpClient.Builder builder) {
        Dns dns = client.dns();
        if (dns instanceof OkHttpSDKCommonDns) {
            ((OkHttpSDKCommonDns)dns).setHosts(list);
            return;
        }
        builder.dns(new OkHttpSDKCommonDns(list));
    }
}
