/*
 * Sends the AMDC request as a POST through the network stack and converts the result into an
 * AmdcNetwork.Response. When the URL host is a name rather than an IP, the URL's host is swapped
 * for AmdcServer's domain and HostKey.strategyMap gets a one-entry list for that domain, built
 * from the original host and port; the entry is removed once execute returns. A 200 body is
 * Base64-decoded into text, and the OkHttp flag from the statistics is copied onto the caller's
 * AmdcStatistic.
 */
package anetwork.channel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import amdc.AmdcNetwork;
import amdc.AmdcServer;
import anet.channel.GlobalContext;
import anet.channel.HostKey;
import anet.channel.statist.AmdcStatistic;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyConnInfo;
import anet.channel.util.ALog;

import anetwork.channel.statist.StatisticData;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import netutil.HostUtils;
import request.HttpRequest;
import request.NameValuePair;
import view.ContextWrapperDefault;

/**
 * AMDC 发送网络请求实现类
 */
public class AMDCNetworkRequester implements AmdcNetwork.Requester, Serializable {
    static final String TAG = "awcn.AMDCNetworkRequester";

    @Override
    public AmdcNetwork.Response onRequest(
            String urlString, Map<String, String> params, AmdcStatistic network, String reqTag) {
        String domain = AmdcServer.getDomain();
        // Without a domain the URL rewrite and strategy registration have no key, so the call
        // fails fast with IllegalStateException.
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalStateException("amdc server domain is null");
        }

        long start = System.currentTimeMillis();
        Uri u = Uri.parse(urlString);
        String host = u.getHost();
        // Uri.getPort returns -1 when the URL names no port, and that value goes unchanged into
        // both the strategy and the rebuilt URI.
        int port = u.getPort();
        String proxyurl = urlString;
        if (!HostUtils.isIp(host)) {
            IPConnStrategy ipConnStrategy = IPConnStrategy.create(host, port, ConnProtocol.HTTPS, 10000, 10000, 0, 45000);
            try {
                // Only the host changes; on URISyntaxException proxyurl keeps the original URL
                // while the strategy is still registered under domain.
                URI uri = new URI(u.getScheme(), u.getUserInfo(), domain, u.getPort(), u.getPath(), u.getQuery(), u.getFragment());
                proxyurl = uri.toString();
            } catch (URISyntaxException e) {
                // 保留原始url
            }
            List<StrategyConnInfo> connInfos = new ArrayList();
            connInfos.add(ipConnStrategy);
            // Registered for this single request and taken out right after execute returns.
            HostKey.strategyMap.put(domain, connInfos);
        }

        AmdcNetwork.Response response = new AmdcNetwork.Response();
        Context context = GlobalContext.getContext();
        ProxyGuard pg = new ContextWrapperDefault(context);
        Request request = new HttpRequest(proxyurl);
        List<Session> pairedParams = new ArrayList<Session>();
        // Each params entry becomes one NameValuePair on the request.
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairedParams.add(new NameValuePair(param.getKey(),
                    param.getValue()));
        }
        request.setParams(pairedParams);
        request.setMethod("POST");
        request.setCharset("UTF-8");
        request.setFollowRedirects(false);
        request.setTag(reqTag);
        BehaviorResolver behavior = pg.execute(request, null);
        HostKey.strategyMap.remove(domain);
        int statusCode = behavior.getStatusCode();
        Map<String, List<String>> headerMap = behavior.getHeaders();
        byte[] bodyByte = behavior.getBody();
        StatisticData statData = behavior.getStatisticData();
        response.statusCode = statusCode;
        response.cached = behavior.isCached();
        // Only a 200 body is decoded, any other status leaves body unset, while statusCode, cached
        // and headers are filled for every response; Base64.decode throws IllegalArgumentException
        // on malformed input.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            response.body = new String(Base64.decode(bodyByte, Base64.DEFAULT));
        }
        response.headers = headerMap;
        // Absent statistics are reported as 0.
        int useOkHttp = statData != null ? statData.useOkHttp : 0;
        network.useOkHttp = useOkHttp;
        ALog.i(
                TAG,
                "send amdc network finish",
                null,
                "useOkHttp",
                useOkHttp,
                "time",
                System.currentTimeMillis() - start);
        return response;
    }

    public static AMDCNetworkRequester getInstance() {
        return AMDCNetworkRequester.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static AMDCNetworkRequester INSTANCE = new AMDCNetworkRequester();
    }
}
