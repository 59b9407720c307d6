/*
 * Stand-in for the Weex runtime's default HTTP adapter (the maker's engine, not rebuilt): it sends
 * a request with OkHttp (served) and answers the listener with the status and the body's bytes.
 */
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void sendRequest(WXRequest request, OnHttpListener listener) {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (request.paramMap != null) {
            for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        String method = request.method == null ? "GET" : request.method.toUpperCase();
        builder.method(method, "GET".equals(method) || "HEAD".equals(method) ? null
                : RequestBody.create(null, request.body == null ? "" : request.body));
        OkHttpClient timed = request.timeoutMs > 0
                ? client.newBuilder().callTimeout(request.timeoutMs, TimeUnit.MILLISECONDS).build() : client;
        // No null check on the listener here, unlike Weex's own adapter, which skips a null one.
        listener.onHttpStart();
        timed.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                WXResponse response = new WXResponse();
                response.statusCode = "-1";
                response.errorMsg = e.getMessage();
                listener.onHttpFinish(response);
            }

            @Override
            public void onResponse(Call call, Response answer) throws IOException {
                listener.onHeadersReceived(answer.code(), answer.headers().toMultimap());
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(answer.code());
                // The body is kept for any status here, while Weex's own adapter keeps only 2xx
                // bodies and reads others into errorMsg.
                response.originalData = answer.body() == null ? null : answer.body().bytes();
                answer.close();
                listener.onHttpFinish(response);
            }
        });
    }
}
