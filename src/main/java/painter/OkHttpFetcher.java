/*
 * Performs one synchronous HTTP fetch for a Glide load and writes into the request's
 * NetworkStatistics along the way: start time, response headers, protocol, status code and content
 * length, with byte timing added by the wrapping ProgressInputStream. loadData builds the request
 * from the GlideUrl headers, a fixed User-Agent and the request's own headers, executes it, and
 * either hands a length-checked stream to the callback or reports an IOException. The call sits in
 * a volatile field so cancel can reach it from another thread, and cleanup closes the stream and
 * body afterwards.
 */
package painter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.aliexpress.painter.util.DeviceUtil;
import com.bralelix.service.utils.Logger2;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public class OkHttpFetcher implements DataFetcher<InputStream> {
    public final Call.Factory client;
    public final GlideUrl url;
    public InputStream stream;
    public ResponseBody response;
    public volatile Call call;
    public ImageRequest request;//image request 为了取出网络请求统计的代理
    public boolean checkContentType;

    public OkHttpFetcher(Call.Factory client, GlideUrl url, ImageRequest request, boolean checkContentType) {
        this.client = client;
        this.url = url;
        this.request = request;
        this.checkContentType = checkContentType;
    }

    /**
     * Picks h2 or spdy from the negotiated protocol name; for any other protocol, or no response,
     * it falls back to https when the URL contains "https", else http.
     */
    public String getProtocol(Response response) {
        String ret = null;
        if (response != null) {
            String pro = response.protocol().toString();
            if (pro != null) {
                pro = pro.toLowerCase();
                if (pro.contains("h2")) {
                    ret = "h2";
                } else if (pro.contains("spdy")) {
                    ret = "spdy";
                }
            }
        }
        if (ret == null) {
            ret = "http";
            String urlStr = url.toStringUrl();
            if (url != null && urlStr != null && urlStr.contains("https")) {
                ret = "https";
            }
        }
        return ret;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        request.stats.startTimeStamp = System.currentTimeMillis();
        if (DeviceUtil.isDebuggable()) {
            Logger2.info("loadImg","load url:"+url.toStringUrl()+" && tag: "+request.stats.ip +" && startTimeStamp:" +
                    request.stats.startTimeStamp +priority.name());
        }
        // User-Agent entries from the GlideUrl are skipped and one fixed User-Agent is added after
        // the loop.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            if (key != null && "User-Agent".equals(key)) {
                continue;
            }
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        requestBuilder.addHeader("User-Agent", "okhttp-3.0.1");

        // Custom headers with an empty name or value are dropped; addHeader appends, so a repeated
        // name is sent as an extra value.
        if (request != null && request.getHeaders() != null) {
            for (Pair<String, String> header : request.getHeaders()) {
                if (!TextUtils.isEmpty(header.first) && !TextUtils.isEmpty(header.second)) {
                    requestBuilder.addHeader(header.first,header.second);
                }
            }
        }

        // The statistics object rides on the OkHttp request as its tag, where code that sees the
        // Request can read it.
        requestBuilder.tag(request.stats);
        // This local shadows the request field, so the statistics below are reached through
        // this.request.
        Request request = requestBuilder.build();

        // Stored before execute so a concurrent cancel can abort the running call.
        call = client.newCall(request);

        try {
            Response responseOk = call.execute();
            // The body is kept in a field before any check can throw, so cleanup still closes it
            // when the response is rejected.
            response = responseOk.body();
            // record response headers
            Map<String, List<String>> headers = responseOk.headers().toMultimap();
            this.request.stats.responseHeaders = headers;
            // OkHttp's multimap keys are lowercase, hence the lookup by content-type; only the
            // first value is checked, and a non-empty type without "image" in it fails the load.
            if (headers != null && checkContentType){
                List<String> contentType = headers.get("content-type");
                if (contentType != null && contentType.size()>0) {
                    String detail = contentType.get(0);
                    if(!TextUtils.isEmpty(detail) && !detail.toLowerCase().contains("image")){
                        throw new IOException("Invalid content-type:" +detail);
                    }
                }
            }
            this.request.stats.protocol = getProtocol(responseOk);
            this.request.stats.errorCode = responseOk.code();
            if (responseOk.isSuccessful()) {
                long contentLength = response.contentLength();
                this.request.stats.dnsTimeStamp = contentLength;
                stream = ContentLengthInputStream.obtain(new ProgressInputStream(response.byteStream(),this.request.stats), contentLength);
                callback.onDataReady(stream);
            } else {
                // Non-2xx codes become an IOException so they reach onLoadFailed like network
                // errors.
                throw new IOException("Request failed with code: " + responseOk.code());
            }
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void cancel() {
        // Read once so the null check and the cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
