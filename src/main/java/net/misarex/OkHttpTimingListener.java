package net.misarex;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Times each OkHttp call phase by subtracting lastEventTime from the current clock, then moving
 * lastEventTime forward. Each duration therefore depends on which earlier callback last reset it,
 * so reordering or removing a reset changes what the other durations cover. Results stay in the
 * public fields and are copied into statistic only when it is non-null.
 */
public class OkHttpTimingListener extends EventListener {

    public String requestId;
    public long dnsTime;
    public long tcpTime;
    public long sslTime;
    public long firstByteTime;
    public long requestHeaderTime;
    public long requestBodyTime;
    public long allByteTime;
    public long callStartTime;
    public long totalTime;
    public int connFailCount=0;
    public long connectWaitTime;
    public long dnsWaitTime;
    public long connRetryTime;


    public OkHttpTimingListener(RequestStatistic statistic, String reqid) {
        this.statistic = statistic;
        requestId = reqid;
    }

    /**
     * Invoked as soon as a call is enqueued or executed by a client.
     * <p/>
     * This event is used to start the logical call timer.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        long curtime = System.currentTimeMillis();
        ALog.d(TAG, "callStart", requestId);
        // Anchors the first phase, so dnsWaitTime (or connectWaitTime when no DNS lookup happens)
        // counts from the start of the call.
        lastEventTime = curtime;
        callStartTime = System.currentTimeMillis();
    }

    /**
     * Invoked just prior to initiating a socket connection.
     */
    @Override
    @SuppressLint("NewApi")
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        long curtime = System.currentTimeMillis();
        // Runs from dnsEnd when a lookup happened, otherwise from callStart or the previous event.
        connectWaitTime = curtime - lastEventTime;
        ALog.d(TAG, "connectStart: waitConnectTime " + connectWaitTime, requestId);
        lastEventTime = curtime;
    }

    /**
     * Invoked just prior to initiating a TLS connection.
     * <p/>
     * This callback is only issued for TLS connections
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        long curtime = System.currentTimeMillis();
        // For TLS, TCP time ends where the handshake starts. connectEnd arrives after
        // secureConnectEnd and must not overwrite this value.
        tcpTime = curtime - lastEventTime;
        ALog.d(TAG, "secureConnectStart: tcpTime " + tcpTime, requestId);
        if (statistic != null)
            statistic.okhttpTcpTime = tcpTime;

        lastEventTime = curtime;
    }

    /**
     * Invoked immediately after a socket connection was established.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        // sslTime is non-zero only after secureConnectEnd has run, so a non-zero value means
        // tcpTime was already taken at secureConnectStart. For a plain connection sslTime stays 0,
        // and tcpTime runs from connectStart to here.
        long curtime = System.currentTimeMillis();
        //connect到handshake认为是tcp连接时间
        if (sslTime == 0) {
            tcpTime = curtime - lastEventTime;
            ALog.d(TAG, "connectEnd: tcpTime " + tcpTime, requestId);
            if (statistic != null)
                statistic.okhttpTcpTime = tcpTime;
        } else {
            ALog.d(TAG, "connectEnd", requestId);
        }
        lastEventTime = curtime;
    }

    /**
     * Invoked after a TLS handshake with the endpoint has been successfully completed.
     * <p/>
     * This callback is only issued for TLS connections
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        long curtime = System.currentTimeMillis();
        //secureConnectStart到secureConnectEnd,认为是SSL耗时
        sslTime = curtime - lastEventTime;
        ALog.d(TAG, "secureConnectEnd: sslTime " + sslTime, requestId);

        if (statistic != null)
            statistic.okhttpSlsTime = sslTime;

        lastEventTime = curtime;
    }

    /**
     * Invoked when a connection attempt fails
     */

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        connFailCount++;
        // Adds the time since the last event, normally connectStart, to a running total across all
        // failed attempts. Moving lastEventTime forward makes the next attempt's timings start
        // after this failure.
        long curtime = System.currentTimeMillis();
        //connect失败到connectStart或更早的事件,认为是连接重试耗时
        long currConnectTime = curtime - lastEventTime;
        connRetryTime += currConnectTime;
        ALog.d(TAG, "connectFailed", requestId, "connFailCnt ", connFailCount,"currConnectTime",currConnectTime,"connRetryTime",connRetryTime);
        if (statistic != null) {
            statistic.okhttpConnRetryTime = connRetryTime;
            statistic.okhttpConnFailCnt = connFailCount;
        }
        lastEventTime = curtime;
    }

    /**
     * Invoked after a connection has been acquired for the call. For TLS connections the
     * remote IP address is recorded in the statistic.
     *
     * @param call       the {@link Call} instance that is acquiring a connection
     * @param Connection the newly acquired {@link okhttp3.Connection} instance
     * @see #connectionReleased
     */

    @Override
    public void connectionAcquired(Call call, Connection Connection) {
        super.connectionAcquired(call, Connection);
        // The remote IP is recorded only for SSLSocket connections with a session; for plain
        // sockets statistic.ip is left as it was.
        Socket socket = Connection.socket();
        if (socket instanceof javax.net.ssl.SSLSocket) {
            javax.net.ssl.SSLSocket sslSocket = (javax.net.ssl.SSLSocket) socket;
            if (sslSocket.getSession() != null) {
                String ip = "";
                if (statistic != null && socket.getInetAddress() != null && !TextUtils.isEmpty(socket.getInetAddress().getHostAddress()) ) {
                    statistic.ip = socket.getInetAddress().getHostAddress();
                    ip = statistic.ip;
                }
                ALog.d(TAG, "connectionAcquired: " + sslSocket.getSession().toString(), requestId,"ip",ip);
            }
        }
        lastEventTime = System.currentTimeMillis();

    }

    /**
     * Invoked after a connection has been released by the call.
     *
     * @param call       the {@link Call} instance that is releasing a connection
     * @param Connection the released {@link okhttp3.Connection} instance
     * @see #connectionAcquired
     */
    @Override
    public void connectionReleased(Call call, Connection Connection) {
        super.connectionReleased(call, Connection);
        Socket socket = Connection.socket();
        if (socket instanceof javax.net.ssl.SSLSocket) {
            javax.net.ssl.SSLSocket sslSocket = (javax.net.ssl.SSLSocket) socket;
            if (sslSocket.getSession() != null)
                ALog.d(TAG, "connectionReleased: " + sslSocket.getSession().toString(), requestId);
        }
    }

    /**
     * Invoked just prior to sending the request headers.
     */
    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        // Resets the clock so that time spent getting a connection is not counted in
        // requestHeaderTime.
        lastEventTime = System.currentTimeMillis();
        ALog.d(TAG, "requestHeadersStart", requestId);
    }

    /**
     * Invoked immediately after the request headers are written to Okio Sink
     */
    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        long curtime = System.currentTimeMillis();
        // Seeds sendBytes with the header-side count; requestBodyEnd adds the body bytes to it.
        stats.put("sendBytes", request.headers().byteCount());
        requestHeaderTime = curtime - lastEventTime;
        ALog.d(TAG, "requestHeadersEnd: requestHeaderTime " + requestHeaderTime, requestId);
        if (null != statistic)
            statistic.okhttpRequestHeaderTime = requestHeaderTime;

        lastEventTime = curtime;
    }

    /**
     * Invoked just prior to sending the request body (if any).
     */
    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        // lastEventTime is not moved here, so requestBodyTime covers the span from
        // requestHeadersEnd to requestBodyEnd.
        ALog.d(TAG, "requestBodyStart", requestId);

    }

    /**
     * Invoked immediately after the request body (if any) is written to Okio Sink
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        long curtime = System.currentTimeMillis();
        try {
            // Any failure reading or writing sendBytes is swallowed, which leaves the header-only
            // value and never stops the timing below.
            int sendBytes = stats.getIntValue("sendBytes");
            stats.put("sendBytes", sendBytes + byteCount);
        }catch (Throwable e){

        }
        requestBodyTime = curtime - lastEventTime;
        ALog.d(TAG, "requestBodyEnd: requestBodyTime " + requestBodyTime, requestId);
        if (null != statistic)
            statistic.okhttpRequestBodyTime = requestBodyTime;

        lastEventTime = curtime;

    }

    /**
     * Invoked just prior to receiving response headers.
     */
    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        // Measures from requestHeadersEnd, or from requestBodyEnd when a body was sent. This is
        // the wait for the server's first response.
        long curtime = System.currentTimeMillis();
        //上一事件到responseHeadersStart,认为是服务器处理耗时,认为是首包耗时
        firstByteTime = curtime - lastEventTime;
        ALog.d(TAG, "responseHeadersStart: firstByteTime " + firstByteTime, requestId);
        if (statistic != null) {
            statistic.okhttpFirstByteTime = firstByteTime;
            // Reads the clock a second time, so rspStart can be a millisecond or so later than the
            // moment used for firstByteTime. firstDataTime depends on sendEnd having been set on
            // statistic elsewhere.
            statistic.rspStart = System.currentTimeMillis();
            statistic.firstDataTime = statistic.rspStart - statistic.sendEnd;
        }
        lastEventTime = curtime;
    }

    /**
     * Invoked immediately after receiving the response headers
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        String eagleEyeId = response.header("eagleeye-traceid", "");
        ALog.d(TAG, "responseHeadersEnd", requestId, "code", response.code(), "protocol", response.protocol(), "traceId", eagleEyeId);
    }

    /**
     * Invoked immediately before the response body (if any) is received
     */
    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        // Neither responseHeadersEnd nor this callback moves lastEventTime, so allByteTime covers
        // header and body receipt together.
        ALog.d(TAG, "responseBodyStart", requestId);
    }

    /**
     * Invoked immediately after the response body (if any) has been received.
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        long curtime = System.currentTimeMillis();
        //responseHeadersStart到responseBodyEnd,认为是数据接收时间
        allByteTime = curtime - lastEventTime;
        ALog.d(TAG, "responseBodyEnd: byteCount " + byteCount + ", allByteTime " + allByteTime, requestId);
        // Bytes per second over the same span as allByteTime. For example, 50000 bytes in 200 ms
        // gives 250000.0. A zero-millisecond span counts as one millisecond.
        stats.put("bandwidth", byteCount * 1000.0f / Math.max(1, curtime - lastEventTime));
        if (null != statistic) {
            statistic.okhttpAllByteTime = allByteTime;
            statistic.rspEnd = System.currentTimeMillis();
        }

        lastEventTime = curtime;
    }

    /**
     * Invoked immediately after a call has completely ended.
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);

        //callEnd可能被重复调用,只统计一次
        if (!callEnded.compareAndSet(false, true)) {
            return;
        }
        // callStartTime is set only in callStart, so totalTime is the full call duration including
        // retries.
        long curtime = System.currentTimeMillis();
        //下载完成
        totalTime = curtime - callStartTime;
        ALog.d(TAG, "callEnd: allTime " + totalTime, requestId);
        lastEventTime = curtime;

    }

    /**
     * Invoked when a call fails permanently.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        long curtime = System.currentTimeMillis();
        // This does not set callEnded or move lastEventTime, so a later callEnd would still run
        // and overwrite totalTime.
        totalTime = curtime - callStartTime;
        ALog.d(TAG, "callFailed: allTime " + totalTime, requestId);

    }

    /**
     * Invoked just prior to a DNS lookup.
     */
    @Override
    public void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        long curTime = System.currentTimeMillis();
        // Measures from callStart, or from the previous event when the call triggers more than one
        // lookup.
        dnsWaitTime = curTime - lastEventTime;
        ALog.d(TAG, "dnsStart: waitDns " + (curTime - lastEventTime), requestId);

        lastEventTime = curTime;
    }

    /**
     * Invoked after the lookup started by {@link EventListener#dnsStart DnsStart} has
     * completed
     */
    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);

        long curtime = System.currentTimeMillis();

        // Measured from dnsStart, which reset lastEventTime just before the lookup.
        dnsTime = curtime - lastEventTime;
        ALog.d(TAG, "dnsEnd: dnsTime " + dnsTime, requestId);

        if (null != statistic)
            statistic.okhttpDNSTime = dnsTime;

        lastEventTime = curtime;

    }


    public JSONObject stats = new JSONObject();
    public RequestStatistic statistic;

    public AtomicBoolean callEnded = new AtomicBoolean(false);
    public long lastEventTime;

    final private static String TAG = "awcn.OkHttpSDKEventListener";
    public static AtomicInteger instanceCount = new AtomicInteger(0);



}
