/*
 * An OkHttp call invokes these listener methods for one probe attempt, and they record wall-clock
 * times as the call passes its DNS and connect phases. complete is not a listener method: the
 * caller must invoke it once the response has been read. complete builds a JSON report from the
 * recorded times and passes it to AlviNiaInner.notify under config.host and the key taken at
 * construction.
 */
package app.netconfig;

import com.alibaba.fastjson.JSONObject;
import com.weltetor.alvinia.AlviNiaInner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * One HTTP probe attempt: times the call's phases and, once the response is read, hands the
 * result to the probe's task (its key is the config's alternateHost, set per attempt).
 */
public class HttpRequestTask extends EventListener {
    public final HttpConfig config;
    public final int attempt;
    public final String key;
    public long callStart;
    public long dnsStart;
    public long dnsTime;
    public long connectStart;
    public long connectTime;
    public String remoteAddr;

    public HttpRequestTask(HttpConfig config, int attempt) {
        this.config = config;
        this.attempt = attempt;
        // The key is taken now, so a later change to config.alternateHost for the next attempt
        // does not affect this attempt's report.
        this.key = config.alternateHost;
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        // A call that reuses a pooled connection fires no DNS or connect events, so dnsTime and
        // connectTime stay 0 and remoteAddr stays null.
        dnsTime = System.currentTimeMillis() - dnsStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        connectStart = System.currentTimeMillis();
        // An unresolved address has no InetAddress, so its host string is reported instead.
        remoteAddr = address.getAddress() == null ? address.getHostString() : address.getAddress().getHostAddress();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
        // connectEnd fires only when a connection succeeds, and connectStart is overwritten on
        // each route tried, so connectTime covers only the route that connected.
        connectTime = System.currentTimeMillis() - connectStart;
    }

    public void complete(Call call) {
        // requestTime runs from callStart to the moment complete is called, so it includes however
        // long the caller took to read the response.
        long requestTime = System.currentTimeMillis() - callStart;
        JSONObject result = new JSONObject();
        result.put("method", "http");
        result.put("errCode", "0");
        result.put("domain", call.request().url().host());
        result.put("url", config.url);
        result.put("remoteAddr", remoteAddr);
        result.put("attempt", attempt);
        result.put("dnsTime", dnsTime);
        result.put("connectTime", connectTime);
        result.put("requestTime", requestTime);
        // detect_avg holds this single attempt's requestTime.
        result.put("detect_avg", requestTime);
        AlviNiaInner.notify(config.host, key, result.toString());
    }
}
